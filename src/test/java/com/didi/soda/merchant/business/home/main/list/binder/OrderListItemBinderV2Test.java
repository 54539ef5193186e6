/*
 * Binds one home order card without a running app. An OrderV2 is parsed from a JSON literal, and
 * the binder inflates a holder into a bare FrameLayout and binds the order to it. The visible
 * TextViews are gathered recursively, and the card must show the order index and the item name.
 * Clicking the text of the single action must reach onActionClick with the order id and the
 * action's type, recorded as 50000007:2.
 */
package com.didi.soda.merchant.business.home.main.list.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.business.order.common.model.OrderV2_JsonManualParser;
import com.didi.soda.nova.json.parser.JsonValueHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A home order card shows the order's number, status and dishes, and its action reports the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderListItemBinderV2Test {

    @Test
    public void cardShowsTheOrderAndItsActionReportsIt() {
        // The card is expected to show orderIndex 7 as the number. The action's type "2", not its
        // text, is what the listener receives.
        OrderV2 order = OrderV2_JsonManualParser.modelWithJson(JsonValueHelper.parseJsonObject(
                "{\"orderId\":\"50000007\",\"orderIndex\":7,\"displayStatus\":2,"
                        + "\"displayInfo\":{\"statusText\":\"Preparing\"},"
                        + "\"actions\":[{\"type\":\"2\",\"text\":\"Meal ready\"}],"
                        + "\"itemList\":[{\"itemName\":\"Noodles\",\"count\":2,\"totalPrice\":3000}]}"));
        final List<String> actions = new ArrayList<>();
        // Built with null and an empty Runnable list. The item-click callback does nothing, since
        // only action clicks are checked.
        OrderListItemBinderV2 binder = new OrderListItemBinderV2(null, new ArrayList<Runnable>(),
                new OrderListItemBinderV2.OnClickListener() {
                    @Override
                    public void onItemClick(String orderId) {
                    }

                    @Override
                    public void onActionClick(String orderId, String action) {
                        // Records each call as orderId:action, so the final check also catches a
                        // missing or doubled click.
                        actions.add(orderId + ":" + action);
                    }
                });
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        OrderListItemBinderV2.ViewHolder holder = binder.inflateViewHolder(
                LayoutInflater.from(parent.getContext()), parent);
        binder.bindItem(holder, order);

        List<TextView> texts = new ArrayList<>();
        collect(holder.itemView, texts);
        List<String> shown = new ArrayList<>();
        for (TextView t : texts) {
            shown.add(t.getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("7"));
        assertTrue(shown.toString(), shown.contains("Noodles"));
        // Every collected TextView whose text is exactly Meal ready is clicked. Two such views
        // would give two entries and fail the check.
        for (TextView t : texts) {
            if ("Meal ready".contentEquals(t.getText())) {
                t.performClick();
            }
        }
        assertEquals("[50000007:2]", actions.toString());
    }

    /**
     * Depth-first walk that collects TextViews whose own visibility is VISIBLE. Only the view's
     * own flag is read, so a visible child under a hidden parent is still collected.
     */
    private static void collect(View view, List<TextView> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
