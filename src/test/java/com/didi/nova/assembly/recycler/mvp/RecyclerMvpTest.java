/*
 * Builds an MVP list page. OrdersView supplies the SodaRecyclerView, a String binder and the
 * pull-to-refresh and load-more hooks. Those hooks call back into OrdersPresenter, whose single
 * DiffListData feeds the rows. The page is added to a test host and rows are read after a manual
 * layout. A touch drag then triggers refresh, and showLoadMore triggers more. The presenter must
 * create its data manager in initDataManagers, because onCreate fills it.
 */
package com.didi.nova.assembly.recycler.mvp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list page: its presenter fills the rows, a pull refreshes them and a shown footer loads more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerMvpTest {

    /**
     * The list is built in inflateView and the same instance is returned from
     * generateSodaRecyclerView, so the list the test reads is the one the base class wires.
     */
    static class OrdersView extends RecyclerMvpView<OrdersPresenter> {
        SodaRecyclerView list;

        @Override
        protected View inflateView(LayoutInflater inflater, ViewGroup container) {
            list = new SodaRecyclerView(container.getContext());
            list.setLayoutParams(new ViewGroup.LayoutParams(480, 800));
            return list;
        }

        @Override
        protected SodaRecyclerView generateSodaRecyclerView() {
            return list;
        }

        @Override
        protected void initItemBinders() {
            registerBinder(new ItemBinder<String, ItemViewHolder<String>>() {
                @Override
                public ItemViewHolder<String> create(LayoutInflater inflater, ViewGroup parent) {
                    return new ItemViewHolder<>(new TextView(parent.getContext()));
                }

                @Override
                public void bind(ItemViewHolder<String> holder, String item) {
                    ((TextView) holder.itemView).setText(item);
                }

                // Names String as the type this binder takes, so String items are routed to it.
                @Override
                public Class<String> bindDataType() {
                    return String.class;
                }
            });
        }

        /**
         * Both hooks go through getPresenter, so they only reach the presenter after the page has
         * created it.
         */
        @Override
        public void setupSodaRecyclerView(SodaRecyclerView recyclerView) {
            recyclerView.setPullToRefreshEnable(true);
            recyclerView.setPullToRefreshHeaderView(new View(recyclerView.getContext()));
            recyclerView.setPullToRefreshListener(() -> getPresenter().refresh());
            recyclerView.setFootLoadMoreEnable(true);
            recyclerView.setFootLoadMoreView(new TextView(recyclerView.getContext()));
            recyclerView.setLoadMoreListener(() -> getPresenter().more());
        }
    }

    /**
     * round counts refreshes so the test can check the pull reached the presenter exactly once.
     */
    static class OrdersPresenter extends RecyclerMvpPresenter<OrdersView> {
        DiffListData<String> orders;
        int round;

        @Override
        public void initDataManagers() {
            // A child list manager is created and registered, so items set on orders turn into
            // rows.
            orders = createChildDataListManager();
            addDataManager(orders);
        }

        @Override
        protected void onCreate() {
            orders.setItems(Arrays.asList("order 1", "order 2"));
        }

        void refresh() {
            round++;
            // Puts a new order ahead of the two existing ones; finishRefresh then ends the
            // refreshing state that the pull started.
            orders.setItems(Arrays.asList("order 3", "order 1", "order 2"));
            getLogicView().getSodaRecyclerView().finishRefresh();
        }

        void more() {
            // addAll appends, so "order 0" ends up last despite its name.
            orders.addAll(Arrays.asList("order 0"));
        }
    }

    public static class OrdersPage extends MvpPage<OrdersView, OrdersPresenter> {
        @Override
        protected OrdersView onCreateLogicView(View contentView) {
            return new OrdersView();
        }

        @Override
        protected OrdersPresenter onCreatePresenter() {
            return new OrdersPresenter();
        }
    }

    /**
     * Lays the list out at 480×800 and keeps the non-empty TextView texts. The footer is a
     * TextView with no text, so this filter keeps it out of the rows.
     */
    private static List<String> rows(SodaRecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView) {
                String text = ((TextView) list.getChildAt(i)).getText().toString();
                if (!text.isEmpty()) {
                    texts.add(text);
                }
            }
        }
        return texts;
    }

    @Test
    public void listPageBindsRefreshesAndLoadsMore() {
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        OrdersPage page = new OrdersPage();
        activity.createHost().addController(page);
        // Set by inflateView while the page was being added.
        SodaRecyclerView list = page.getLogicView().list;

        assertEquals(Arrays.asList("order 1", "order 2"), rows(list));

        long t = SystemClock.uptimeMillis();
        // A drag from y=10 to y=400, a 390-pixel pull from the top of the list.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));

        assertEquals(1, page.getPresenter().round);
        assertEquals(Arrays.asList("order 3", "order 1", "order 2"), rows(list));

        // Fires the load-more listener, which appends "order 0" through the presenter.
        list.showLoadMore();
        assertEquals(Arrays.asList("order 3", "order 1", "order 2", "order 0"), rows(list));
    }
}
