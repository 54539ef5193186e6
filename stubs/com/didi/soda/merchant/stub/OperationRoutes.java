/*
 * Stand-in for the merchant API's marketing paths (OperationApi: /marketing/marketing/
 * {getActives,createActive,createSpecialItem,updateActiveStatus}), part of MerchantApiServer.
 * Keeps each shop's activities in memory: discounts (any type but "sepcial_item", param as
 * DiscountParams JSON) and special prices (type "sepcial_item", param as SpecialPriceParam JSON).
 * An activity's status: 2 terminated by the shop, else 3 not started, 4 over, 1 running.
 * Replies follow ActiveListEntity and SpecialListEntity ("dataContent").
 */
package com.didi.soda.merchant.stub;

import com.didi.soda.merchant.stub.AccountRoutes.ShopRecord;
import com.didi.soda.merchant.stub.MerchantApiServer.ApiError;
import com.didi.soda.merchant.stub.MerchantApiServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class OperationRoutes {

    public static final String SPECIAL_TYPE = "sepcial_item";
    public static final int ONGOING = 1;
    public static final int TERMINATED = 2;
    public static final int FUTURE = 3;
    public static final int FINISHED = 4;

    private final MerchantApiServer server;
    private final List<Activity> activities = new ArrayList<>();
    private final AtomicLong nextId = new AtomicLong(90001);

    OperationRoutes(MerchantApiServer server) {
        this.server = server;
    }

    public static class Activity {
        public long actId;
        public String shopId;
        public String type;
        public String actName;
        public long startTime;
        public long endTime;
        public long createTime = MerchantApiServer.serverSeconds();
        public boolean terminated;
        /** the param JSON the shop sent */
        public JsonObject param;

        public int status() {
            if (terminated) {
                return TERMINATED;
            }
            long now = startTime > 100000000000L ? System.currentTimeMillis() : MerchantApiServer.serverSeconds();
            if (now < startTime) {
                return FUTURE;
            }
            return endTime > 0 && now > endTime ? FINISHED : ONGOING;
        }
    }

    public synchronized void reset() {
        activities.clear();
    }

    public synchronized List<Activity> activities(String shopId) {
        List<Activity> out = new ArrayList<>();
        for (Activity a : activities) {
            if (a.shopId.equals(shopId)) {
                out.add(a);
            }
        }
        return out;
    }

    void register() {
        server.route("/marketing/marketing/getActives", this::getActives);
        server.route("/marketing/marketing/createActive", this::createActive);
        server.route("/marketing/marketing/createSpecialItem", this::createSpecialItem);
        server.route("/marketing/marketing/updateActiveStatus", this::updateStatus);
    }

    private Activity create(ShopRecord shop, String type, Request r) throws ApiError {
        JsonElement param = r.getJson("param");
        if (param == null || !param.isJsonObject()) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "缺少参数 param");
        }
        JsonObject p = param.getAsJsonObject();
        JsonArray rules = p.has("rule") && p.get("rule").isJsonArray() ? p.getAsJsonArray("rule") : new JsonArray();
        if (rules.size() == 0) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "请至少设置一条规则");
        }
        Activity a = new Activity();
        a.actId = nextId.getAndIncrement();
        a.shopId = shop.shopId;
        a.type = type;
        a.actName = p.has("actName") && !p.get("actName").isJsonNull() ? p.get("actName").getAsString() : "";
        a.startTime = p.has("startTime") ? p.get("startTime").getAsLong() : 0;
        a.endTime = p.has("endTime") ? p.get("endTime").getAsLong() : 0;
        if (a.endTime > 0 && a.endTime <= a.startTime) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "结束时间需晚于开始时间");
        }
        a.param = p;
        activities.add(a);
        return a;
    }

    synchronized Object createActive(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        String type = r.require("type");
        JsonElement param = r.getJson("param");
        if (param != null && param.isJsonObject() && param.getAsJsonObject().has("rule")) {
            for (JsonElement e : param.getAsJsonObject().getAsJsonArray("rule")) {
                JsonObject rule = e.getAsJsonObject();
                long fill = rule.has("fill") ? rule.get("fill").getAsLong() : 0;
                long cut = rule.has("cut") ? rule.get("cut").getAsLong() : 0;
                if (cut <= 0 || cut >= fill) {
                    throw new ApiError(MerchantApiServer.ERRNO_PARAM, "减免金额需小于门槛金额");
                }
            }
        }
        for (Activity other : activities(shop.shopId)) {
            if (other.type.equals(type) && (other.status() == ONGOING || other.status() == FUTURE)) {
                throw new ApiError(40001, "已有进行中的同类活动");
            }
        }
        create(shop, type, r);
        return new JsonObject();
    }

    synchronized Object createSpecialItem(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        create(shop, SPECIAL_TYPE, r);
        return new JsonObject();
    }

    /** status 2 terminates a running or future activity. */
    synchronized Object updateStatus(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        long actId = r.getLong("actId", -1);
        for (Activity a : activities(shop.shopId)) {
            if (a.actId == actId) {
                if (r.getInt("status", 0) != TERMINATED) {
                    throw new ApiError(MerchantApiServer.ERRNO_PARAM, "状态不正确");
                }
                if (a.status() == FINISHED) {
                    throw new ApiError(40002, "活动已结束");
                }
                a.terminated = true;
                return new JsonObject();
            }
        }
        throw new ApiError(MerchantApiServer.ERRNO_NOT_FOUND, "活动不存在");
    }

    synchronized Object getActives(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        String type = r.require("type");
        List<Activity> matched = new ArrayList<>();
        for (Activity a : activities(shop.shopId)) {
            if (a.type.equals(type)) {
                matched.add(0, a);
            }
        }
        int page = Math.max(1, r.getInt("page", 1));
        int size = Math.max(1, r.getInt("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < matched.size() && i < page * size; i++) {
            list.add(SPECIAL_TYPE.equals(type) ? specialJson(matched.get(i)) : discountJson(matched.get(i)));
        }
        JsonObject d = new JsonObject();
        d.add("dataContent", list);
        return d;
    }

    private JsonObject common(Activity a) {
        JsonObject j = new JsonObject();
        j.addProperty("shopId", Long.parseLong(a.shopId));
        j.addProperty("actId", a.actId);
        j.addProperty("actName", a.actName);
        j.addProperty("status", a.status());
        j.addProperty("startTime", a.startTime);
        j.addProperty("endTime", a.endTime);
        j.addProperty("createTime", a.createTime);
        return j;
    }

    private JsonObject discountJson(Activity a) {
        JsonObject j = common(a);
        StringBuilder desc = new StringBuilder();
        JsonArray rules = new JsonArray();
        for (JsonElement e : a.param.getAsJsonArray("rule")) {
            JsonObject rule = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            long fill = rule.get("fill").getAsLong();
            long cut = rule.get("cut").getAsLong();
            out.addProperty("fill", fill);
            out.addProperty("cut", cut);
            out.addProperty("subsidy", rule.has("subsidy") ? rule.get("subsidy").getAsLong() : 0);
            rules.add(out);
            if (desc.length() > 0) {
                desc.append("，");
            }
            desc.append("满").append(fill / 100).append("减").append(cut / 100);
        }
        j.addProperty("desc", desc.toString());
        j.addProperty("threshold_rebate", rules.toString());
        JsonObject show = new JsonObject();
        show.add("rule", rules);
        j.add("actShow", show);
        return j;
    }

    private JsonObject specialJson(Activity a) {
        JsonObject j = common(a);
        j.addProperty("actDesc", "");
        j.addProperty("strategy", a.param.getAsJsonArray("rule").toString());
        JsonArray rules = new JsonArray();
        for (JsonElement e : a.param.getAsJsonArray("rule")) {
            JsonObject rule = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            String itemId = rule.has("itemId") ? rule.get("itemId").getAsString() : "0";
            JsonObject dish = server.dishes.menu(a.shopId).items.get(itemId);
            out.addProperty("itemId", parseLong(itemId));
            out.addProperty("imgName", dish != null && dish.has("itemName") ? dish.get("itemName").getAsString() : "");
            out.addProperty("imgUrl", dish != null && dish.has("headImg") && !dish.get("headImg").isJsonNull() ? dish.get("headImg").getAsString() : "");
            out.addProperty("maxOrderSale", rule.has("maxOrderSale") ? rule.get("maxOrderSale").getAsInt() : 0);
            out.addProperty("maxDaySale", rule.has("maxDaySale") ? rule.get("maxDaySale").getAsInt() : 0);
            JsonArray skus = new JsonArray();
            JsonArray sent = rule.has("skuInfo") && rule.get("skuInfo").isJsonArray() ? rule.getAsJsonArray("skuInfo") : new JsonArray();
            for (JsonElement s : sent) {
                JsonObject sku = s.getAsJsonObject();
                String skuId = sku.has("skuId") ? sku.get("skuId").getAsString() : "0";
                JsonObject own = dishSku(dish, skuId);
                // the SKU is named by its first attribute (as the dish's SKU list names it)
                JsonObject attr = own.has("attrInfo") && own.getAsJsonArray("attrInfo").size() > 0
                        ? own.getAsJsonArray("attrInfo").get(0).getAsJsonObject() : new JsonObject();
                JsonObject so = new JsonObject();
                so.addProperty("skuId", parseLong(skuId));
                so.addProperty("skuName", attr.has("attrSoldName") ? attr.get("attrSoldName").getAsString() : "");
                so.addProperty("skuValue", attr.has("attrSoldValue") ? attr.get("attrSoldValue").getAsString() : "");
                so.addProperty("originPrice", own.has("price") ? own.get("price").getAsInt() : 0);
                so.addProperty("price", sku.has("price") ? sku.get("price").getAsInt() : 0);
                skus.add(so);
            }
            out.add("skuInfo", skus);
            rules.add(out);
        }
        JsonObject show = new JsonObject();
        show.add("rule", rules);
        j.add("actShow", show);
        return j;
    }

    /** The dish's own SKU with this id (from the skuInfo the shop saved), or an empty one. */
    private static JsonObject dishSku(JsonObject dish, String skuId) {
        if (dish != null && dish.has("skuInfo") && dish.get("skuInfo").isJsonArray()) {
            for (JsonElement e : dish.getAsJsonArray("skuInfo")) {
                JsonObject sku = e.getAsJsonObject();
                if (sku.has("skuId") && sku.get("skuId").getAsString().equals(skuId)) {
                    return sku;
                }
            }
        }
        return new JsonObject();
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
