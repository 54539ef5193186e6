package com.didi.soda.merchant.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.didi.soda.merchant.business.order.common.model.OrderListResult;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.common.model.AppConfig;
import com.didi.soda.merchant.common.net.ApiResponse;
import com.didi.soda.merchant.common.net.GsonResponseDeserializer;
import com.didi.soda.merchant.common.net.JsonResponseDeserializer;
import com.didi.soda.merchant.common.net.ResultHandler;
import com.didi.soda.rpc.AbstractDeserializer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The app's own deserializers and ResultHandler read what the merchant API stand-in answers, sent
 * a form body as the app sends it: a placed order arrives as the shop's unconfirmed order with its
 * dishes, and a request without a live ticket gets the app's sign-out errno and no data.
 */
public class MerchantApiEnvelopeTest {

    @BeforeClass
    public static void startServers() {
        LocalServers.start();
    }

    private static ApiResponse<?> post(String path, String form, AbstractDeserializer deserializer) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("merchant.api.url") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return (ApiResponse<?>) deserializer.deserialize(in);
        }
    }

    @Test
    public void placedOrderReachesTheOrderList() throws Exception {
        String phone = "13800005555";
        String ticket = PassportServer.issueTicket(phone);
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop(phone, "测试门店");
        OrderRoutes.OrderRecord order = StubServers.api().orders.newOrder(shop.shopId).item("宫保鸡丁", 2, 2800);

        ApiResponse<?> response = post("/bench/order/dailyOrders", "token=" + ticket + "&shopId=" + shop.shopId
                + "&phone=" + phone, new JsonResponseDeserializer(OrderListResult.class));
        OrderListResult result = (OrderListResult) new ResultHandler().handleResult(response);

        assertEquals(Collections.singletonList(order.orderId), result.unconfirmed);
        OrderV2 listed = result.serving.get(0);
        assertEquals(1, listed.displayStatus);
        assertEquals("宫保鸡丁", listed.itemList.get(0).itemName);
        assertEquals(5600L, listed.itemList.get(0).totalPrice);
    }

    @Test
    public void noLiveTicketGetsTheSignOutCode() throws Exception {
        ApiResponse<?> response = post("/auth/appConfig", "token=unknown", new GsonResponseDeserializer(AppConfig.class));

        assertEquals(990003, response.getCode());
        assertNull(new ResultHandler().handleResult(response));
    }
}
