/*
 * Stand-in for the merchant API's order and dashboard paths (OrderApi: /bench/order/dailyOrders,
 * /bench/order/history, /bench/order/search, /order/detail, /order/confirm, /order/cancel,
 * /order/fullrefund, /order/cancelReasonList, /order/complete, /order/order/setAckEvent, /shop/dashboard,
 * /shop/open, /shop/close), part of MerchantApiServer. Keeps every shop's orders in memory; a
 * test (or the start runner) places orders with newOrder(shopId).item(...).
 * Order lifecycle kept here (displayStatus): 1 new, waiting for the shop to confirm ("unconfirmed")
 * -> 2 confirmed, being prepared (action "2": meal ready) -> 3 ready, out for delivery (action "3":
 * delivered) -> 4 finished; 5 cancelled (by the shop, or fully refunded). complete(...) moves an
 * order on from the status its action names. Field names follow OrderV2_JsonManualParser and the
 * other *_JsonManualParser classes, OrderDetailEntity, OrderConfirmedIds, OrderCancelReason,
 * DashboardEntity and BizStatusEntity; times are in seconds, money in cents.
 */
package com.didi.soda.merchant.stub;

import com.didi.soda.merchant.stub.AccountRoutes.ShopRecord;
import com.didi.soda.merchant.stub.MerchantApiServer.ApiError;
import com.didi.soda.merchant.stub.MerchantApiServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class OrderRoutes {

    public static final int NEW = 1;
    public static final int PREPARING = 2;
    public static final int DELIVERING = 3;
    public static final int FINISHED = 4;
    public static final int CANCELLED = 5;

    /** errno when the shop may not open yet (HomeDashboardPresenter sends it to the open check). */
    public static final int ERRNO_OPEN_CHECK = 11040;
    /** errno for a forbidden shop (MainPresenter). */
    public static final int ERRNO_SHOP_FORBIDDEN = 12000;
    public static final int ERRNO_ORDER_STATE = 20001;

    private final MerchantApiServer server;
    private final Map<String, OrderRecord> orders = new LinkedHashMap<>();
    /** the notification lines on each shop's dashboard: shopId -> (text, the link it opens) */
    public final Map<String, List<String[]>> notifications = new LinkedHashMap<>();
    private final List<String[]> cancelReasons = new ArrayList<>();
    private final AtomicLong nextOrderId = new AtomicLong(50000001L);

    OrderRoutes(MerchantApiServer server) {
        this.server = server;
        reset();
    }

    // ---------------------------------------------------------------- state

    public static class Item {
        public String itemId;
        public String name;
        public int count;
        /** price of one, in cents */
        public long price;
        public List<String> tags = new ArrayList<>();
    }

    public static class OrderRecord {
        public String orderId;
        public String shopId;
        public int orderIndex;
        public int orderType = 1;
        public int deliveryType = 1;
        public volatile int status = NEW;
        public long createTime = MerchantApiServer.serverSeconds();
        public long shopConfirmTime;
        /** minutes the kitchen has from confirmation */
        public int prepareMinutes = 15;
        public String remark = "";
        public volatile int printed;
        public String printAckId;
        public long deliveryFee = 500;
        public String customerName = "顾客";
        public String customerPhone = "13900000000";
        public String customerUid = "1";
        public String address = "";
        /** the rider who has taken the order (empty until one has) */
        public String riderName = "";
        public String riderPhone = "";
        public String cancelReason;
        public long refundTime;
        public final List<Item> items = new ArrayList<>();
        public final List<long[]> flowTimes = new ArrayList<>();
        public final List<String> flowTexts = new ArrayList<>();

        public OrderRecord item(String name, int count, long priceCents) {
            Item i = new Item();
            i.itemId = orderId + "-" + (items.size() + 1);
            i.name = name;
            i.count = count;
            i.price = priceCents;
            items.add(i);
            return this;
        }

        public OrderRecord remark(String remark) {
            this.remark = remark;
            return this;
        }

        public OrderRecord customer(String name, String phone, String address) {
            this.customerName = name;
            this.customerPhone = phone;
            this.address = address;
            return this;
        }

        public long foodTotal() {
            long total = 0;
            for (Item i : items) {
                total += i.price * i.count;
            }
            return total;
        }

        /** what the shop gets: the food total (the delivery fee goes to the rider). */
        public long expectedIncome() {
            return status == CANCELLED ? 0 : foodTotal();
        }

        public long itemReadyEta() {
            return shopConfirmTime == 0 ? 0 : shopConfirmTime + prepareMinutes * 60L;
        }

        public boolean isActive() {
            return status == NEW || status == PREPARING || status == DELIVERING;
        }

        /** still being prepared after its ready time */
        public boolean isLate() {
            return status == PREPARING && itemReadyEta() > 0 && MerchantApiServer.serverSeconds() > itemReadyEta();
        }

        void flow(String text) {
            flowTimes.add(new long[]{MerchantApiServer.serverSeconds()});
            flowTexts.add(text);
        }
    }

    public synchronized void reset() {
        orders.clear();
        notifications.clear();
        cancelReasons.clear();
        cancelReasons.add(new String[]{"1", "商品已售完"});
        cancelReasons.add(new String[]{"2", "门店太忙，无法接单"});
        cancelReasons.add(new String[]{"3", "门店已打烊"});
        cancelReasons.add(new String[]{"4", "顾客要求取消"});
    }

    /** Places a new order (status 1) in the shop; add its items with item(...). */
    public synchronized OrderRecord newOrder(String shopId) {
        OrderRecord o = new OrderRecord();
        o.orderId = String.valueOf(nextOrderId.getAndIncrement());
        o.shopId = shopId;
        int index = 0;
        long today = startOfToday();
        for (OrderRecord other : orders.values()) {
            if (other.shopId.equals(shopId) && other.createTime >= today) {
                index = Math.max(index, other.orderIndex);
            }
        }
        o.orderIndex = index + 1;
        o.flow("顾客下单");
        orders.put(o.orderId, o);
        return o;
    }

    /**
     * Pushes a placed order to the shop's app as the platform does, through the push link
     * (topic 100, {"orderIds":[id],"shopId":...}); returns how many links took it.
     */
    public int pushNewOrder(OrderRecord o) {
        JsonObject message = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(o.orderId);
        message.add("orderIds", ids);
        message.addProperty("shopId", o.shopId);
        return PushLinkServer.get().deliver(100, message.toString());
    }

    /** The shop's orders, in the order they were placed. */
    public synchronized List<OrderRecord> ordersOf(String shopId) {
        List<OrderRecord> list = new ArrayList<>();
        for (OrderRecord o : orders.values()) {
            if (o.shopId.equals(shopId)) {
                list.add(o);
            }
        }
        return list;
    }

    public synchronized OrderRecord find(String orderId) {
        return orders.get(orderId);
    }

    /** The order of this shop, or an error. */
    synchronized OrderRecord requireOrder(ShopRecord shop, String orderId) throws ApiError {
        OrderRecord o = orderId == null ? null : orders.get(orderId);
        if (o == null || !o.shopId.equals(shop.shopId)) {
            throw new ApiError(MerchantApiServer.ERRNO_NOT_FOUND, "订单不存在");
        }
        return o;
    }

    /** Moves an order on from the status named by its action (2: meal ready, 3: delivered). */
    public synchronized OrderRecord complete(ShopRecord shop, String orderId, int fromStatus) throws ApiError {
        OrderRecord o = requireOrder(shop, orderId);
        if (o.status != fromStatus) {
            throw new ApiError(ERRNO_ORDER_STATE, "订单状态已变化，请刷新");
        }
        if (fromStatus == PREPARING) {
            o.status = DELIVERING;
            o.flow("商家出餐完成");
        } else if (fromStatus == DELIVERING) {
            o.status = FINISHED;
            o.flow("订单已送达");
        } else {
            throw new ApiError(ERRNO_ORDER_STATE, "该订单不能完成");
        }
        return o;
    }

    static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000L;
    }

    static String statusText(OrderRecord o) {
        switch (o.status) {
            case NEW:
                return "待接单";
            case PREPARING:
                return o.isLate() ? "出餐超时" : "备餐中";
            case DELIVERING:
                return "配送中";
            case FINISHED:
                return "已完成";
            default:
                return o.refundTime > 0 ? "已退款" : "已取消";
        }
    }

    // ---------------------------------------------------------------- JSON

    JsonObject orderJson(OrderRecord o) {
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.orderId);
        j.addProperty("orderIndex", o.orderIndex);
        j.addProperty("orderType", o.orderType);
        j.addProperty("displayStatus", o.status);
        j.addProperty("highlight", o.isLate() ? 1 : 0);
        JsonObject info = new JsonObject();
        info.addProperty("tips", o.isLate() ? "已超过出餐时间" : "");
        info.addProperty("statusText", statusText(o));
        info.addProperty("countDown", o.status == PREPARING);
        JsonArray tags = new JsonArray();
        if (o.createTime < startOfToday()) {
            tags.add("昨日订单");
        }
        info.add("tags", tags);
        j.add("displayInfo", info);
        j.add("actions", listActions(o));
        j.addProperty("itemReadyEta", o.itemReadyEta());
        j.addProperty("shopConfirmTime", o.shopConfirmTime);
        j.addProperty("createTime", o.createTime);
        j.addProperty("remark", o.remark);
        j.addProperty("isPrinted", o.printed);
        JsonArray items = new JsonArray();
        for (Item i : o.items) {
            JsonObject item = new JsonObject();
            item.addProperty("itemId", i.itemId);
            item.addProperty("itemName", i.name);
            item.addProperty("count", i.count);
            item.addProperty("totalPrice", i.price * i.count);
            JsonArray itemTags = new JsonArray();
            for (String t : i.tags) {
                itemTags.add(t);
            }
            item.add("tags", itemTags);
            items.add(item);
        }
        j.add("itemList", items);
        j.addProperty("expectedIncome", o.expectedIncome());
        return j;
    }

    private static JsonArray listActions(OrderRecord o) {
        JsonArray actions = new JsonArray();
        if (o.status == PREPARING) {
            actions.add(action(String.valueOf(PREPARING), "出餐完成"));
        } else if (o.status == DELIVERING) {
            actions.add(action(String.valueOf(DELIVERING), "确认送达"));
        }
        return actions;
    }

    private static JsonObject action(String type, String text) {
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.addProperty("text", text);
        return a;
    }

    private static String money(long cents) {
        return String.format(Locale.US, "¥%.2f", cents / 100.0);
    }

    JsonObject detailJson(OrderRecord o) {
        JsonObject d = new JsonObject();
        d.addProperty("orderId", o.orderId);
        d.addProperty("orderIndex", o.orderIndex);
        d.addProperty("itemReadyTime", o.itemReadyEta());
        d.addProperty("shopConfirmTime", o.shopConfirmTime);
        d.addProperty("remark", o.remark);
        d.addProperty("displayType", o.status);
        d.addProperty("displayTypeText", statusText(o));
        d.addProperty("tips", o.cancelReason == null ? "" : "取消原因：" + o.cancelReason);
        d.add("tags", new JsonArray());
        JsonArray actions = new JsonArray();
        if (o.status == NEW || o.status == PREPARING) {
            actions.add(action("101", "取消订单"));
        } else if ((o.status == DELIVERING || o.status == FINISHED) && o.refundTime == 0) {
            actions.add(action("102", "全额退款"));
        }
        d.add("actions", actions);
        JsonObject receiver = new JsonObject();
        receiver.addProperty("name", o.customerName);
        receiver.addProperty("uid", o.customerUid);
        receiver.addProperty("phone", o.customerPhone);
        receiver.addProperty("address", o.address);
        d.add("receiverInfo", receiver);
        JsonObject rider = new JsonObject();
        rider.addProperty("name", o.riderName);
        rider.addProperty("phone", o.riderPhone);
        rider.addProperty("statusText", o.status == DELIVERING ? "配送中" : "");
        rider.addProperty("status", o.status == DELIVERING ? 1 : 0);
        d.add("riderInfo", rider);
        JsonArray flow = new JsonArray();
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        for (int i = 0; i < o.flowTexts.size(); i++) {
            long t = o.flowTimes.get(i)[0];
            JsonObject f = new JsonObject();
            f.addProperty("time", t);
            f.addProperty("displayTime", hm.format(new Date(t * 1000L)));
            f.addProperty("text", o.flowTexts.get(i));
            flow.add(f);
        }
        d.add("orderFlow", flow);
        d.addProperty("expectedIncome", o.expectedIncome());
        JsonArray form = new JsonArray();
        JsonObject formList = new JsonObject();
        JsonArray formItems = new JsonArray();
        formItems.add(formItem("商品小计", money(o.foodTotal())));
        formItems.add(formItem("配送费", money(o.deliveryFee)));
        formList.add("items", formItems);
        form.add(formList);
        d.add("form", form);
        JsonArray menu = new JsonArray();
        JsonObject menuList = new JsonObject();
        JsonArray menuItems = new JsonArray();
        for (Item i : o.items) {
            JsonObject m = new JsonObject();
            m.addProperty("name", i.name);
            m.addProperty("count", i.count);
            m.addProperty("amount", money(i.price * i.count));
            JsonArray tags = new JsonArray();
            for (String t : i.tags) {
                tags.add(t);
            }
            m.add("tags", tags);
            m.addProperty("comment", "");
            m.addProperty("style", 0);
            menuItems.add(m);
        }
        menuList.add("items", menuItems);
        menu.add(menuList);
        d.add("menu", menu);
        d.addProperty("refundedAmountText", o.refundTime > 0 ? money(o.foodTotal()) : "");
        d.addProperty("originExpectedIncomeText", money(o.foodTotal()));
        d.addProperty("expectedIncomeText", money(o.expectedIncome()));
        // what the full refund pays back, the food and the delivery fee (DetailActionPresenter reads it as fullRefundTime)
        d.addProperty("fullRefund", o.foodTotal() + o.deliveryFee);
        d.addProperty("deliveryType", o.deliveryType);
        d.addProperty("orderType", o.orderType);
        d.addProperty("createTime", o.createTime);
        return d;
    }

    private static JsonObject formItem(String name, String price) {
        JsonObject f = new JsonObject();
        f.addProperty("count", 0);
        f.addProperty("priceDisplay", price);
        f.addProperty("name", name);
        f.addProperty("color", "");
        f.add("tags", new JsonArray());
        return f;
    }

    // ---------------------------------------------------------------- paths

    void register() {
        server.route("/bench/order/dailyOrders", this::dailyOrders);
        server.route("/bench/order/history", this::history);
        server.route("/bench/order/search", this::search);
        server.route("/order/detail", this::detail);
        server.route("/order/confirm", this::confirm);
        server.route("/order/cancel", this::cancel);
        server.route("/order/fullrefund", this::refund);
        server.route("/order/cancelReasonList", this::cancelReasonList);
        server.route("/order/complete", this::completeOrder);
        server.route("/order/order/setAckEvent", this::ackEvent);
        server.route("/shop/dashboard", this::dashboard);
        server.route("/shop/open", this::open);
        server.route("/shop/close", this::close);
    }

    synchronized Object dailyOrders(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        JsonArray unconfirmed = new JsonArray();
        JsonArray highlight = new JsonArray();
        JsonArray serving = new JsonArray();
        for (OrderRecord o : orders.values()) {
            if (!o.shopId.equals(shop.shopId) || !o.isActive()) {
                continue;
            }
            if (o.status == NEW) {
                unconfirmed.add(o.orderId);
            }
            (o.isLate() ? highlight : serving).add(orderJson(o));
        }
        JsonObject data = new JsonObject();
        data.add("unconfirmed", unconfirmed);
        data.add("highlight", highlight);
        data.add("serving", serving);
        return data;
    }

    /** type 0 all, 1 finished, 2 cancelled; startTime/endTime in seconds; page from 1. */
    synchronized Object history(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        int type = r.getInt("type", 0);
        long start = seconds(r.getLong("startTime", 0));
        long end = seconds(r.getLong("endTime", Long.MAX_VALUE / 1000L));
        List<OrderRecord> matched = new ArrayList<>();
        for (OrderRecord o : orders.values()) {
            if (!o.shopId.equals(shop.shopId) || o.createTime < start || o.createTime > end) {
                continue;
            }
            if ((type == 0 && !o.isActive()) || (type == 1 && o.status == FINISHED) || (type == 2 && o.status == CANCELLED)) {
                matched.add(0, o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("orderList", page(matched, r.getInt("page", 1), r.getInt("pageSize", 20)));
        return data;
    }

    /** query: an order id, the order's number of the day, or the customer's phone (or its last 4 digits). */
    synchronized Object search(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        String query = r.get("query", "").trim();
        List<OrderRecord> matched = new ArrayList<>();
        if (!query.isEmpty()) {
            for (OrderRecord o : orders.values()) {
                if (!o.shopId.equals(shop.shopId)) {
                    continue;
                }
                if (o.orderId.equals(query) || String.valueOf(o.orderIndex).equals(query)
                        || o.customerPhone.equals(query) || (query.length() == 4 && o.customerPhone.endsWith(query))) {
                    matched.add(0, o);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("searchResult", page(matched, r.getInt("page", 1), 20));
        return data;
    }

    private JsonArray page(List<OrderRecord> list, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * Math.max(1, size));
        for (int i = from; i < list.size() && i < from + size; i++) {
            out.add(orderJson(list.get(i)));
        }
        return out;
    }

    private static long seconds(long t) {
        return t > 100000000000L ? t / 1000L : t;
    }

    synchronized Object detail(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        return detailJson(requireOrder(shop, r.require("orderId")));
    }

    /** orderIds: a JSON array of ids; confirms those still new, returns them as confirmedIds. */
    synchronized Object confirm(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        JsonElement ids = r.getJson("orderIds");
        if (ids == null || !ids.isJsonArray()) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "缺少参数 orderIds");
        }
        JsonArray confirmed = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            OrderRecord o = orders.get(id.getAsString());
            if (o != null && o.shopId.equals(shop.shopId) && o.status == NEW) {
                o.status = PREPARING;
                o.shopConfirmTime = MerchantApiServer.serverSeconds();
                o.flow("商家已接单");
                confirmed.add(o.orderId);
            }
        }
        JsonObject data = new JsonObject();
        data.add("confirmedIds", confirmed);
        return data;
    }

    synchronized Object cancel(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        OrderRecord o = requireOrder(shop, r.require("orderId"));
        if (o.status != NEW && o.status != PREPARING) {
            throw new ApiError(ERRNO_ORDER_STATE, "该订单不能取消");
        }
        o.status = CANCELLED;
        o.cancelReason = r.get("reason", "");
        o.flow("商家取消订单");
        return new JsonObject();
    }

    synchronized Object refund(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        OrderRecord o = requireOrder(shop, r.require("orderId"));
        if ((o.status != DELIVERING && o.status != FINISHED) || o.refundTime > 0) {
            throw new ApiError(ERRNO_ORDER_STATE, "该订单不能退款");
        }
        o.status = CANCELLED;
        o.refundTime = MerchantApiServer.serverSeconds();
        o.flow("商家全额退款");
        return new JsonObject();
    }

    /** OrderApi.completeOrder: extData carries the status the order's action names (2 meal ready, 3 delivered). */
    synchronized Object completeOrder(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        int fromStatus;
        try {
            fromStatus = Integer.parseInt(r.require("extData").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "参数 extData 无效");
        }
        complete(shop, r.require("orderId"), fromStatus);
        return new JsonObject();
    }

    synchronized Object cancelReasonList(Request r) throws ApiError {
        server.requireShop(r);
        JsonArray list = new JsonArray();
        for (String[] reason : cancelReasons) {
            JsonObject item = new JsonObject();
            item.addProperty("reasonId", reason[0]);
            item.addProperty("msg", reason[1]);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The printer reports a ticket: ackEventStatus 1 with the ticket's ackId marks the order printed. */
    synchronized Object ackEvent(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        OrderRecord o = requireOrder(shop, r.require("orderId"));
        String ackId = r.require("ackId");
        if (!ackId.equals(o.printAckId)) {
            throw new ApiError(MerchantApiServer.ERRNO_NOT_FOUND, "小票不存在");
        }
        if (r.getInt("ackEventStatus", 0) == 1) {
            o.printed = 1;
        }
        return new JsonObject();
    }

    synchronized Object dashboard(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        long today = startOfToday();
        int valid = 0;
        int cancelled = 0;
        long income = 0;
        for (OrderRecord o : orders.values()) {
            if (!o.shopId.equals(shop.shopId) || o.createTime < today) {
                continue;
            }
            if (o.status == CANCELLED) {
                cancelled++;
            } else {
                valid++;
                income += o.expectedIncome();
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("shopId", shop.shopId);
        d.addProperty("shopStatus", shop.shopStatus);
        d.addProperty("bizStatus", shop.bizStatus);
        JsonArray stats = new JsonArray();
        stats.add(stat("有效订单", String.valueOf(valid), "单"));
        stats.add(stat("预计收入", String.format(Locale.US, "%.2f", income / 100.0), "元"));
        stats.add(stat("取消订单", String.valueOf(cancelled), "单"));
        d.add("stats", stats);
        JsonArray notes = new JsonArray();
        for (String[] n : notifications.getOrDefault(shop.shopId, new ArrayList<>())) {
            JsonObject note = new JsonObject();
            note.addProperty("text", n[0]);
            note.addProperty("link", n[1]);
            notes.add(note);
        }
        d.add("notifications", notes);
        d.addProperty("bdPhone", shop.bdPhone);
        return d;
    }

    private static JsonObject stat(String text, String value, String unit) {
        JsonObject s = new JsonObject();
        s.addProperty("text", text);
        s.addProperty("value", value);
        s.addProperty("unit", unit);
        return s;
    }

    synchronized Object open(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        if (shop.status) {
            throw new ApiError(ERRNO_SHOP_FORBIDDEN, "门店已被禁用，请联系业务经理");
        }
        if (!server.accounts.openCheckPassed(shop)) {
            throw new ApiError(ERRNO_OPEN_CHECK, "开店前请完成开店检查");
        }
        shop.bizStatus = 1;
        return bizStatus(shop);
    }

    synchronized Object close(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        shop.bizStatus = 2;
        return bizStatus(shop);
    }

    private static JsonObject bizStatus(ShopRecord shop) {
        JsonObject d = new JsonObject();
        d.addProperty("bizStatus", shop.bizStatus);
        return d;
    }
}
