package com.didi.soda.merchant.business.order.common.api;

import com.didi.soda.merchant.business.account.common.model.BizStatusEntity;
import com.didi.soda.merchant.business.home.common.model.DashboardEntity;
import com.didi.soda.merchant.business.order.common.model.OrderCancelReason;
import com.didi.soda.merchant.business.order.common.model.OrderConfirmedIds;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.business.order.common.model.OrderHistoryListResult;
import com.didi.soda.merchant.business.order.common.model.OrderListResult;
import com.didi.soda.merchant.business.order.common.model.OrderSearchResult;
import com.didi.soda.merchant.common.model.PlaceholderModel;
import com.didi.soda.merchant.common.model.TicketEntity;
import com.didi.soda.merchant.common.model.TicketInstructionEntity;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.FormRequestSerializer;
import com.didi.soda.merchant.common.net.GsonResponseDeserializer;
import com.didi.soda.merchant.common.net.JsonResponseDeserializer;
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.a;
import com.didichuxing.foundation.rpc.annotation.b;
import com.didichuxing.foundation.rpc.annotation.i;
import com.didichuxing.foundation.rpc.annotation.j;

import io.reactivex.ae;

/**
 * The /bench endpoints and cancelOrder use JsonResponseDeserializer; all other methods use
 * GsonResponseDeserializer. A result type has to fit the class named on its method.
 */
public interface OrderApi extends RpcService {
    @e
    @b(a = JsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/bench/order/history")
    @i(a = FormRequestSerializer.class)
    Rpc fetchHistory(@a(a = "type") int type, @a(a = "startTime") long startime,
                     @a(a = "endTime") long endTime, @a(a = "page") int page,
                     @a(a = "pageSize") int pageSize, @j(a = ThreadType.MAIN) BaseRpcCallback<OrderHistoryListResult> callback);

    @e
    @b(a = JsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/bench/order/dailyOrders")
    @i(a = FormRequestSerializer.class)
    OrderListResult fetchDailyOrders();

    /**
     * Uses the same path as fetchDailyOrders. This one hands the OrderListResult to the callback
     * instead of returning it.
     */
    @e
    @b(a = JsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/bench/order/dailyOrders")
    @i(a = FormRequestSerializer.class)
    Rpc fetchDailyOrdersAsync(@j(a = ThreadType.MAIN) BaseRpcCallback<OrderListResult> callback);

    @e
    @b(a = JsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/bench/order/search")
    @i(a = FormRequestSerializer.class)
    Rpc searchOrders(@a(a = "query") String query, @a(a = "page") int page, @j(a = ThreadType.MAIN) BaseRpcCallback<OrderSearchResult> callback);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/order/detail")
    @i(a = FormRequestSerializer.class)
    ae<OrderDetailEntity> fetchOrderDetail(@a(a = "orderId") String orderId);

    /**
     * orderIds is a single String, so several ids have to be joined into one value before the
     * call.
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/order/confirm")
    @i(a = FormRequestSerializer.class)
    ae<OrderConfirmedIds> confirmOrders(@a(a = "orderIds") String orderIds);

    /**
     * reasonId is a String, matching OrderCancelReason.Item.id.
     */
    @e
    @b(a = JsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/order/cancel")
    @i(a = FormRequestSerializer.class)
    Rpc cancelOrder(@a(a = "orderId") String orderId, @a(a = "reason") String reason,
        @a(a = "reasonId") String reasonId, @j(a = ThreadType.MAIN) BaseRpcCallback<PlaceholderModel> callback);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/order/fullrefund")
    @i(a = FormRequestSerializer.class)
    ae<Object> refundOrder(@a(a = "orderId") String orderId);

    /**
     * deliveryType is an int, like OrderDetailEntity.deliveryType.
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/order/cancelReasonList")
    @i(a = FormRequestSerializer.class)
    Rpc fetchCancelReasons(@a(a = "deliveryType") int deliveryType, @j(a = ThreadType.MAIN) BaseRpcCallback<OrderCancelReason> callback);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/dashboard")
    @i(a = FormRequestSerializer.class)
    ae<DashboardEntity> fetchDashboard();

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/open")
    @i(a = FormRequestSerializer.class)
    BizStatusEntity openShop();

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/close")
    @i(a = FormRequestSerializer.class)
    BizStatusEntity closeShop();

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/order/order/setAckEvent")
    @i(a = FormRequestSerializer.class)
    ae<Object> ackOrderEvent(@a(a = "orderId") String orderId, @a(a = "ackId") String ackId, @a(a = "ackEventStatus") int ackEventStatus);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/order/ticketDetail")
    @i(a = FormRequestSerializer.class)
    TicketEntity fetchTicket(@a(a = "orderId") String orderId, @a(a = "ticketType") int ticketType);

    /**
     * The Java parameter printModel carries the string "printerModel".
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/order/ticket/printer")
    @i(a = FormRequestSerializer.class)
    TicketInstructionEntity printTicket(@a(a = "orderId") String orderId, @a(a = "printType") int printType,
        @a(a = "ticketType") int ticketType, @a(a = "manufacturer") String manufacturer,
        @a(a = "printerModel") String printModel, @a(a = "shopName") String shopName);
}
