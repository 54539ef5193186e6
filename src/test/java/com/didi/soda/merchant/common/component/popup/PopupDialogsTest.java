/*
 * Shows the two popup kinds from PopupDialogs in a bare Activity, under the platform's plain
 * Application. Each test makes a DialogFrameLayout the content view, puts a DialogInstrument over
 * it, shows a popup and drives its views. find walks the view tree depth first for the first view
 * of a type, optionally with a given text. row takes that label's parent as the row to click. The
 * log list collects what the confirm callbacks report, so each test checks both what was answered
 * and how often.
 */
package com.didi.soda.merchant.common.component.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.app.nova.skeleton.dialog.DialogFrameLayout;
import com.didi.app.nova.skeleton.dialog.DialogInstrument;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.popup.builder.list.Item;
import com.didi.nova.assembly.popup.builder.list.ListPopupBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupDialogsTest {

    /**
     * JUnit makes a new instance for each test, so these fields, and log, start fresh every time.
     */
    private Activity activity;
    private DialogFrameLayout frame;
    private DialogInstrument instrument;
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new DialogFrameLayout(activity);
        activity.setContentView(frame);
        instrument = new DialogInstrument(frame);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A null text matches any view of the type. With a text, only a TextView whose text equals
        // it exactly matches.
        if (type.isInstance(view) && (text == null || (view instanceof TextView && text.equals(((TextView) view).getText().toString())))) {
            return type.cast(view);
        }
        // Children are searched in order, depth first, so the first match in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when nothing in this branch matches, which lets the parent loop go on to the next
        // child.
        return null;
    }

    private static View row(View root, String text) {
        View label = find(root, TextView.class, text);
        // The row is the label's direct parent, and clicks are sent there rather than to the
        // label.
        return (View) label.getParent();
    }

    private static void layout() {
        // Runs the main-looper tasks already due, which lets the popup shown by showDialog lay
        // out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singleSelectionEnablesConfirmAndAnswersWithThePickedValue() {
        ListPopupBuilder<Integer> popup = PopupDialogs.<Integer>createSelectionPopupDefault()
                .title("Cancel reason")
                .setItems(Arrays.asList(new Item<>("Sold out", 1), new Item<>("Shop closed", 2)))
                .confirmText("OK")
                .onConfirm((builder, state) -> {
                    log.add("picked " + builder.getSelectedItem().value);
                    builder.dismiss();
                });
        instrument.showDialog(popup, "reason");
        layout();

        View confirm = find(popup.getView(), TextView.class, "OK");
        assertFalse(confirm.isEnabled());
        // Two clicks: the single selection keeps only the last, so the answer below is 1, Sold
        // out.
        row(popup.getView(), "Shop closed").performClick();
        row(popup.getView(), "Sold out").performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        assertEquals(Arrays.asList("picked 1"), log);
        assertFalse(popup.isShowing());
        // the popup slides out over its layer, which goes once the slide is over
        assertEquals(View.VISIBLE, frame.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void inputPopupKeepsTheTypedTextAndConfirmsOnlyWithText() {
        // The 4 is the input's length limit, so 123456 is cut to 1234. The input starts with empty
        // text.
        PopupConfirm.Builder popup = PopupDialogs.createSimpleInputPopup("", 4)
                .title("Stock")
                .confirmText("Save")
                .onConfirm((builder, state) -> log.add("saved " + state.getString("POPUP_KEY_INPUT_TEXT")));
        instrument.showDialog(popup, "stock");
        layout();

        EditText input = (EditText) popup.getCustomView();
        View save = find(popup.getView(), TextView.class, "Save");
        // Save starts disabled while the text is empty.
        assertFalse(save.isEnabled());
        input.setText("123456");
        assertEquals("1234", input.getText().toString());
        assertTrue(save.isEnabled());
        // The callback reads the text from the state bundle under POPUP_KEY_INPUT_TEXT and does
        // not dismiss, so the popup stays shown.
        save.performClick();
        // Clearing the text disables Save again, even after a confirm.
        input.setText("");
        assertFalse(save.isEnabled());

        assertEquals(Arrays.asList("saved 1234"), log);
        // Dismissed by hand, since the confirm callback did not.
        popup.dismiss();
        assertFalse(popup.isShowing());
    }
}
