/*
 * Declares the order and shop endpoints. Each method is a POST to its @Path, and its
 * @BodyParameter values are sent form-encoded through FormRequestSerializer. Methods use one of
 * three calling styles: return an Rpc and hand the parsed result to a BaseRpcCallback, return an
 * RxJava Single, or return the parsed entity directly. Every callback parameter carries
 * ThreadType.MAIN. The keys sent are the annotation values, not the Java parameter names.
 */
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
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.j;

import io.reactivex.Single;

/**
 * The /bench endpoints and submitOrderAction use JsonResponseDeserializer; all other methods use
 * GsonResponseDeserializer. A result type has to fit the class named on its method.
 */
public interface OrderApi extends RpcService {
    /**
     * The Java parameter startime is still sent under the key startTime. Along with the time
     * range, the page number and page size are sent, and the parsed OrderHistoryListResult goes to
     * the callback, not to the return value.
     */
    @Post
    @Deserialization(value = JsonResponseDeserializer.class)
    @Path(value = "/bench/order/history")
    @Serialization(value = FormRequestSerializer.class)
    Rpc getOrderHistory(@BodyParameter(value = "type") int type, @BodyParameter(value = "startTime") long startime,
                     @BodyParameter(value = "endTime") long endTime, @BodyParameter(value = "page") int page,
                     @BodyParameter(value = "pageSize") int pageSize, @j(a = ThreadType.MAIN) BaseRpcCallback<OrderHistoryListResult> callback);

    /**
     * Returns the parsed OrderListResult directly, without a callback or Single.
     */
    @Post
    @Deserialization(value = JsonResponseDeserializer.class)
    @Path(value = "/bench/order/dailyOrders")
    @Serialization(value = FormRequestSerializer.class)
    OrderListResult fetchOrderList();

    /**
     * Uses the same path as fetchOrderList. This one hands the OrderListResult to the callback
     * instead of returning it.
     */
    @Post
    @Deserialization(value = JsonResponseDeserializer.class)
    @Path(value = "/bench/order/dailyOrders")
    @Serialization(value = FormRequestSerializer.class)
    Rpc fetchOrderListAsync(@j(a = ThreadType.MAIN) BaseRpcCallback<OrderListResult> callback);

    /**
     * Only query and page are sent; unlike getOrderHistory, no page size goes with them.
     */
    @Post
    @Deserialization(value = JsonResponseDeserializer.class)
    @Path(value = "/bench/order/search")
    @Serialization(value = FormRequestSerializer.class)
    Rpc searchOrder(@BodyParameter(value = "query") String query, @BodyParameter(value = "page") int page, @j(a = ThreadType.MAIN) BaseRpcCallback<OrderSearchResult> callback);

    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/order/detail")
    @Serialization(value = FormRequestSerializer.class)
    Single<OrderDetailEntity> getOrderDetail(@BodyParameter(value = "orderId") String orderId);

    /**
     * Several orders go through one string field, so their ids must be packed into orderIds before
     * the call. The response is parsed as OrderConfirmedIds.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/order/confirm")
    @Serialization(value = FormRequestSerializer.class)
    Single<OrderConfirmedIds> confirmOrders(@BodyParameter(value = "orderIds") String orderIds);

    /**
     * Posts to the cancel path with both the reason text and its id. The reasonId value
     * corresponds to the reasonId key of OrderCancelReason.Item, and the response is parsed into
     * PlaceholderModel.
     */
    @Post
    @Deserialization(value = JsonResponseDeserializer.class)
    @Path(value = "/order/cancel")
    @Serialization(value = FormRequestSerializer.class)
    Rpc submitOrderAction(@BodyParameter(value = "orderId") String orderId, @BodyParameter(value = "reason") String reason,
        @BodyParameter(value = "reasonId") String reasonId, @j(a = ThreadType.MAIN) BaseRpcCallback<PlaceholderModel> callback);

    /**
     * Posts one orderId to the full-refund path. The Single is typed Object, so no response fields
     * are read through this interface.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/order/fullrefund")
    @Serialization(value = FormRequestSerializer.class)
    Single<Object> updateOrderStatus(@BodyParameter(value = "orderId") String orderId);

    /**
     * Moves an order on from the status its action names (extData carries that status, for
     * example "2" meal ready, "3" delivered); completeType 1 is the shop's own tap.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/order/complete")
    @Serialization(value = FormRequestSerializer.class)
    Single<Object> completeOrder(@BodyParameter(value = "orderId") String orderId, @BodyParameter(value = "extData") String extData,
        @BodyParameter(value = "completeType") int completeType);

    /**
     * Reasons are requested for one deliveryType and arrive in the callback as an
     * OrderCancelReason.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/order/cancelReasonList")
    @Serialization(value = FormRequestSerializer.class)
    Rpc getCancelReasons(@BodyParameter(value = "deliveryType") int deliveryType, @j(a = ThreadType.MAIN) BaseRpcCallback<OrderCancelReason> callback);

    /**
     * Sends no body fields; the Single emits the parsed DashboardEntity.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/dashboard")
    @Serialization(value = FormRequestSerializer.class)
    Single<DashboardEntity> getDashboard();

    /**
     * Like closeShop, sends no body fields and returns the parsed BizStatusEntity directly.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/open")
    @Serialization(value = FormRequestSerializer.class)
    BizStatusEntity openShop();

    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/close")
    @Serialization(value = FormRequestSerializer.class)
    BizStatusEntity closeShop();

    /**
     * Sends orderId, ackId and ackEventStatus to the setAckEvent path; the Single is typed Object.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/order/order/setAckEvent")
    @Serialization(value = FormRequestSerializer.class)
    Single<Object> ackTicketPrint(@BodyParameter(value = "orderId") String orderId, @BodyParameter(value = "ackId") String ackId, @BodyParameter(value = "ackEventStatus") int ackEventStatus);

    /**
     * Keyed by orderId and ticketType, and returns the parsed TicketEntity directly.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/order/ticketDetail")
    @Serialization(value = FormRequestSerializer.class)
    TicketEntity getTicketDetail(@BodyParameter(value = "orderId") String orderId, @BodyParameter(value = "ticketType") int ticketType);

    /**
     * The Java parameter printModel is sent under the key printerModel. The manufacturer, print
     * type, ticket type and shop name go with it.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/order/ticket/printer")
    @Serialization(value = FormRequestSerializer.class)
    TicketInstructionEntity getTicketInstruction(@BodyParameter(value = "orderId") String orderId, @BodyParameter(value = "printType") int printType,
        @BodyParameter(value = "ticketType") int ticketType, @BodyParameter(value = "manufacturer") String manufacturer,
        @BodyParameter(value = "printerModel") String printModel, @BodyParameter(value = "shopName") String shopName);
}
