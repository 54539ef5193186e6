/*
 * Builds MerchantListView from an attribute set that carries an empty-state message, lays it out
 * in a fixed frame, and walks it through two states. In the first, an error row triggers the
 * refresh listener when tapped. In the second, an empty data set shows a row with the message from
 * the attributes. Each state change is followed by layout, so posted work runs and the rows are
 * measured before they are looked up.
 */
package com.didi.soda.merchant.common.widget.listview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.soda.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MerchantListViewTest {

    /**
     * Idles the main looper first so posted state changes run, then measures at exactly 480 by 800
     * and lays out at the origin, matching the LayoutParams the list is added with.
     */
    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void errorRowReloadsThroughTheListenerAndNoDataShowsTheEmptyMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's attribute builder supplies the custom empty-message attribute as if it
        // came from XML.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.blv_07_emptyMessage, "No dishes yet")
                .build();
        MerchantListView<String> list = new MerchantListView<>(activity, attrs);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(root);
        List<String> refreshes = new ArrayList<>();
        list.setOnRefreshListener(() -> refreshes.add("refresh"));

        // The code 502 and the text go in together; only the text is checked.
        list.showError(502, "Network down");
        layout(root);
        TextView error = list.findViewById(R.id.merchant_loading_error_tv_id);
        assertEquals("Network down", error.getText().toString());
        ((View) error.getParent()).performClick();
        // Exactly one entry, so a single tap calls the listener once.
        assertEquals(Collections.singletonList("refresh"), refreshes);

        // An empty list, not an error, is what brings up the empty tip.
        list.setAllData(Collections.<String>emptyList());
        layout(root);
        TextView empty = list.findViewById(R.id.merchant_loading_empty_tip_tv_id);
        assertEquals("No dishes yet", empty.getText().toString());
    }
}
