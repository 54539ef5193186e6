/*
 * Ties a Repo to a page's scope and checks what that tie does. RepoManager hands back one repo per
 * class. subscribe delivers the held value and later ones while the page lives. bindToScope runs
 * its cancel callback when the page is destroyed, or at once if the page is already gone. The test
 * finishes the page between setValue calls, so the order of those calls fixes the expected list.
 */
package com.didi.app.nova.skeleton.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.app.nova.skeleton.TextPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Repos hand values to page subscribers until the page is destroyed, and cancel the work they
 * bound to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepoScopeTest {

    /**
     * Counts how often its bound work was cancelled; fetch binds an increment of that count to the
     * given scope.
     */
    public static class ShopRepo extends Repo<String> {
        int cancelled;

        void fetch(PageScope scope) {
            bindToScope(scope, () -> cancelled++);
        }
    }

    @Test
    public void subscriptionsAndTasksEndWithThePage() {
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        TextPage page = new TextPage("shop", new ArrayList<>());
        activity.createHost().addController(page);
        RepoManager manager = new RepoManager.Builder().build();
        ShopRepo repo = manager.getRepo(ShopRepo.class);
        assertSame(repo, manager.getRepo(ShopRepo.class));
        // The value is set before subscribing, and "open" still shows up first in heard, so a new
        // subscriber receives the held value.
        repo.setValue("open");

        List<String> heard = new ArrayList<>();
        repo.subscribe(page.getScopeContext(), heard::add);
        repo.fetch(page.getScopeContext());
        repo.setValue("busy");
        page.finish();
        // The page is finished by now, so this value never reaches heard.
        repo.setValue("closed");

        assertEquals(Arrays.asList("open", "busy"), heard);
        // The single fetch made while the page lived was cancelled once, by finish.
        assertEquals(1, repo.cancelled);
        // Work bound after the page is gone is cancelled at once.
        repo.fetch(page.getScopeContext());
        assertEquals(2, repo.cancelled);
        assertTrue(page.getScopeContext().getLifecycle().isDestroyed());
    }
}
