/*
 * Shows CenterAlertDialog inside a DialogFrameLayout through DialogInstrument, gives it its texts
 * through RUIProps under numeric keys, and records each action id its buttons report. The listener
 * dismisses the dialog on action 2002, so the final check shows that a button tap can close the
 * dialog from inside the callback.
 */
package com.didi.soda.merchant.common.widget.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.didi.app.nova.skeleton.dialog.DialogFrameLayout;
import com.didi.app.nova.skeleton.dialog.DialogInstrument;
import com.didi.soda.merchant.FromStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rui.prop.RUIProps;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CenterAlertDialogTest {

    @Test
    public void propsReachTheAlertAndItsButtonsAnswerWithTheirActions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The frame becomes the activity's content and the instrument shows dialogs in it, so
        // dialog.getView ends up in the activity's window.
        DialogFrameLayout frame = new DialogFrameLayout(activity);
        activity.setContentView(frame);
        DialogInstrument instrument = new DialogInstrument(frame);

        List<Integer> actions = new ArrayList<>();
        CenterAlertDialog dialog = new CenterAlertDialog(activity);
        dialog.setButtonType(1);
        // Four texts go in under numeric keys, and the test later finds each one again by its
        // text.
        RUIProps props = RUIProps.obtain();
        props.put(2001, "Refund this order?");
        props.put(2002, "The full amount goes back");
        props.put(2004, "Refund");
        props.put(2005, "Not now");
        dialog.setProps(props);
        // The lambda receives the action id, the view and extra args; only the id is recorded.
        dialog.setActionListener((id, view, args) -> {
            actions.add(id);
            if (id == 2002) {
                dialog.dismiss();
            }
        });
        instrument.showDialog(dialog, "refund");

        View root = dialog.getView();
        // Both texts are looked up by their content anywhere under the dialog's view.
        assertNotNull(FromStart.find(root, "Refund this order?"));
        assertNotNull(FromStart.find(root, "The full amount goes back"));

        // The test expects the button labelled Refund to report 2001 and the one labelled Not now
        // to report 2002, and the second of these dismisses the dialog.
        FromStart.find(root, "Refund").performClick();
        FromStart.find(root, "Not now").performClick();
        assertEquals(List.of(2001, 2002), actions);
        assertFalse(dialog.isShowing());
    }
}
