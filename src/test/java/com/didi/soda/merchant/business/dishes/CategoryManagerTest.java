/*
 * Drives the category manager through the real screens against local servers, then reads the
 * outcome from the server's menu rather than from the screen. One test creates "汤品", renames it to
 * "汤羹", drags the first row below the second, deletes two categories, and checks that deleting the
 * last one is refused with a toast. DishesStart supplies the sign-in, the waiting and the taps,
 * and the helpers here find rows inside the manager's ListView.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.LocalServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** In the category manager (drawer, "菜品", the category layer button) a category is created, renamed, sorted and deleted (its dishes go out of it); the last one can't be. */
@RunWith(RobolectricTestRunner.class)
public class CategoryManagerTest {

    /**
     * The local servers start once for the class; DishesStart's constructor adds the shop to them,
     * so they must be up before any test runs.
     */
    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    /**
     * Closes the program after each test so the next one starts again from the launcher.
     */
    @After
    public void closeProgram() {
        FromStart.close();
    }

    /**
     * Set at the start of the test; names(), deleteIconOf() and dragFirstRowDown() all read it.
     */
    private DishesStart jobs;

    /**
     * Category names in the order the server's menu holds them, which is how the test confirms
     * that a create, rename, sort or delete really reached the server.
     */
    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (DishRoutes.Category c : jobs.dishes.menu(jobs.shop.shopId).categories) {
            out.add(c.cateName);
        }
        return out;
    }

    /**
     * Climbs from the label to the view whose parent is the ListView, which is the whole row, so
     * the row's own delete icon is found and not one from another row.
     */
    private View deleteIconOf(String name) {
        View row = jobs.view(name);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.merchant_stock_cate_delete);
    }

    /** Drags the first row by its handle below the second, as a finger would. */
    private void dragFirstRowDown() {
        View row = jobs.view("热菜");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        View handle = first.findViewById(R.id.merchant_stock_iv_cate_sort);
        // Presses 2 px inside the drag handle; handle.getTop() is added to the row's top, so it is
        // read as an offset within the first row.
        float x = handle.getLeft() + 2;
        float y = first.getTop() + handle.getTop() + 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves in 4 px steps from the press point down to 2 px above the second row's bottom; for
        // example, starting at y = 10 with that bottom at 200, the moves go 10, 14, … 198.
        for (float to = y; to <= second.getBottom() - 2; to += 4) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, to, 0));
        }
        // Releasing inside the bottom of the second row drops the first row below it, which gives
        // the order [凉菜, 热菜, 汤羹] checked later.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, second.getBottom() - 2, 0));
    }

    @Test
    public void categoryIsCreatedRenamedSortedAndDeletedButNotTheLast() {
        jobs = new DishesStart("13800138007");
        // Seeds the server with two categories and one dish in "热菜"; the dish's id is kept so the
        // recycle bin can be checked at the end.
        DishRoutes.Category hot = jobs.dishes.addCategory(jobs.shop.shopId, "热菜");
        String dish = jobs.dishes.addDish(jobs.shop.shopId, hot.cateId, "宫保鸡丁", 1800);
        jobs.dishes.addCategory(jobs.shop.shopId, "凉菜");
        jobs.openStock("13800138007");
        jobs.until(() -> jobs.shows("凉菜"));
        jobs.main.findViewById(R.id.merchant_stock_btn_category_layer).performClick();
        jobs.until(() -> jobs.shows("分组管理") && jobs.shows("凉菜"));

        jobs.click("新建分组");
        jobs.until(() -> jobs.shows("提交"));
        jobs.typeInDialog("汤品");
        jobs.click("提交");
        jobs.until(() -> names().contains("汤品") && jobs.shows("汤品"));

        // A tap on a row is handed to the list's item listener, not to the text view, so clickRow
        // is used instead of click.
        jobs.clickRow("汤品");
        jobs.until(() -> jobs.shows("分组信息"));
        jobs.click("汤品");
        jobs.until(() -> jobs.shows("编辑分组"));
        jobs.typeInDialog("汤羹");
        jobs.click("提交");
        jobs.until(() -> jobs.shows("汤羹"));
        jobs.click("保存");
        jobs.until(() -> names().contains("汤羹") && jobs.shows("分组管理") && jobs.shows("汤羹"));

        jobs.click("排序");
        // Lets the sort mode finish drawing before the touch events are dispatched, because the
        // drag reads row positions from the laid-out list.
        DishesStart.settle();
        dragFirstRowDown();
        jobs.click("完成");
        jobs.until(() -> names().get(0).equals("凉菜"));
        assertEquals("[凉菜, 热菜, 汤羹]", names().toString());

        // Deletes the first category twice: left = 3 waits for 2 to remain, and left = 2 waits for
        // 1. expected is final so the lambda can capture it.
        for (int left = 3; left > 1; left--) {
            final int expected = left - 1;
            jobs.click("排序");
            DishesStart.settle();
            // After the sort the first name is 凉菜 and then 热菜, so "汤羹" is the one left.
            deleteIconOf(names().get(0)).performClick();
            jobs.until(() -> jobs.shows("是否删除分组?"));
            jobs.click("确定");
            jobs.until(() -> names().size() == expected && jobs.shows("排序"));
        }
        // 热菜 is gone with it, and its dish, now in no category, is in the recycle bin
        assertEquals("[汤羹]", names().toString());
        assertTrue(jobs.dishes.menu(jobs.shop.shopId).recycled.contains(dish));
        jobs.click("排序");
        DishesStart.settle();
        deleteIconOf(names().get(0)).performClick();
        jobs.until(() -> jobs.shows("是否删除分组?"));
        jobs.click("确定");
        // The last category is refused with this toast, and the server still holds one.
        jobs.until(() -> "至少保留1个分组".equals(jobs.toast()));
        assertEquals(1, names().size());
    }
}
