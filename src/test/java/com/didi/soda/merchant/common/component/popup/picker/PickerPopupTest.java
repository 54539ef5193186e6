/*
 * Drives the picker popup end to end in a Robolectric activity: HourPage hosts a fixed-size
 * container, PickerPopupFactory builds the popup from HoursPresenter, and the test reads the
 * wheels and the confirm button back out of that container. HoursPresenter keeps two index pairs,
 * one per tab. The left flag decides which pair getPickerDataPosition reports and which pair
 * onItemSelected writes, so a tab switch has to happen before the wheels can show the other pair.
 * Every presenter callback appends to log, and the final assertion checks the order in which the
 * popup called them.
 */
package com.didi.soda.merchant.common.component.popup.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.component.popup.PickerPopupFactory;
import com.didi.soda.merchant.common.page.popup.BasePopupPage;
import com.didi.soda.merchant.common.widget.loopview.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs under Robolectric with a plain Application, so nothing from the app's own application class
 * is set up for these views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerPopupTest {

    /**
     * Minimal popup page: it gives the popup a 480 by 800 FrameLayout inside its own root view. It
     * casts that root to ViewGroup, so the page layout must have a ViewGroup root.
     */
    public static class HourPage extends BasePopupPage<MvpView, MvpPresenter> {
        /**
         * Null until setupComponents runs; getPopupContainer returns it as is.
         */
        FrameLayout popupContainer;

        @Override
        protected void setupComponents(View view) {
            popupContainer = new FrameLayout(view.getContext());
            ((ViewGroup) view).addView(popupContainer, new FrameLayout.LayoutParams(480, 800));
        }

        @Override
        public ViewGroup getPopupContainer() {
            return popupContainer;
        }
    }

    /** Opening hours: the left tab picks the opening time, the right tab the closing time. */
    static class HoursPresenter extends PickerPresenter {
        /**
         * Every presenter callback appends one entry here, so the test can compare the whole call
         * order at the end.
         */
        final List<String> log = new ArrayList<>();
        /**
         * True while the opening-time tab is active; it decides which array current returns.
         */
        boolean left = true;
        /**
         * Indices into the hour and minute lists: {1, 0} is 09:00.
         */
        int[] open = {1, 0};
        /**
         * {2, 1} is 10:30, so the right tab starts one hour row below the left.
         */
        int[] close = {2, 1};

        /**
         * Returns the live array rather than a new one, so onItemSelected writes straight into
         * open or close.
         */
        private int[] current() {
            return left ? open : close;
        }

        @Override
        public String getLeftTabText() {
            return "Open";
        }

        @Override
        public String getRightTabText() {
            return "Close";
        }

        @Override
        public String getConfirmButtonText() {
            // Builds the label from both pairs whatever the active tab: the hour index plus 8, and
            // the minute index times 30. For example, open {3, 0} and close {2, 1} give Save
            // 11:00-10:30.
            return "Save " + String.format("%02d:%02d", 8 + open[0], open[1] * 30) + "-" + String.format("%02d:%02d", 8 + close[0], close[1] * 30);
        }

        @Override
        public List<List<String>> getPickerData() {
            // Two wheels: five hours starting at 08, and two half-hour minute rows; the index
            // arithmetic in getConfirmButtonText depends on this order.
            return Arrays.asList(Arrays.asList("08", "09", "10", "11", "12"), Arrays.asList("00", "30"));
        }

        @Override
        public List<Integer> getPickerDataPosition() {
            // Reports the active tab's pair, one position per wheel, in the same order as
            // getPickerData.
            return Arrays.asList(current()[0], current()[1]);
        }

        @Override
        public void onItemSelected(int pickerIndex, int i) {
            // pickerIndex picks the wheel (0 for hours, 1 for minutes) and i the row, written into
            // whichever pair is active.
            current()[pickerIndex] = i;
            log.add("select " + pickerIndex + "=" + i);
        }

        @Override
        public void onTabSwitch(boolean left) {
            // Only flips the flag; the popup has to read getPickerDataPosition again for the
            // wheels to show the other pair, which the test checks after the tab click.
            this.left = left;
            log.add(left ? "tab open" : "tab close");
        }

        @Override
        public void onConfirm() {
            log.add("confirm " + getConfirmButtonText());
        }

        @Override
        public void onCancel() {
            log.add("cancel");
        }
    }

    /**
     * Runs main-looper tasks that fall due within one second of the paused clock, so the popup can
     * finish showing before the assertions.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sends a down, a move and an up at x 10, spaced 10 ms apart, moving dy pixels from y 100; a
     * negative dy drags upward.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    @Test
    public void wheelsShowEachTabsTimesAndADragSelects() {
        // setup() takes the activity through create, start and resume before the page is attached
        // to its host.
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        HourPage page = new HourPage();
        activity.createHost().addController(page);
        HoursPresenter presenter = new HoursPresenter();
        // The factory gets the same container the page returns, so every popup view below is
        // searched for under that container.
        PopupComponent popup = PickerPopupFactory.createPickerPopup(page.getPopupContainer(), presenter);
        page.showPopup(popup);
        settle();

        View root = page.getPopupContainer();
        LinearLayout wheels = root.findViewById(R.id.ll_picker_container);
        Button confirm = root.findViewById(R.id.merchant_popup_btn_confirm);
        assertTrue(popup.isExpanded());
        assertEquals(2, wheels.getChildCount());
        // The hour wheel opens on index 1 (09), taken from the left tab's pair.
        assertEquals(1, ((LoopView) wheels.getChildAt(0)).getSelectedItem());
        // 09:00 comes from open {1, 0} and 10:30 from close {2, 1}.
        assertEquals("Save 09:00-10:30", confirm.getText().toString());

        // two rows up on the hour wheel: 09 -> 11
        LoopView hours = (LoopView) wheels.getChildAt(0);
        // Treats a seventh of the wheel's measured height as one row, or 40 pixels if the wheel
        // was never measured, so the drag distance follows the laid-out size.
        float rowHeight = hours.getMeasuredHeight() > 0 ? hours.getMeasuredHeight() / 7f : 40;
        // Dragging up by two rows moves the hour from index 1 to index 3.
        drag(hours, -2 * rowHeight);
        assertEquals(3, hours.getSelectedItem());
        assertTrue(confirm.isEnabled());
        // The label is read again after the selection, and only the opening half has changed.
        assertEquals("Save 11:00-10:30", confirm.getText().toString());

        ((TextView) root.findViewById(R.id.tv_right_tab)).performClick();
        // After the switch to the right tab, the hour wheel shows index 2 from close, which shows
        // the wheels were refilled from getPickerDataPosition.
        assertEquals(2, ((LoopView) wheels.getChildAt(0)).getSelectedItem());
        assertFalse(((TextView) root.findViewById(R.id.tv_left_tab)).isSelected());

        confirm.performClick();
        // The drag logs exactly one selection, and the confirm entry carries the label computed at
        // the moment of the click.
        assertEquals(Arrays.asList("tab open", "select 0=3", "tab close", "confirm Save 11:00-10:30"), presenter.log);
    }
}
