/*
 * Tests an MvpActivity subclass whose layout, view and presenter come from its own factory
 * methods. The test checks the order in which those parts and an activity-level component are
 * created. It also checks that the component's navigator is the host's navigator, by pushing a
 * page and showing a dialog through it. Every part logs to the static LOG, which the test clears
 * first.
 */
package com.didi.app.nova.skeleton.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.app.nova.skeleton.PageInstrumentFactory;
import com.didi.app.nova.skeleton.SkeletonHost;
import com.didi.app.nova.skeleton.TextPage;
import com.didi.app.nova.skeleton.conductor.ChangeHandlerFrameLayout;
import com.didi.app.nova.skeleton.dialog.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * An MvpActivity in the shape of the app's MainActivity: its own view and presenter, a component
 * in the activity, and a page host; the activity's scopes open pages and dialogs in that host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MvpActivityTest {

    /**
     * Static, and shared with every ShellActivity built, so the test clears it before building
     * one.
     */
    static final List<String> LOG = new ArrayList<>();

    public static class ShellActivity extends MvpActivity<ShellView, ShellPresenter> {
        SkeletonHost host;
        SideComponent side;

        @Override
        public int getLayoutId() {
            // The platform two-line list item layout provides text1, which ShellView fills in.
            return android.R.layout.simple_list_item_2;
        }

        @Override
        protected ShellView createView() {
            return new ShellView();
        }

        @Override
        protected ShellPresenter createPresenter() {
            return new ShellPresenter();
        }

        @Override
        protected void onSkeletonReady(Bundle savedInstanceState) {
            // The superclass's setup runs first; the page container is then added under
            // android.R.id.content next to that layout, and the host installed on it is what
            // createHost returns.
            super.onSkeletonReady(savedInstanceState);
            ChangeHandlerFrameLayout container = new ChangeHandlerFrameLayout(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(container);
            host = PageInstrumentFactory.install(this, container, savedInstanceState);
        }

        @Override
        protected void onSkeletonCreated() {
            // The component is mounted in the content view and registered with addScope; the test
            // expects its presenter to be created after the shell's view and presenter and before
            // the shell resumes.
            side = new SideComponent((ViewGroup) findViewById(android.R.id.content));
            addScope(side);
        }

        @Override
        public SkeletonHost createHost() {
            return host;
        }
    }

    public static class ShellView extends MvpView<ShellPresenter> {
        @Override
        protected View inflateView(LayoutInflater inflater, ViewGroup container) {
            ((TextView) container.findViewById(android.R.id.text1)).setText("shop");
            return null;
        }

        @Override
        protected void onCreate() {
            LOG.add("shell.view");
        }
    }

    public static class ShellPresenter extends MvpPresenter<ShellView> {
        @Override
        protected void onCreate() {
            LOG.add("shell.presenter");
        }

        @Override
        protected void onResume() {
            LOG.add("shell.resume");
        }
    }

    /**
     * Uses raw MvpView and MvpPresenter types through anonymous subclasses, and only the presenter
     * logs.
     */
    public static class SideComponent extends MvpComponent<MvpView, MvpPresenter> {
        SideComponent(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected MvpView onCreateView() {
            return new MvpView() {
                @Override
                protected View inflateView(LayoutInflater inflater, ViewGroup container) {
                    return new FrameLayout(container.getContext());
                }
            };
        }

        @Override
        protected MvpPresenter onCreatePresenter() {
            return new MvpPresenter() {
                @Override
                protected void onCreate() {
                    LOG.add("side.presenter");
                }
            };
        }
    }

    @Test
    public void activityScopesOpenPagesAndDialogsInTheHost() {
        LOG.clear();
        ShellActivity activity = Robolectric.buildActivity(ShellActivity.class).setup().get();

        assertEquals("shop", ((TextView) activity.findViewById(android.R.id.text1)).getText().toString());
        // Pins the creation order: shell view, shell presenter, side presenter, then the shell's
        // resume.
        assertEquals(java.util.Arrays.asList("shell.view", "shell.presenter", "side.presenter", "shell.resume"), LOG);
        // The component's scope context must hand out the same navigator object as the activity's
        // host.
        assertSame(activity.side.getScopeContext().getNavigator(), activity.getScopeHost().getNavigator());

        TextPage page = new TextPage("orders", new ArrayList<>());
        // A push through the component's presenter lands in the activity's host, leaving one scope
        // with the page active.
        activity.side.getPresenter().getScopeContext().getNavigator().push(page);
        assertEquals(1, activity.host.getScopeCount());
        assertTrue(page.isActive());

        activity.side.getScopeContext().getNavigator().showDialog(new Dialog() {
            @Override
            public View onCreate(LayoutInflater inflater, ViewGroup container) {
                return new TextView(container.getContext());
            }
        }, "notice");
        // Showing a dialog tagged "notice" through the same navigator must leave the host
        // reporting a dialog shown.
        assertTrue(activity.host.isDialogShowing());
    }
}
