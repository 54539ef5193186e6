/*
 * Walks MerchantPageLoadingView through error, retry, empty and hide with no layout pass. A tap on
 * the error row calls the retry listener and hides that row, showEmpty fills both tip lines from
 * the attribute set, and hide makes the whole view GONE. The checks run straight after each call,
 * so these state changes take effect synchronously.
 */
package com.didi.soda.merchant.common.widget.loading;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.didi.soda.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MerchantPageLoadingViewTest {

    @Test
    public void errorRetriesIntoLoadingAndEmptyShowsTheLayoutsTips() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both empty texts come from custom attributes built by Robolectric instead of a layout
        // file.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mplv_6_emptyTip, "No orders yet")
                .addAttribute(R.attr.mplv_7_emptySubTip, "New orders show here")
                .build();
        MerchantPageLoadingView view = new MerchantPageLoadingView(activity, attrs);
        List<String> retries = new ArrayList<>();
        view.setOnRetryListener(() -> retries.add("retry"));

        view.showError(502, "Network down");
        TextView error = view.findViewById(R.id.merchant_loading_error_tv_id);
        assertEquals("Network down", error.getText().toString());
        ((View) error.getParent()).performClick();
        assertEquals(1, retries.size());
        // After the retry the error row is GONE, so retrying leaves the error state.
        assertEquals(View.GONE, ((View) error.getParent()).getVisibility());

        view.showEmpty();
        // Both tip lines show exactly the attribute texts.
        assertEquals("No orders yet", ((TextView) view.findViewById(R.id.merchant_loading_empty_tip_tv_id)).getText().toString());
        assertEquals("New orders show here", ((TextView) view.findViewById(R.id.merchant_loading_empty_sub_tip_tv_id)).getText().toString());

        // hide sets the view itself to GONE, not just its rows.
        view.hide();
        assertEquals(View.GONE, view.getVisibility());
    }
}
