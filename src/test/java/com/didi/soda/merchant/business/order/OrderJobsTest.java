package com.didi.soda.merchant.business.order;

import static com.didi.soda.merchant.business.order.OrdersTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.order.common.model.OrderCancelReason;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.business.order.common.model.OrderHistoryListResult;
import com.didi.soda.merchant.business.order.common.model.OrderSearchResult;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.model.PlaceholderModel;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.OrderRoutes;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The order jobs through OrderRepo against the merchant API stand-in: the shop goes offline and
 * online, an order's detail, cancel with a reason, full refund, a day's history by tab with paging,
 * and search by number.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    private static OrderRepo repo() {
        return RepoAccess.getRepo(OrderRepo.class);
    }

    private static <T> T call(java.util.function.Consumer<BaseRpcCallback<T>> rpc) {
        final AtomicReference<Object> result = new AtomicReference<>();
        rpc.accept(new BaseRpcCallback<T>() {
            @Override
            public void onRpcSuccess(T t) {
                result.set(t == null ? new Object() : t);
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                result.set(e);
            }
        });
        await(() -> result.get() != null);
        if (result.get() instanceof SFRpcException) {
            throw new AssertionError(((SFRpcException) result.get()).getMessage());
        }
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    @Test
    public void shopGoesOfflineAndOnline() {
        AccountRoutes.ShopRecord shop = OrdersTestSupport.signInToShop("13700000021", 1);
        final boolean[] done = new boolean[2];
        repo().closeShop(null, () -> done[0] = true, e -> false);
        await(() -> done[0]);
        assertEquals(2, shop.bizStatus);
        assertEquals(2, RepoAccess.getRepo(MerchantRepo.class).getShop().getOpenStatus());

        repo().openShop(null, () -> done[1] = true, e -> false);
        await(() -> done[1]);
        assertEquals(1, shop.bizStatus);
        assertEquals(1, RepoAccess.getRepo(MerchantRepo.class).getShop().getOpenStatus());
    }

    @Test
    public void detailShowsTheOrdersLinesAndPrices() {
        AccountRoutes.ShopRecord shop = OrdersTestSupport.signInToShop("13700000022", 2);
        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId)
                .item("Noodles", 2, 1500).item("Tea", 1, 500);
        final AtomicReference<OrderDetailEntity> detail = new AtomicReference<>();
        repo().observeOrderDetail().subscribe(detail::set);

        repo().loadOrderDetail(null, order.orderId, () -> { });
        await(() -> detail.get() != null);
        assertEquals(order.orderId, detail.get().orderId);
        assertEquals("Noodles", detail.get().menu.get(0).itemList.get(0).name);
        assertEquals(2, detail.get().menu.get(0).itemList.get(0).count);
        assertEquals("¥35.00", detail.get().originExpectedIncomeText);
    }

    @Test
    public void cancelWithAReasonAndRefundChangeTheOrderOnTheServer() {
        AccountRoutes.ShopRecord shop = OrdersTestSupport.signInToShop("13700000023", 2);
        OrderRoutes.OrderRecord cancelled = StubServers.api().orders.newOrder(shop.shopId).item("Rice", 1, 900);
        OrderCancelReason reasons = call(cb -> repo().fetchCancelReasons(null, 1, cb));
        OrderCancelReason.Item reason = reasons.items.get(0);
        call((BaseRpcCallback<PlaceholderModel> cb) -> repo().submitOrderAction(null, cancelled.orderId, reason.msg, reason.id, cb));
        assertEquals(OrderRoutes.CANCELLED, cancelled.status);
        assertEquals(reason.msg, cancelled.cancelReason);

        OrderRoutes.OrderRecord refunded = StubServers.api().orders.newOrder(shop.shopId).item("Soup", 1, 800);
        refunded.status = OrderRoutes.FINISHED;
        final boolean[] done = new boolean[1];
        repo().updateOrderStatus(null, refunded.orderId, o -> done[0] = true);
        await(() -> done[0]);
        assertEquals(OrderRoutes.CANCELLED, refunded.status);
        assertTrue(refunded.refundTime > 0);
    }

    @Test
    public void historyListsADaysOrdersByTabAndPagesOn() {
        AccountRoutes.ShopRecord shop = OrdersTestSupport.signInToShop("13700000024", 2);
        for (int i = 0; i < 21; i++) {
            StubServers.api().orders.newOrder(shop.shopId).item("Bun", 1, 300).status = OrderRoutes.FINISHED;
        }
        StubServers.api().orders.newOrder(shop.shopId).item("Bun", 1, 300).status = OrderRoutes.CANCELLED;
        long now = System.currentTimeMillis() / 1000L;
        long start = now - 86400;

        OrderHistoryListResult all = call(cb -> repo().fetchOrderPage(null, 0, start, now + 60, 1, cb));
        OrderHistoryListResult next = call(cb -> repo().fetchOrderPage(null, 0, start, now + 60, 2, cb));
        OrderHistoryListResult cancelledTab = call(cb -> repo().fetchOrderPage(null, 2, start, now + 60, 1, cb));
        assertEquals(20, all.orderList.size());
        assertEquals(2, next.orderList.size());
        assertEquals(1, cancelledTab.orderList.size());
    }

    @Test
    public void searchFindsAnOrderByItsNumberAndNothingForAnUnknownOne() {
        AccountRoutes.ShopRecord shop = OrdersTestSupport.signInToShop("13700000025", 2);
        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Cake", 1, 1000);

        OrderSearchResult found = call(cb -> repo().fetchOrderDetail(null, String.valueOf(order.orderIndex), cb));
        OrderSearchResult unknown = call(cb -> repo().fetchOrderDetail(null, "9999", cb));
        assertEquals(order.orderId, found.searchResult.get(0).orderId);
        assertTrue(unknown.searchResult.isEmpty());
    }
}
