/*
 * A host activity gets two pages, the second pushed on the first. The top page shows a dialog
 * through its navigator, and then back is pressed. The checks cover the attached, tagged dialog,
 * its removal on back with both pages kept, and its show and dismiss callbacks.
 */
package com.didi.app.nova.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.skeleton.dialog.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A cancelable dialog shown through a page's navigator: back dismisses it before it reaches the
 * pages (dialogs that are not cancelable run from the start in FrameworkFromStartTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogTest {

    /**
     * The pages and the dialog write to this one list, so their events can be checked together.
     */
    private final List<String> log = new ArrayList<>();

    private class NoteDialog extends Dialog {
        TextView view;

        @Override
        public View onCreate(LayoutInflater inflater, ViewGroup container) {
            // Kept in a field so the test can check that the dialog's view is attached to the
            // window.
            view = new TextView(container.getContext());
            view.setText("sure?");
            return view;
        }

        @Override
        public void onShow() {
            log.add("show");
        }

        @Override
        public void onDismiss() {
            log.add("dismiss");
        }
    }

    @Test
    public void dialogShowsAndBackDismissesIt() {
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        TextPage first = new TextPage("first", log);
        TextPage second = new TextPage("second", log);
        // Two pages are on the host here, which is why a scope count of 2 after back shows that no
        // page was popped.
        activity.host.addController(first);
        first.push(second);
        NoteDialog dialog = new NoteDialog();

        // The tag passed here is the value that getTag must return below.
        second.getScopeContext().getNavigator().showDialog(dialog, "confirm");

        assertTrue(activity.host.isDialogShowing());
        assertTrue(dialog.view.isAttachedToWindow());
        assertEquals("confirm", dialog.getTag());

        activity.onBackPressed();

        assertFalse(activity.host.isDialogShowing());
        assertFalse(dialog.isShowing());
        // Back went to the dialog only: the page stays.
        assertEquals(2, activity.host.getScopeCount());
        assertTrue(log.contains("show") && log.contains("dismiss"));
    }
}
