/*
 * Tests that drive a page host in a bare test activity and check how pages are created, stacked,
 * covered, removed and destroyed. Each test pushes TextPage instances, through host.addController
 * or a page's own push, into the activity that setUp has just built. It then asserts on one of
 * three things: the order of entries in the shared log, the host's scope count, or the text of the
 * topmost visible child of the container. Every page in a test writes to the same log, so the
 * expected lists interleave the events of several pages in call order.
 */
package com.didi.app.nova.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of a page host installed by PageInstrumentFactory in a SkeletonActivity: the lifecycle
 * order, the back stack's order, plain pushes hand no result, redirects while a page is built. The
 * jobs themselves run from the start in FrameworkFromStartTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageHostTest {

    /**
     * JUnit builds a new instance for each test, so this log starts empty in every test.
     */
    private final List<String> log = new ArrayList<>();
    private ActivityController<TestHostActivity> controller;
    private TestHostActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity to resumed and visible, so every test acts on a running host.
        controller = Robolectric.buildActivity(TestHostActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Scans the container's children from last to first and returns the first visible one, the
     * topmost in a FrameLayout's drawing order, or null when none is visible; the cast holds
     * because TextPage inflates a TextView.
     */
    private TextView shown() {
        for (int i = activity.container.getChildCount() - 1; i >= 0; i--) {
            View child = activity.container.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return (TextView) child;
            }
        }
        return null;
    }

    /**
     * Pushing b over a must create and resume b before a pauses and stops; finishing b must then
     * pause, stop and destroy it before a starts and resumes again.
     */
    @Test
    public void lifecycleOrderOnPushAndPop() {
        TextPage first = new TextPage("a", log);
        TextPage second = new TextPage("b", log);
        activity.host.addController(first);
        first.push(second);
        second.finish();

        assertEquals(Arrays.asList(
                "a.create", "a.start", "a.resume",
                "b.create", "b.start", "b.resume", "a.pause", "a.stop",
                "b.pause", "b.stop", "b.destroy", "a.start", "a.resume"), log);
    }

    /**
     * A page opened by a plain push that finishes with a bundle must not reach its opener's
     * onPageResult, so no "opener.result" entry appears and opener.result stays null.
     */
    @Test
    public void plainPushHandsNoResult() {
        TextPage opener = new TextPage("opener", log);
        TextPage other = new TextPage("other", log);
        activity.host.addController(opener);
        opener.push(other);
        Bundle bundle = new Bundle();
        other.finish(bundle);

        assertFalse(log.contains("opener.result"));
        assertNull(opener.result);
    }

    @Test
    public void backStackOrderAndClearTop() {
        activity.host.addController(new TextPage("a", log));
        activity.host.addController(new TextPage("b", log));
        TextPage c = new TextPage("c", log);
        activity.host.addController(c);
        assertTrue(activity.host.hasScopeType(TextPage.class));

        // Removing the top page c must leave b's TextView as the topmost visible child.
        activity.host.removeController(c);
        assertEquals("b", shown().getText().toString());

        // dismissAll must empty the host, so no TextPage scope is left.
        activity.host.dismissAll();
        assertEquals(0, activity.host.getScopeCount());
        assertFalse(activity.host.hasScopeType(TextPage.class));
    }

    @Test
    public void resetRootClosesTheBuriedPagesWithoutBringingThemBack() {
        activity.host.addController(new TextPage("a", log));
        activity.host.addController(new TextPage("b", log));
        TextPage root = new TextPage("root", log);
        // The "resetRoot" argument makes adding root close every page beneath it.
        root.getArgs().putBoolean("resetRoot", true);
        // Clearing here keeps the create, start and resume entries of a and b out of the
        // comparison.
        log.clear();
        activity.host.addController(root);

        // b is resumed, so it is paused and stopped before it is destroyed; a is already stopped
        // under b, so it is only destroyed and never started again; root comes up after both,
        // leaving one scope.
        assertEquals(Arrays.asList("b.pause", "b.stop", "b.destroy", "a.destroy",
                "root.create", "root.start", "root.resume"), log);
        assertEquals(1, activity.host.getScopeCount());
    }

    @Test
    public void hostLifecyclesHearEachPageWithThePageAsOwner() {
        final List<String> heard = new ArrayList<>();
        // The listener records create, resume, pause and destroy, reading each owner's "text"
        // argument, which only works if the owner passed in is the page itself.
        activity.host.addLifecycle(new IScopeLifecycle() {
            private void note(String event, ScopeOwner owner) {
                heard.add(((ScopeController) owner).getArgs().getString("text") + "." + event);
            }

            @Override
            public void onCreate(ScopeOwner owner) {
                note("create", owner);
            }

            @Override
            public void onStart(ScopeOwner owner) {
            }

            @Override
            public void onResume(ScopeOwner owner) {
                note("resume", owner);
            }

            @Override
            public void onPause(ScopeOwner owner) {
                note("pause", owner);
            }

            @Override
            public void onStop(ScopeOwner owner) {
            }

            @Override
            public void onDestroy(ScopeOwner owner) {
                note("destroy", owner);
            }
        });
        TextPage orders = new TextPage("orders", log);
        activity.host.addController(orders);
        orders.push(new TextPage("detail", log));
        // Back goes through TestHostActivity.onBackPressed, which offers it to the host first.
        activity.onBackPressed();

        // orders pauses only after detail resumes; on back, detail is paused and destroyed before
        // orders resumes.
        assertEquals(Arrays.asList("orders.create", "orders.resume", "detail.create", "detail.resume",
                "orders.pause", "detail.pause", "detail.destroy", "orders.resume"), heard);
    }

    @Test
    public void pageThatRedirectsWhileBeingBuiltEndsBehindItsTarget() {
        final TextPage target = new TextPage("target", log);
        TextPage redirect = new TextPage("redirect", log) {
            @Override
            protected void onCreate(View view) {
                super.onCreate(view);
                // Pushing from inside onCreate means the target is added while redirect is still
                // being built.
                push(target);
            }
        };
        TextPage gone = new TextPage("gone", log) {
            @Override
            protected void onCreate(View view) {
                super.onCreate(view);
                finish();
            }
        };
        activity.host.addController(redirect);
        // target must end on top and active, and redirect must never resume.
        assertEquals("target", shown().getText().toString());
        assertTrue(target.isActive());
        assertFalse(log.contains("redirect.resume"));

        activity.host.addController(gone);
        // gone finishes inside its own onCreate, so it is destroyed without starting; redirect and
        // target stay, which makes two scopes, and target is still the page shown.
        assertTrue(gone.isDestroyed());
        assertEquals(2, activity.host.getScopeCount());
        assertEquals("target", shown().getText().toString());
        assertFalse(log.contains("gone.start"));
    }

    @Test
    public void pagesFollowTheActivityAndDieWithIt() {
        TextPage page = new TextPage("p", log);
        activity.host.addController(page);
        log.clear();

        // Taking the activity through pause, stop and destroy must take the resumed page through
        // the same three steps in that order.
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("p.pause", "p.stop", "p.destroy"), log);
        assertTrue(page.isDestroyed());
    }
}
