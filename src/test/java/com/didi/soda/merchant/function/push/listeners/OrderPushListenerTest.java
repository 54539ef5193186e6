package com.didi.soda.merchant.function.push.listeners;

import static com.didi.soda.merchant.business.order.OrdersTestSupport.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.app.nova.foundation.service.ServiceManager;
import com.didi.push.IPushManger;
import com.didi.soda.merchant.TestBusinessFactory;
import com.didi.soda.merchant.business.order.OrdersTestSupport;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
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

/**
 * A new order pushed by the platform (topic 100) over the push link reaches OrderPushListener,
 * which has the open shop confirm it; the list then holds it and it is announced.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPushListenerTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @Test
    public void pushedNewOrderIsConfirmedListedAndAnnounced() throws Exception {
        AccountRoutes.ShopRecord shop = OrdersTestSupport.signInToShop("13700000011", 1);
        Application app = RuntimeEnvironment.getApplication();
        ServiceManager.getInstance().dispatchBusiness(app, new TestBusinessFactory().createBusiness(app));
        assertTrue(PushLinkServer.get().awaitLink(5000));
        ServiceManager.getInstance().getService(IPushManger.class).registerListener(new OrderPushListener());

        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("Dumplings", 3, 1200);
        assertTrue(StubServers.api().orders.pushNewOrder(order) > 0);

        await(() -> RepoAccess.getRepo(OrderRepo.class).findOngoingOrder(order.orderId) != null
                && SpeechSynthesizer.getSpoken().contains("You have a new order, number " + order.orderIndex));
        assertTrue(order.status == OrderRoutes.PREPARING);
    }
}
