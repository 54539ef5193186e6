package com.didi.soda.merchant.business.home;

import static com.didi.soda.merchant.business.order.OrdersTestSupport.awaitText;
import static com.didi.soda.merchant.business.order.OrdersTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.OrdersTestSupport;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.service.MerchantService;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.OrderRoutes;
import com.didi.soda.merchant.stub.PushLinkServer;
import com.didi.soda.merchant.stub.StubServers;
import com.didi.speechsynthesizer.SpeechSynthesizer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The home page's jobs from the program's start, for one merchant (the app stays signed in
 * between the methods): the dashboard and the order list, the shop taken online by the slide
 * (which takes in the order that waited) and offline again, and a new order pushed to an open
 * shop, which the app confirms and announces by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static final String PHONE = "13800000601";
    private static AccountRoutes.ShopRecord shop;

    @BeforeClass
    public static void servers() {
        LocalServers.start();
        shop = StubServers.api().accounts.addShop(PHONE, "Noodle House");
    }

    private static List<String> spokenSince(int from) {
        List<String> spoken = SpeechSynthesizer.getSpoken();
        return spoken.subList(from, spoken.size());
    }

    @Test
    public void homeShowsTheDashboardAndTheShopsOrders() {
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
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !MerchantService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        assertEquals(101, started.getIntExtra("MerchantService.Key.Intent", 0));
    }

    @Test
    public void slideTakesTheShopOnlineWithItsWaitingOrderAndOfflineAgain() {
        shop.bizStatus = 2;
        OrderRoutes.OrderRecord waiting = StubServers.api().orders.newOrder(shop.shopId).item("Dumplings", 3, 1200);
        int from = SpeechSynthesizer.getSpoken().size();
        MainActivity main = OrdersTestSupport.home(PHONE);
        awaitText(main, "Dumplings");
        awaitText(main, "店铺休息中");

        OrdersTestSupport.slide(main.findViewById(R.id.slide_button));
        awaitText(main, "店铺营业中");
        FromStart.waitUntil(() -> waiting.status == OrderRoutes.PREPARING
                && spokenSince(from).contains("你有新订单，" + waiting.orderIndex + "号"));
        assertEquals(1, shop.bizStatus);
        FromStart.waitUntil(() -> spokenSince(from).contains("店铺营业中"));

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
        int from = SpeechSynthesizer.getSpoken().size();

        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Wonton", 2, 800);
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
        assertTrue(PushLinkServer.get().awaitLink(5000));
        int from = SpeechSynthesizer.getSpoken().size();

        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Buns", 4, 300);
        assertTrue(StubServers.api().orders.pushNewOrder(order) > 0);
        awaitText(main, "Buns");
        FromStart.waitUntil(() -> spokenSince(from).contains("你有新订单，" + order.orderIndex + "号"));
        assertEquals(OrderRoutes.PREPARING, order.status);
    }
}
