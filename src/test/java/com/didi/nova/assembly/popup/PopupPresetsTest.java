/*
 * Shows a confirm popup from PopupPresets.createCancelBuilder in a DialogFrameLayout that
 * DialogInstrument controls. Texts and buttons are found by label with FromStart.find, and the
 * test checks the listener order and back handling. The custom view binder writes into the state
 * bundle that onConfirm later reads, so the value passes from binding to the click. A second popup
 * with no listeners checks that its cancel button closes it on its own.
 */
package com.didi.nova.assembly.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.didi.app.nova.skeleton.dialog.DialogFrameLayout;
import com.didi.app.nova.skeleton.dialog.DialogInstrument;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.FromStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupPresetsTest {

    /**
     * Listener calls in the order they happen.
     */
    private final List<String> log = new ArrayList<>();

    @Test
    public void confirmRunsItsListenerAndCancelDismissesByDefault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogFrameLayout frame = new DialogFrameLayout(activity);
        activity.setContentView(frame);
        // The instrument shows popups inside the frame and routes back presses to them.
        DialogInstrument instrument = new DialogInstrument(frame);

        PopupConfirm.Builder popup = PopupPresets.createCancelBuilder()
                .title("Delete dish?")
                .subtitle("It cannot be undone")
                .cancelText("Keep")
                .confirmText("Delete")
                .onConfirm((builder, state) -> {
                    log.add("confirm " + state.getString("picked"));
                    builder.dismiss();
                })
                .onDismiss(builder -> log.add("dismissed"));
        // Runs when the popup's content is bound and stores "picked" in the state that onConfirm
        // receives, which is why the confirm entry reads "confirm fish".
        popup.customViewBinder((builder, content, state) -> state.putString("picked", "fish"));
        popup.show(instrument, "confirm");

        View root = popup.getView();
        assertNotNull(FromStart.find(root, "Delete dish?"));
        assertNotNull(FromStart.find(root, "It cannot be undone"));
        assertFalse(popup.isCancelable());
        // back does not close a popup that is not cancelable
        assertTrue(instrument.handleBack());
        assertTrue(popup.isShowing());

        ((Button) FromStart.find(root, "Delete")).performClick();
        // The confirm listener runs first; its own dismiss call then fires onDismiss.
        assertEquals(List.of("confirm fish", "dismissed"), log);
        assertFalse(instrument.isShowing());

        // Only a title and cancel text are set and no listener calls dismiss, so closing on "No"
        // comes from the builder's default.
        PopupConfirm.Builder second = PopupPresets.createCancelBuilder().title("Leave?").cancelText("No");
        second.show(instrument, "second");
        FromStart.find(second.getView(), "No").performClick();
        assertFalse(second.isShowing());
    }
}
