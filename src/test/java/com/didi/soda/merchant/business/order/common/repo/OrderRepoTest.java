package com.didi.soda.merchant.business.order.common.repo;

import static com.didi.soda.merchant.business.order.OrdersTestSupport.await;
import static org.junit.Assert.assertEquals;

import com.didi.soda.merchant.business.order.OrdersTestSupport;
import com.didi.soda.merchant.business.order.common.model.OrderListResult;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.OrderRoutes;
import com.didi.soda.merchant.stub.StubServers;
import com.didi.speechsynthesizer.SpeechSynthesizer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * OrderRepo's rules against the merchant API stand-in: an open shop confirms new orders on its own
 * and announces each; a resting shop does not; an unforced refresh waits out AppConfig's polling
 * interval.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRepoTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    private int count(String path) {
        int n = 0;
        for (String line : StubServers.api().requestLog()) {
            if (line.endsWith(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void openShopConfirmsNewOrdersAndAnnouncesThem() {
        AccountRoutes.ShopRecord shop = OrdersTestSupport.signInToShop("13700000001", 1);
        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Noodles", 2, 1500);

        RepoAccess.getRepo(OrderRepo.class).refreshOrderList(null, true);

        await(() -> order.status == OrderRoutes.PREPARING
                && SpeechSynthesizer.getSpoken().contains("You have a new order, number " + order.orderIndex));
        await(() -> RepoAccess.getRepo(OrderRepo.class).findOngoingOrder(order.orderId) != null);
    }

    @Test
    public void restingShopLeavesNewOrdersToTheMerchant() {
        AccountRoutes.ShopRecord shop = OrdersTestSupport.signInToShop("13700000002", 2);
        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Rice", 1, 900);

        RepoAccess.getRepo(OrderRepo.class).refreshOrderList(null, true);

        await(() -> RepoAccess.getRepo(OrderRepo.class).findOngoingOrder(order.orderId) != null);
        assertEquals(OrderRoutes.NEW, order.status);
        assertEquals(0, count("/order/confirm"));
    }

    @Test
    public void unforcedRefreshWaitsForThePollingInterval() {
        OrdersTestSupport.signInToShop("13700000003", 2);
        OrderRepo repo = RepoAccess.getRepo(OrderRepo.class);
        int before = count("/bench/order/dailyOrders");

        final boolean[] refreshed = new boolean[1];
        repo.refreshOrderListWithCallback(null, new BaseRpcCallback<OrderListResult>() {
            @Override
            public void onRpcSuccess(OrderListResult result) {
                refreshed[0] = true;
            }
        });
        await(() -> refreshed[0]);
        repo.refreshOrderList(null, false);
        long settle = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > settle);

        // AppConfig's polling interval (30 s by default) has not passed, so no second fetch
        assertEquals(before + 1, count("/bench/order/dailyOrders"));
        repo.refreshOrderList(null, true);
        await(() -> count("/bench/order/dailyOrders") == before + 2);
    }
}
