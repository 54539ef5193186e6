/*
 * Fills an OrderFoodListView with ten dishes of count 1 and checks how the list collapses and
 * expands. In the collapsed state 8 rows are visible, and the toggle reads "expand all 10 dishes".
 * A click on the toggle shows all 10 and relabels it "collapse". The second test fills the
 * expanded list and then empties it, and the toggle must hide. Both tests take the view's last
 * child to be the toggle header and every earlier child to be a dish row.
 */
package com.didi.soda.merchant.business.order.common.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.soda.merchant.business.order.common.model.OrderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** An order card's dish list: more than 8 dishes show 8 and a toggle; the toggle shows them all. */
@RunWith(RobolectricTestRunner.class)
public class OrderFoodListViewTest {

    @Test
    public void longListCollapsesToEightAndTheToggleExpandsIt() {
        OrderFoodListView view = new OrderFoodListView(RuntimeEnvironment.getApplication());
        List<OrderItem> items = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            OrderItem item = new OrderItem();
            item.itemName = "Dish " + i;
            item.count = 1;
            items.add(item);
        }
        view.setItems(items, 2, 0); // 2: the collapsed state
        // The toggle header is the last child, which visibleRows leaves out.
        ViewGroup header = (ViewGroup) view.getChildAt(view.getChildCount() - 1);
        assertEquals(8, visibleRows(view));
        // The 10 in the label comes from the size of the list.
        assertEquals("展开全部10个菜品", ((TextView) header.getChildAt(0)).getText().toString());

        // The click on the header both changes the state and changes the label.
        header.performClick();
        assertEquals(10, visibleRows(view));
        assertEquals("收起", ((TextView) header.getChildAt(0)).getText().toString());
    }

    @Test
    public void anEmptyListHidesTheToggle() {
        OrderFoodListView view = new OrderFoodListView(RuntimeEnvironment.getApplication());
        List<OrderItem> items = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            OrderItem item = new OrderItem();
            item.itemName = "Dish " + i;
            item.count = 1;
            items.add(item);
        }
        // Filling the list first means the rows of that earlier fill must also disappear when the
        // empty list is bound.
        view.setItems(items, 8, 0); // 8: the expanded state
        view.setItems(new ArrayList<>(), 8, 0);
        View header = view.getChildAt(view.getChildCount() - 1);
        assertEquals(0, visibleRows(view));
        assertEquals(View.GONE, header.getVisibility());
    }

    private static int visibleRows(ViewGroup list) {
        int rows = 0;
        // The loop stops one short of the child count to skip the header.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows++;
            }
        }
        return rows;
    }
}
