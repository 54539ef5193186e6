/*
 * Drives the merchant app under Robolectric from sign-in to the order screens, against local stub
 * servers, and checks both what the screens show and what the stub's order records hold
 * afterwards. A class-wide setup starts the servers and registers one shop for a fixed phone,
 * once. Each test adds its own orders to that shop through the stub's order routes and signs in
 * through OrdersTestSupport.home. It then acts with taps and polling waits and asserts on views or
 * on the OrderRecord the server changed. The program is closed after every test, so each one
 * starts from the program's start again.
 */
package com.didi.soda.merchant.business.order;

import static com.didi.soda.merchant.business.order.OrdersTestSupport.awaitText;
import static com.didi.soda.merchant.business.order.OrdersTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.didi.app.nova.support.view.recyclerview.adapter.WrapperAdapter;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.details.OrderDetailPage;
import com.didi.soda.merchant.business.order.history.OrderHistoryPage;
import com.didi.soda.merchant.business.order.search.OrderSearchPage;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.OrderRoutes;
import com.didi.soda.merchant.stub.StubServers;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The order jobs from the program's start, for one merchant (the app stays signed in between the
 * methods): an order's detail from its home card (each amount beside its label), a call to the
 * rider of a taken order, a rider assigned while the detail is open shown when the app comes
 * back, cancel with a reason, a full refund of a finished order found in the
 * history (its confirm names the amount; the detail then shows the refund by its label), the
 * history of a day by tab with paging, a day of fewer orders than a page to its end, and the
 * search by number.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Every test signs in with this phone, so all of them see the one shop registered in
     * servers().
     */
    private static final String PHONE = "13800000701";
    private static AccountRoutes.ShopRecord shop;

    @BeforeClass
    public static void servers() {
        // Must run before addShop, which registers the shop on the stub these servers serve.
        LocalServers.start();
        shop = StubServers.api().accounts.addShop(PHONE, "Noodle House");
    }

    @After
    public void closeProgram() {
        // Closes the program after each test, so the next home() call signs in from the start
        // instead of reusing the last test's screens.
        FromStart.close();
    }

    private static View screen(MainActivity main) {
        return main.getWindow().getDecorView();
    }

    /** The amount stands in the row of its label. */
    private static void assertBeside(View detail, String label, String amount) {
        // The label's parent is taken as its row; searching only inside it ties the amount to that
        // label, so the same amount shown elsewhere on the page does not pass.
        TextView labelView = FromStart.find(detail, label);
        assertNotNull("no label " + label, labelView);
        assertNotNull(amount + " not beside " + label, FromStart.find((View) labelView.getParent(), amount));
    }

    private static int searches() {
        // Counts the search requests in the stub's request log, so a test can tell that a new
        // search has reached the server.
        return (int) StubServers.api().requestLog().stream().filter(l -> l.endsWith("/bench/order/search")).count();
    }

    @Test
    public void detailShowsTheOrdersLinesAndPrices() {
        // The asserted texts read prices as cents: Ramen 2 × 1500 = 3000 shows ¥30.00, Lemonade
        // 500 shows ¥5.00, and the total 3500 shows ¥35.00.
        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId)
                .item("Ramen", 2, 1500).item("Lemonade", 1, 500);
        MainActivity main = OrdersTestSupport.home(PHONE);

        OrdersTestSupport.tapRow(page(main), "Ramen");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof OrderDetailPage);
        // Waiting for the order number shows that the detail has loaded the tapped order before
        // its lines are checked.
        awaitText(main, "订单号：" + order.orderId);
        View detail = page(main);
        assertNotNull(FromStart.find(detail, "x2"));
        assertNotNull(FromStart.find(detail, "¥30.00"));
        assertNotNull(FromStart.find(detail, "Lemonade"));
        assertNotNull(FromStart.find(detail, "¥5.00"));
        assertBeside(detail, "合计", "¥35.00");
    }

    @Test
    public void riderOfATakenOrderIsShownAndCalled() {
        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Udon", 1, 1200);
        // Status and rider are set on the stub's record before sign-in, so the detail loads the
        // order already taken.
        order.status = OrderRoutes.DELIVERING;
        order.riderName = "李师傅";
        order.riderPhone = "13700001111";
        MainActivity main = OrdersTestSupport.home(PHONE);
        OrdersTestSupport.tapRow(page(main), "Udon");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof OrderDetailPage);
        awaitText(main, "李师傅");

        // The rider's phone is shown grouped 3-4-4; tapping it first opens a confirm with the call
        // button instead of dialling at once.
        FromStart.click(page(main), "137 0000 1111");
        FromStart.waitUntil(() -> FromStart.find(screen(main), main.getString(R.string.merchant_common_call)) != null);
        FromStart.click(screen(main), main.getString(R.string.merchant_common_call));
        // A one-slot array lets the lambda keep the intent it takes; each poll takes the next
        // started activity, so intents other than ACTION_DIAL are passed over until the dial one
        // arrives.
        Intent[] dial = new Intent[1];
        FromStart.waitUntil(() -> (dial[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_DIAL.equals(dial[0].getAction()));
        assertEquals("tel:13700001111", dial[0].getDataString());
    }

    @Test
    public void riderAssignedWhileTheDetailIsOpenShowsWhenTheAppComesBack() {
        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Soba", 1, 1200);
        MainActivity main = OrdersTestSupport.home(PHONE);
        OrdersTestSupport.tapRow(page(main), "Soba");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof OrderDetailPage);
        // ¥12.00 (1200 cents) on screen proves the first load is done before the record changes,
        // so the rider can only arrive through a later reload.
        awaitText(main, "¥12.00");
        order.status = OrderRoutes.DELIVERING;
        order.riderName = "王师傅";
        order.riderPhone = "13700002222";

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // A pause then a resume stands for leaving the app and coming back; the rider's name
        // appearing afterwards shows the detail reloads on resume.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        awaitText(main, "王师傅");
    }

    @Test
    public void cancelWithAReasonCancelsTheOrderOnTheServer() {
        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Curry", 1, 900);
        MainActivity main = OrdersTestSupport.home(PHONE);
        OrdersTestSupport.tapRow(page(main), "Curry");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof OrderDetailPage);
        awaitText(main, "取消订单");

        FromStart.click(page(main), "取消订单");
        FromStart.waitUntil(() -> FromStart.find(screen(main), "确认取消") != null);
        // no reason chosen: the picker stays and nothing is sent
        FromStart.click(screen(main), "确认取消");
        // The reason list is still on screen after the empty confirm.
        assertNotNull(FromStart.find(screen(main), "门店太忙，无法接单"));
        FromStart.click(screen(main), "门店太忙，无法接单");
        FromStart.click(screen(main), "确认取消");

        // Cancelling goes through the server asynchronously, so the test polls the stub's record
        // rather than the screen.
        FromStart.waitUntil(() -> order.status == OrderRoutes.CANCELLED);
        assertEquals("门店太忙，无法接单", order.cancelReason);
        awaitText(main, "已取消");
        // Once cancelled, the detail no longer offers the cancel action.
        assertNull(FromStart.find(page(main), "取消订单"));
    }

    @Test
    public void finishedOrderFromTheHistoryIsRefundedOnTheServer() {
        // A price of 4321 cents makes "43.21" a text that picks this order's row out of the
        // history.
        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Pizza", 1, 4321);
        order.status = OrderRoutes.FINISHED;
        MainActivity main = OrdersTestSupport.home(PHONE);
        FromStart.openFunction(main, "历史");
        OrdersTestSupport.tapRow(page(main), "43.21");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof OrderDetailPage);
        awaitText(main, "全额退款");

        FromStart.click(page(main), "全额退款");
        FromStart.waitUntil(() -> FromStart.find(screen(main), "确定退款") != null);
        // the food and the delivery fee go back
        assertNotNull(FromStart.find(screen(main), main.getString(R.string.merchant_order_detail_action_refund_confirm_subtitle, "¥48.21")));
        FromStart.click(screen(main), "确定退款");
        // The stub sets refundTime once it handles the refund, and it also moves the order to
        // CANCELLED.
        FromStart.waitUntil(() -> order.refundTime > 0);
        assertEquals(OrderRoutes.CANCELLED, order.status);
        awaitText(main, "已退款");
        assertBeside(page(main), "合计收入", "¥43.21");
        assertBeside(page(main), "合计退款", "¥43.21");
        // The actual income is 43.21 − 43.21 = 0.00.
        assertBeside(page(main), "实际收入", "¥0.00");
    }

    @Test
    public void historyListsTheDaysOrdersByTabAndPagesOn() {
        // Start of today in the device's zone, in epoch seconds, the same unit as createTime.
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        // 21 finished orders is one more than the 20 rows the first page shows, so a second page
        // is needed.
        for (int i = 0; i < 21; i++) {
            StubServers.api().orders.newOrder(shop.shopId).item("Bun", 1, 300).status = OrderRoutes.FINISHED;
        }
        StubServers.api().orders.newOrder(shop.shopId).item("Bun", 1, 777).status = OrderRoutes.CANCELLED;
        OrderRoutes.OrderRecord yesterdays = StubServers.api().orders.newOrder(shop.shopId).item("Bun", 1, 300);
        yesterdays.status = OrderRoutes.CANCELLED;
        // One hour before today's start puts this order on yesterday.
        yesterdays.createTime = dayStart - 3600;
        MainActivity main = OrdersTestSupport.home(PHONE);
        assertTrue(FromStart.openFunction(main, "历史") instanceof OrderHistoryPage);
        RecyclerView list = page(main).findViewById(R.id.srv_order_history);
        // Counted from the stub instead of fixed at 22, so orders other tests left on the shop
        // today are included too.
        long today = StubServers.api().orders.ordersOf(shop.shopId).stream()
                .filter(o -> !o.isActive() && o.createTime >= dayStart).count();
        long cancelledToday = StubServers.api().orders.ordersOf(shop.shopId).stream()
                .filter(o -> o.status == OrderRoutes.CANCELLED && o.createTime >= dayStart).count();

        // today's first page, then the next as the list is scrolled to its end
        FromStart.waitUntil(() -> rows(list) == 20);
        // Each poll scrolls to the adapter's last item, past the rows to the footer, to ask for
        // the next page until every order of today is listed.
        FromStart.waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rows(list) == today;
        });

        FromStart.click(page(main), "已取消订单");
        FromStart.waitUntil(() -> rows(list) == cancelledToday);
        // A row of the cancelled tab shows the 已取消 status.
        assertNotNull(OrdersTestSupport.scrollTo(page(main), "已取消"));

        // the day before, picked in the title
        FromStart.click(screen(main), "今天");
        // Formats a moment inside yesterday (epoch seconds × 1000 gives milliseconds) the way the
        // day picker labels it.
        String day = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date((dayStart - 3600) * 1000L));
        FromStart.waitUntil(() -> FromStart.find(screen(main), day) != null);
        FromStart.click(screen(main), day);
        // the popup's confirm button (it shows no label: PopupConfirm has no default text)
        assertTrue(OrdersTestSupport.tapConfirm(screen(main)));
        // Only the order dated yesterday by this test belongs to that day, so the list ends with
        // one row.
        FromStart.waitUntil(() -> FromStart.find(screen(main), day) != null && rows(list) == 1);
        // The history row shows the order's index, so the index finds it.
        assertNotNull(OrdersTestSupport.scrollTo(page(main), String.valueOf(yesterdays.orderIndex)));
    }

    @Test
    public void aDayWithFewerOrdersThanAPageEndsInNoMore() {
        // two days back, two orders: fewer than a page
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 2 * 86400;
        // The day starts 2 × 86400 seconds before today's, and both orders fall an hour into it.
        for (int i = 0; i < 2; i++) {
            OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Tart", 1, 300);
            order.status = OrderRoutes.FINISHED;
            order.createTime = dayStart + 3600;
        }
        MainActivity main = OrdersTestSupport.home(PHONE);
        FromStart.openFunction(main, "历史");
        RecyclerView list = page(main).findViewById(R.id.srv_order_history);
        FromStart.click(screen(main), "今天");
        String day = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date(dayStart * 1000L));
        FromStart.waitUntil(() -> FromStart.find(screen(main), day) != null);
        FromStart.click(screen(main), day);
        assertTrue(OrdersTestSupport.tapConfirm(screen(main)));

        // the next page is asked for, comes back empty, and the footer says so
        FromStart.waitUntil(() -> FromStart.find(screen(main), day) != null && rows(list) == 2);
        // The footer text confirms the empty next page was reached.
        awaitText(main, main.getString(R.string.merchant_order_history_no_more));

        // a tab with none of the day's orders shows 暂无订单 alone, no load-more footer
        FromStart.click(page(main), "已取消订单");
        FromStart.waitUntil(() -> rows(list) == 0 && FromStart.find(page(main), "暂无订单") != null);
        // Idling another second lets any late load finish, so the absence checks below are not
        // passing only because it has not appeared yet.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(FromStart.find(page(main), "暂无订单"));
        // Neither the loading footer nor the no-more footer is shown beside the empty text.
        assertNull(FromStart.find(page(main), main.getString(R.string.merchant_loading_hint_default)));
        assertNull(FromStart.find(page(main), main.getString(R.string.merchant_order_history_no_more)));
    }

    /** The order rows the history list holds (without its refresh header and load-more footer). */
    private static int rows(RecyclerView list) {
        // The list's adapter is a WrapperAdapter; the wrapped adapter inside it counts only the
        // order rows.
        return ((WrapperAdapter) list.getAdapter()).getAdapter().getItemCount();
    }

    @Test
    public void searchFindsAnOrderByItsNumberAndNothingForAnUnknownOne() {
        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Cake", 1, 1000);
        MainActivity main = OrdersTestSupport.home(PHONE);
        OrdersTestSupport.tapTitleIcon(main);
        FromStart.waitUntil(() -> FromStart.top(main) instanceof OrderSearchPage);

        EditText input = page(main).findViewById(R.id.et_search);
        // The search takes the order's index, and the result is recognised by its order id.
        input.setText(String.valueOf(order.orderIndex));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitText(main, "订单号：" + order.orderId);

        // The count before the second search lets the wait below see that the unknown number was
        // actually sent, not just that the old result is gone.
        int searches = searches();
        input.setText("7777");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FromStart.waitUntil(() -> searches() > searches
                && FromStart.find(page(main), "订单号：" + order.orderId) == null);
        // Idling a second more lets a late answer show before the old result is checked as gone
        // and 暂无数据 as present.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(FromStart.find(page(main), "订单号：" + order.orderId));
        assertNotNull(FromStart.find(page(main), "暂无数据"));
    }
}
