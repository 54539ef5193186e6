/*
 * Runs the home page's jobs for one shop, made once in @BeforeClass and shared by every test. Each
 * test sets shop.bizStatus itself and adds its own orders, so orders from earlier tests stay in
 * the stub. Orders come from the stub's order routes, and the UI is driven through
 * OrdersTestSupport and FromStart. Announcements are read from SpeechSynthesizer's spoken list,
 * counting only what came after an index noted before the action. Waits check stub state, such as
 * order status and bizStatus, as well as shown text.
 */
package com.didi.soda.merchant.business.home;

import static com.didi.soda.merchant.business.order.OrdersTestSupport.awaitText;
import static com.didi.soda.merchant.business.order.OrdersTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.OrdersTestSupport;
import com.didi.soda.merchant.business.order.history.OrderHistoryPage;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.service.MerchantService;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.OrderRoutes;
import com.didi.soda.merchant.stub.PushLinkServer;
import com.didi.soda.merchant.stub.StubServers;
import com.didi.speechsynthesizer.SpeechSynthesizer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The home page's jobs from the program's start, for one merchant (the app stays signed in
 * between the methods): the dashboard and the order list, the shop taken online by the slide
 * (which takes in the order that waited) and offline again, a new order pushed to an open
 * shop, which the app confirms and announces by itself, and the end of a long list and the empty
 * home's 已完成订单 tapped clear of the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Every test signs in with this one number, so all of them see the same shop and the orders it
     * has gathered.
     */
    private static final String PHONE = "13800000601";
    /**
     * Shared stub record: tests set its bizStatus before opening home, and the slide changes it.
     * In these tests 2 goes with 店铺休息中 and 1 with 店铺营业中.
     */
    private static AccountRoutes.ShopRecord shop;

    @BeforeClass
    public static void servers() {
        LocalServers.start();
        shop = StubServers.api().accounts.addShop(PHONE, "Noodle House");
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    /**
     * Speech after a noted index: the spoken list grows across the whole run, so checking it whole
     * would match older announcements. from must not exceed the list's size, or subList throws.
     */
    private static List<String> spokenSince(int from) {
        List<String> spoken = SpeechSynthesizer.getSpoken();
        return spoken.subList(from, spoken.size());
    }

    @Test
    public void homeShowsTheDashboardAndTheShopsOrders() {
        // The shop rests, so the NEW order waits for the merchant. The second order is already
        // PREPARING, so the page shows a waiting order and one being prepared.
        shop.bizStatus = 2;
        OrderRoutes.OrderRecord waiting = StubServers.api().orders.newOrder(shop.shopId).item("Noodles", 2, 1500);
        StubServers.api().orders.newOrder(shop.shopId).item("Tea", 1, 500).status = OrderRoutes.PREPARING;

        MainActivity main = OrdersTestSupport.home(PHONE);
        awaitText(main, "Noodles");
        awaitText(main, "Tea");
        View home = page(main);
        assertNotNull(FromStart.find(home, "待接单"));
        assertNotNull(FromStart.find(home, "出餐完成"));
        assertNotNull(FromStart.find(home, "店铺休息中"));
        assertNotNull(FromStart.find(home, "右滑开始接单"));
        // a card's dish rows are inset from its edges like its number
        int[] dish = new int[2];
        int[] number = new int[2];
        FromStart.find(home, "Noodles").getLocationInWindow(dish);
        home.findViewById(R.id.merchant_order_number).getLocationInWindow(number);
        assertEquals(number[0], dish[0]);
        // today's figures: the shop's valid orders
        long valid = StubServers.api().orders.ordersOf(shop.shopId).stream().filter(o -> o.status != OrderRoutes.CANCELLED).count();
        View tile = home.findViewById(R.id.merchant_order_dashboard_achievement_one);
        assertEquals("有效订单", ((TextView) tile.findViewById(R.id.text)).getText().toString());
        assertEquals(String.valueOf(valid), ((TextView) tile.findViewById(R.id.value)).getText().toString());
        // a resting shop leaves the new order to the merchant
        assertEquals(OrderRoutes.NEW, waiting.status);
        // with the first list in, the page has started the polling service
        Intent started;
        // Started services queue up in the shadow. They are drained until the MerchantService
        // start is found and any others are skipped. If none was started, started ends null and
        // the next assert fails.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !MerchantService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        // The intent must carry 101 under this extra key; 0 is only the default returned when the
        // extra is absent.
        assertEquals(101, started.getIntExtra("MerchantService.Key.Intent", 0));
    }

    @Test
    public void slideTakesTheShopOnlineWithItsWaitingOrderAndOfflineAgain() {
        shop.bizStatus = 2;
        OrderRoutes.OrderRecord waiting = StubServers.api().orders.newOrder(shop.shopId).item("Dumplings", 3, 1200);
        // Notes the speech list's length before home opens, so only announcements from this test
        // are checked.
        int from = SpeechSynthesizer.getSpoken().size();
        MainActivity main = OrdersTestSupport.home(PHONE);
        awaitText(main, "Dumplings");
        awaitText(main, "店铺休息中");

        OrdersTestSupport.slide(main.findViewById(R.id.slide_button));
        awaitText(main, "店铺营业中");
        // Going online takes in the waiting order. It moves to PREPARING and its number is spoken
        // with the stub's orderIndex; for example, index 7 gives 你有新订单，7号.
        FromStart.waitUntil(() -> waiting.status == OrderRoutes.PREPARING
                && spokenSince(from).contains("你有新订单，" + waiting.orderIndex + "号"));
        assertEquals(1, shop.bizStatus);
        FromStart.waitUntil(() -> spokenSince(from).contains("店铺营业中"));

        // A second slide goes offline. With an order still being prepared, a notice must be
        // dismissed with 我知道了 before the shop rests and bizStatus becomes 2.
        OrdersTestSupport.slide(main.findViewById(R.id.slide_button));
        // the orders still being prepared are pointed out
        View screen = main.getWindow().getDecorView();
        FromStart.waitUntil(() -> FromStart.find(screen, "我知道了") != null);
        FromStart.click(screen, "我知道了");
        awaitText(main, "店铺休息中");
        assertEquals(2, shop.bizStatus);
        FromStart.waitUntil(() -> spokenSince(from).contains("店铺休息中"));
    }

    @Test
    public void pullingTheListOfAnOpenShopConfirmsTheNewOrderAndAnnouncesIt() {
        shop.bizStatus = 1;
        MainActivity main = OrdersTestSupport.home(PHONE);
        awaitText(main, "店铺营业中");
        // The index is taken once the open state is shown, so only speech after the new order is
        // checked.
        int from = SpeechSynthesizer.getSpoken().size();

        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Wonton", 2, 800);
        // The pull makes the list fetch again. With the shop open, the app confirms the new order
        // by itself (PREPARING) and announces it.
        OrdersTestSupport.pull(page(main).findViewById(R.id.fl_order_list_container));
        FromStart.waitUntil(() -> order.status == OrderRoutes.PREPARING
                && spokenSince(from).contains("你有新订单，" + order.orderIndex + "号"));
        awaitText(main, "Wonton");
    }

    @Test
    public void pushedNewOrderToAnOpenShopIsConfirmedListedAndAnnounced() throws Exception {
        shop.bizStatus = 1;
        MainActivity main = OrdersTestSupport.home(PHONE);
        awaitText(main, "店铺营业中");
        // Waits up to 5000 ms for the app to open its push link before the order is pushed; the
        // push must then report a positive result.
        assertTrue(PushLinkServer.get().awaitLink(5000));
        int from = SpeechSynthesizer.getSpoken().size();

        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Buns", 4, 300);
        assertTrue(StubServers.api().orders.pushNewOrder(order) > 0);
        awaitText(main, "Buns");
        FromStart.waitUntil(() -> spokenSince(from).contains("你有新订单，" + order.orderIndex + "号"));
        assertEquals(OrderRoutes.PREPARING, order.status);
    }

    @Test
    public void theEndOfALongListAndTheEmptyHomesButtonRestAboveTheDashboard() {
        shop.bizStatus = 1;
        // Six PREPARING orders, Rice 1 to Rice 6, so the list can be scrolled to a last card.
        for (int i = 1; i <= 6; i++) {
            StubServers.api().orders.newOrder(shop.shopId).item("Rice " + i, 1, 900).status = OrderRoutes.PREPARING;
        }
        MainActivity main = OrdersTestSupport.home(PHONE);
        awaitText(main, "店铺营业中");
        awaitText(main, "Rice 6");
        View screen = main.getWindow().getDecorView();
        // Window y of the collapsed dashboard's top and of the floating buttons' top. A view's
        // bottom edge must not pass either of them.
        int panelTop = topInWindow(main.findViewById(R.id.dashboard));
        int buttonsTop = topInWindow(main.findViewById(R.id.button_group));

        // the list scrolled to its end: its last card's dishes and 出餐完成 rest above the collapsed
        // panel and the floating buttons (呼叫, 库存), and a tap on 出餐完成 moves the order on
        View list = page(main).findViewById(R.id.fl_order_list_container);
        // Descends through first children of the list container until the RecyclerView is reached;
        // each wrapper on the way must be a ViewGroup whose first child leads there.
        while (!(list instanceof RecyclerView)) {
            list = ((ViewGroup) list).getChildAt(0);
        }
        RecyclerView orders = (RecyclerView) list;
        // Scrolls to the last adapter position, then runs the main looper so the rows are laid out
        // before they are measured.
        orders.scrollToPosition(orders.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        View card = null;
        // Keeps the attached row with the highest child index that has merchant_order_action. If
        // no row has it, card stays null.
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (orders.getChildAt(i).findViewById(R.id.merchant_order_action) != null) {
                card = orders.getChildAt(i);
            }
        }
        List<String> shown = FromStart.texts(card);
        // Finds which order the card shows by matching a PREPARING order's first item name against
        // the card's texts.
        OrderRoutes.OrderRecord last = StubServers.api().orders.ordersOf(shop.shopId).stream()
                .filter(o -> o.status == OrderRoutes.PREPARING && shown.contains(o.items.get(0).name)).findFirst().get();
        View ready = FromStart.find(card, "出餐完成");
        // The bottom of 出餐完成 is its top plus its height; for example, top 1500 and height 100 end
        // at 1600, which must be at most the panel's top.
        assertTrue("出餐完成 ends at " + (topInWindow(ready) + ready.getHeight()) + ", the panel starts at " + panelTop,
                topInWindow(ready) + ready.getHeight() <= panelTop);
        assertTrue("出餐完成 ends at " + (topInWindow(ready) + ready.getHeight()) + ", the floating buttons start at " + buttonsTop,
                topInWindow(ready) + ready.getHeight() <= buttonsTop);
        // Tapped through the screen, not with performClick, so if the panel or the buttons covered
        // it they would take the touch and the order would not reach DELIVERING.
        tap(screen, ready);
        FromStart.waitUntil(() -> last.status == OrderRoutes.DELIVERING);

        // with no order left the empty home's 已完成订单 rests above the panel and opens the history
        for (OrderRoutes.OrderRecord o : StubServers.api().orders.ordersOf(shop.shopId)) {
            o.status = OrderRoutes.FINISHED;
        }
        // Back to the top and laid out again before the pull.
        orders.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        OrdersTestSupport.pull(page(main).findViewById(R.id.fl_order_list_container));
        View empty = page(main).findViewById(R.id.fl_background_container);
        View finished = empty.findViewById(R.id.btn_finished_orders);
        FromStart.waitUntil(() -> empty.isShown() && finished.isShown());
        assertTrue("已完成订单 ends at " + (topInWindow(finished) + finished.getHeight()) + ", the panel starts at " + panelTop,
                topInWindow(finished) + finished.getHeight() <= panelTop);
        tap(screen, finished);
        FromStart.waitUntil(() -> FromStart.top(main) instanceof OrderHistoryPage);
    }

    /**
     * Window y of the view's top edge; getLocationInWindow fills the array with x then y.
     */
    private static int topInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** A finger's tap on the screen at the middle of the view: whatever lies on top there takes it. */
    private static void tap(View screen, View view) {
        // The centre of the view: for example, left 40 and width 200 give x 140. DOWN and then UP,
        // 50 ms later, are dispatched at that point to the given root view, and the main looper is
        // then run so the click's work is done before the caller checks.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
