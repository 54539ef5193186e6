/*
 * Shows a PopupComponent over ReasonPage and then backs out of it. ReasonPage provides the
 * container, ReasonView fills the popup with one TextView, and ReasonPresenter asks for a close
 * icon. The test expands the popup, presses back, and checks that the popup collapsed.
 */
package com.didi.soda.merchant.common.page.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.nova.assembly.popup.base.BasePopupPresenter;
import com.didi.nova.assembly.popup.base.BasePopupView;
import com.didi.nova.assembly.popup.widget.PopupCloseLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A page of the app's BasePopupPage kind shows a popup component over itself; back closes the
 * popup first and leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupPageTest {

    /**
     * Gives popups a 480 by 800 FrameLayout added to the page's root view, which it casts to
     * ViewGroup.
     */
    public static class ReasonPage extends BasePopupPage<MvpView, MvpPresenter> {
        FrameLayout popupContainer;

        @Override
        protected void setupComponents(View view) {
            popupContainer = new FrameLayout(view.getContext());
            ((ViewGroup) view).addView(popupContainer, new FrameLayout.LayoutParams(480, 800));
        }

        @Override
        public ViewGroup getPopupContainer() {
            // Null until setupComponents has run.
            return popupContainer;
        }
    }

    /**
     * The content is a single TextView added to the PopupCloseLayout, so the container gains
     * children once the popup is shown.
     */
    static class ReasonView extends BasePopupView<ReasonPresenter> {
        @Override
        public void inflateContent(LayoutInflater inflater, PopupCloseLayout widget) {
            TextView text = new TextView(widget.getContext());
            text.setText("cancel reason");
            widget.addView(text);
        }
    }

    /**
     * Overrides only hasCloseIcon, which returns true.
     */
    static class ReasonPresenter extends BasePopupPresenter<ReasonView> {
        @Override
        public boolean hasCloseIcon() {
            return true;
        }
    }

    /**
     * Runs main-looper tasks that fall due within one second of the paused clock, letting the show
     * and hide work finish before the checks.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void popupShowsOverThePageAndBackClosesIt() {
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        ReasonPage page = new ReasonPage();
        activity.createHost().addController(page);
        // The popup is built on the page's own container, so its views land where the child-count
        // check looks.
        PopupComponent<ReasonView, ReasonPresenter> popup =
                new PopupComponent<>(page.getPopupContainer(), new ReasonView(), new ReasonPresenter());

        page.showPopup(popup);
        settle();

        assertTrue(popup.isExpanded());
        // Any child at all shows that the popup's views were added to the container.
        assertTrue(page.getPopupContainer().getChildCount() > 0);

        // Back goes through the activity, so the page has to pass it on to its popup.
        activity.onBackPressed();
        settle();

        assertFalse(popup.isExpanded());
        // The test expects the host to still report one scope after back closed the popup.
        assertEquals(1, activity.createHost().getScopeCount());
    }
}
