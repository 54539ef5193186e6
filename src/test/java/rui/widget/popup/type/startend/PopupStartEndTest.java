/*
 * Shows a PopupStartEnd in a PopupDialog with four wheels for start and end hours and minutes,
 * then drags the end-hour wheel up one row. The model's listener rewrites the confirm text on each
 * update, so the confirm button shows the new range. Clicking confirm and then close logs the
 * picked times, then "close".
 */
package rui.widget.popup.type.startend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.didi.app.nova.skeleton.dialog.DialogFrameLayout;
import com.didi.app.nova.skeleton.dialog.DialogInstrument;
import com.didi.app.nova.skeleton.support.popup.PopupDialog;
import com.didi.nova.rui.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rui.internal.loopview.LoopView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupStartEndTest {

    /**
     * Sends a down, a move and an up at x=10, 10 ms apart, from y=100 to y=100+dy; a negative dy
     * drags upward.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    @Test
    public void wheelsStartOnTheGivenTimesAndAnswerWithThePickedOnes() {
        // A bare activity with a DialogFrameLayout as content gives DialogInstrument somewhere to
        // show the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogFrameLayout frame = new DialogFrameLayout(activity);
        activity.setContentView(frame);
        DialogInstrument instrument = new DialogInstrument(frame);

        List<String> log = new ArrayList<>();
        PopupStartEnd model = new PopupStartEnd();
        model.startLabel = "Start";
        model.endLabel = "End";
        // Start and end wheels share the same lists: hours 08 to 11, minutes 00 and 30.
        model.startHours = model.endHours = Arrays.asList("08", "09", "10", "11");
        model.startMinutes = model.endMinutes = Arrays.asList("00", "30");
        // selectedStartMinute is left unset; the expected "09:00" shows it falls on the first
        // minute, "00".
        model.selectedStartHour = "09";
        model.selectedEndHour = "10";
        model.selectedEndMinute = "30";
        model.setConfirmText("Add 09:00-10:30");
        model.listener = new PopupStartEnd.Listener() {
            @Override
            public void onCloseClicked() {
                log.add("close");
            }

            @Override
            public void onUpdate(String startHour, String startMinute, String endHour, String endMinute) {
                // Rewriting the confirm text here is what makes the assertion below see the new
                // range after the drag.
                model.setConfirmText("Add " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
            }

            @Override
            public void onConfirm(String startHour, String startMinute, String endHour, String endMinute) {
                log.add(startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
            }
        };
        PopupDialog dialog = new PopupDialog(activity);
        dialog.setPopupModel(model);
        instrument.showDialog(dialog, "hours");

        ViewGroup root = (ViewGroup) dialog.getView();
        LinearLayout wheels = (LinearLayout) root.findViewWithTag("content");
        // Children in order are start hour, start minute, end hour and end minute, so index 2 is
        // the end-hour wheel.
        assertEquals(4, wheels.getChildCount());
        LoopView endHour = (LoopView) wheels.getChildAt(2);
        // "10" is at index 2 of 08, 09, 10, 11.
        assertEquals(2, endHour.getSelectedItem());

        // one row up on the end hour: 10 -> 11
        float rowHeight = endHour.getMeasuredHeight() > 0 ? endHour.getMeasuredHeight() / 7f : 40 * activity.getResources().getDisplayMetrics().density;
        drag(endHour, -rowHeight);
        // Clicking confirm reports the picked values to onConfirm, logged as "09:00-11:30".
        Button confirm = findButton(root);
        assertEquals("Add 09:00-11:30", confirm.getText().toString());
        confirm.performClick();
        root.findViewById(R.id.rui_ct_roller_picker_close).performClick();

        assertEquals(Arrays.asList("09:00-11:30", "close"), log);
    }

    /** The last button without an id: the confirm button under the wheels. */
    private static Button findButton(ViewGroup group) {
        // Walks children from last to first and searches each ViewGroup child before its earlier
        // siblings. It returns the first id-less Button found that way, or null if there is none.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof Button && child.getId() == View.NO_ID) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = findButton((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
