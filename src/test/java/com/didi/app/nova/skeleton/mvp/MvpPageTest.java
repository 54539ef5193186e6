/*
 * Drives one DslPage through a Robolectric host activity and checks what building it produced and
 * how it was torn down. A stub title bar records the title the page sets. The page is then added
 * to the host, and its view text, presenter link, component slot and scope are read. DslPage.LOG
 * is a static list shared by every run: it is cleared first and read after finish to check the
 * order of the create and destroy calls.
 */
package com.didi.app.nova.skeleton.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.app.nova.skeleton.title.SkeletonTitle;
import com.didi.app.nova.skeleton.title.TitleAttr;
import com.didi.app.nova.skeleton.title.TitleBarAttr;
import com.didi.app.nova.skeleton.title.TitleItemAttr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * An MVP page built from its DSL class: view before presenter, its component after it, the DSL
 * title on the host's title bar, and teardown in reverse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MvpPageTest {

    /**
     * Records only the title text and ignores every other title-bar call, since nothing else is
     * checked.
     */
    private static class Bar implements SkeletonTitle {
        CharSequence title;

        @Override
        public void setTitle(TitleAttr titleAttr) {
            // A null attribute clears the recorded title instead of throwing.
            title = titleAttr == null ? null : titleAttr.getTitle();
        }

        @Override
        public void setLeft(TitleItemAttr... attrs) {
        }

        @Override
        public void setRight(TitleItemAttr... attrs) {
        }

        @Override
        public void setHidden(boolean hidden) {
        }

        @Override
        public void setStyle(TitleBarAttr titleBarAttr) {
        }
    }

    @Test
    public void dslPageBuildsViewPresenterComponentAndTitle() {
        // LOG is static and outlives a single test, so entries left from an earlier run would
        // shift the expected order.
        DslPage.LOG.clear();
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        Bar bar = new Bar();
        // The bar is attached before the page is added, so the title the page sets while it is
        // built lands on this bar.
        activity.createHost().setTitleBar(bar);
        DslPage page = new DslPage();

        activity.createHost().addController(page);

        assertEquals("Orders", bar.title);
        assertEquals("3 orders", page.getLogicView().text.getText().toString());
        assertSame(page.getLogicView(), page.getPresenter().getLogicView());
        assertTrue(((TextView) page.slot.getChildAt(0)).getText().toString().equals("count"));
        assertSame(page, page.getPresenter().getScopeContext().getPage());

        page.finish();

        // Destruction runs presenter then view, the reverse of creation, and the component's
        // destroy comes last.
        assertEquals(Arrays.asList("view.create", "presenter.create", "component.create",
                "presenter.destroy", "view.destroy", "component.destroy"), DslPage.LOG);
    }
}
