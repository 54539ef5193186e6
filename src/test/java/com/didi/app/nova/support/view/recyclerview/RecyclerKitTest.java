/*
 * Builds a SodaRecyclerView in a plain activity and gives it a MultiTypeAdapter. The adapter has
 * two binders, chosen by item type, and one DiffListData as its data item. Every insert, remove
 * and move notice from the adapter is recorded in changes. Each test sets items and lays the list
 * out by hand at 480×800 so rows are created. It then checks the shown texts, the change notices,
 * or the refresh and load-more hooks driven by touch events or direct calls. Binders are
 * registered before any data arrives.
 */
package com.didi.app.nova.support.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A SodaRecyclerView over a MultiTypeAdapter: rows bound by type, diffed updates, pull to refresh
 * and load more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerKitTest {

    private SodaRecyclerView list;
    private MultiTypeAdapter adapter;
    private DiffListData<Object> data;
    /**
     * One string per adapter notice, in the order received; a test clears it right before the step
     * it checks.
     */
    private final List<String> changes = new ArrayList<>();

    /**
     * Binds String items as their plain text; the adapter picks it over CountBinder by the item's
     * type.
     */
    static class NameBinder extends ItemBinder<String, ItemViewHolder<String>> {
        @Override
        public ItemViewHolder<String> create(LayoutInflater inflater, ViewGroup parent) {
            return new ItemViewHolder<>(new TextView(parent.getContext()));
        }

        @Override
        public void bind(ItemViewHolder<String> holder, String item) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    /**
     * Binds Integer items with a "#" prefix, so 2 shows as "#2" and the binder used for a row can
     * be told from its text.
     */
    static class CountBinder extends ItemBinder<Integer, ItemViewHolder<Integer>> {
        @Override
        public ItemViewHolder<Integer> create(LayoutInflater inflater, ViewGroup parent) {
            return new ItemViewHolder<>(new TextView(parent.getContext()));
        }

        @Override
        public void bind(ItemViewHolder<Integer> holder, Integer item) {
            ((TextView) holder.itemView).setText("#" + item);
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new SodaRecyclerView(activity);
        // A fixed 480×800 size leaves room for every row the tests add.
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        adapter = new MultiTypeAdapter();
        adapter.registerBinder(new NameBinder());
        adapter.registerBinder(new CountBinder());
        // The data is tied to the adapter and then added as its data item, so setItems on it
        // produces the adapter notices recorded below.
        data = new DiffListData<>(adapter);
        adapter.addDataItem(data);
        list.setAdapter(adapter);
        // Only inserts, removes and moves are recorded; plain change notices are not overridden
        // and leave no entry.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes.add("insert " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changes.add("remove " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                changes.add("move " + fromPosition + ">" + toPosition);
            }
        });
    }

    /**
     * Measures and lays out the list at exactly 480×800 so it creates and binds its visible rows
     * before they are read.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Gathers the text of each TextView child in child order; children of any other view type are
     * skipped.
     */
    private List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView) {
                texts.add(((TextView) child).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void listBindsEachItemWithItsBinder() {
        // Two Strings around an Integer, so both binders are needed and their rows interleave.
        data.setItems(Arrays.<Object>asList("noodles", 2, "rice"));
        layout();

        assertEquals(Arrays.asList("noodles", "#2", "rice"), shownTexts());
        // Header and footer rows wrap the data.
        assertEquals(5, list.getWrapperAdapter().getItemCount());
    }

    @Test
    public void diffListDataSendsOnlyTheChanges() {
        // Trace: going from a,b,c to a,c,d keeps a and c. "d" is inserted at old position 3, after
        // c, and "b" is removed at position 1. The notices arrive in that order, insert first.
        data.setItems(Arrays.<Object>asList("a", "b", "c"));
        changes.clear();

        data.setItems(Arrays.<Object>asList("a", "c", "d"));

        assertEquals(Arrays.asList("insert 3+1", "remove 1+1"), changes);
        assertEquals(Arrays.<Object>asList("a", "c", "d"), Arrays.asList(data.get(0), data.get(1), data.get(2)));

        changes.clear();
        // Clearing sends one range removal covering all three items.
        data.clear();
        assertEquals(Arrays.asList("remove 0+3"), changes);
        // The adapter's own count has no header or footer rows, unlike the wrapper count of 5 in
        // the first test.
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void pullDownAtTheTopRefreshesUntilFinished() {
        data.setItems(Arrays.<Object>asList("a"));
        // Held in an array so the lambda can change it.
        final int[] refreshes = {0};
        list.setPullToRefreshEnable(true);
        list.setPullToRefreshHeaderView(new View(list.getContext()));
        list.setPullToRefreshListener(() -> refreshes[0]++);
        layout();

        long t = SystemClock.uptimeMillis();
        // A gesture starting at y=100, moving to 300 and 500 and released there: a 400-pixel pull
        // on a one-row list at its top.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 500, 0));

        // The listener fires once for the whole gesture, and the list stays refreshing until
        // finishRefresh is called.
        assertEquals(1, refreshes[0]);
        assertTrue(list.isRefreshing());
        list.finishRefresh();
        assertTrue(!list.isRefreshing());
    }

    @Test
    public void shownFooterAsksForMore() {
        final int[] loads = {0};
        list.setFootLoadMoreEnable(true);
        list.setFootLoadMoreView(new TextView(list.getContext()));
        list.setLoadMoreListener(() -> loads[0]++);
        data.setItems(Arrays.<Object>asList("a", "b"));
        layout();
        // Laying out two rows fires no load; only showLoadMore does so here.
        assertEquals(0, loads[0]);

        list.showLoadMore();

        assertEquals(1, loads[0]);
        // Hiding the footer leaves loading more enabled.
        list.hideLoadMore();
        assertTrue(list.canLoadMore());
    }
}
