/*
 * Stand-in for the merchant API's shop settings and ticket printer paths (ShopRpc:
 * /shop/setting/{query,avgProduceTime,bizTime,bizDay,shopPhone}, /shop/query/{bizTime,shopPhone,
 * notDeliveryTimeNotice}; OrderApi: /order/ticketDetail, /order/ticket/printer) and the app
 * upgrade check (/upgrade/cube, /upgrade/check, answered in the upgrade SDK's own envelope
 * {"err_no","err_msg","data"} that com.didichuxing.upgrade_common ResponseParser reads), part of
 * MerchantApiServer. Keeps each shop's business hours, open days, phones and delivery setting in
 * memory. Field names follow BizTime/BizTimeListEntity/BizTimeEntity, ShopBusinessInfo,
 * DeliveryInfo, DeliveryTimeEntity, PhoneListEntity, TicketEntity and TicketInstructionEntity.
 */
package com.didi.soda.merchant.stub;

import com.didi.soda.merchant.stub.AccountRoutes.ShopRecord;
import com.didi.soda.merchant.stub.MerchantApiServer.ApiError;
import com.didi.soda.merchant.stub.MerchantApiServer.Request;
import com.didi.soda.merchant.stub.OrderRoutes.OrderRecord;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SettingRoutes {

    public static final int MAX_PHONES = 3;

    private final MerchantApiServer server;
    private final Map<String, ShopSettings> settings = new ConcurrentHashMap<>();

    SettingRoutes(MerchantApiServer server) {
        this.server = server;
    }

    public static class ShopSettings {
        /** business hours: {begin, end, notice} as "HH:mm" */
        public final List<String[]> times = new ArrayList<>();
        /** open-day flags, index 0 (Monday) .. 6 (Sunday), 1 = open (BizTimeUtil.formatWeekDays) */
        public final List<Integer> days = new ArrayList<>(Arrays.asList(1, 1, 1, 1, 1, 1, 1));
        public final List<String> phones = new ArrayList<>();
        /** 1 platform delivery, 2 delivery by the shop */
        public int deliveryType = 1;
        /** 0 confirm by hand, 1 confirm automatically */
        public int orderConfirmMethod = 1;
    }

    /** The version offered by the upgrade check, or null when none is published. */
    private volatile Version published;

    public static class Version {
        public String version;
        public int versionCode;
        public String url = "";
        public String md5 = "";
        public long size;
        public boolean force;
        public String title = "发现新版本";
        public String description = "";
    }

    public synchronized void reset() {
        settings.clear();
        published = null;
    }

    /** Offers a new app version to the upgrade check. */
    public void publishVersion(Version version) {
        published = version;
    }

    public synchronized ShopSettings of(ShopRecord shop) {
        return settings.computeIfAbsent(shop.shopId, id -> new ShopSettings());
    }

    /** {time:[{begin,end,notice}], day:[...]} for the shop. */
    synchronized JsonObject bizTimeJson(ShopRecord shop) {
        ShopSettings s = of(shop);
        JsonObject j = new JsonObject();
        JsonArray time = new JsonArray();
        for (String[] t : s.times) {
            JsonObject e = new JsonObject();
            e.addProperty("begin", t[0]);
            e.addProperty("end", t[1]);
            e.addProperty("notice", t[2]);
            time.add(e);
        }
        j.add("time", time);
        JsonArray day = new JsonArray();
        for (Integer d : s.days) {
            day.add(d);
        }
        j.add("day", day);
        return j;
    }

    void register() {
        server.route("/shop/setting/query", this::query);
        server.route("/shop/setting/avgProduceTime", this::setAvgProduceTime);
        server.route("/shop/setting/bizTime", this::setBizTime);
        server.route("/shop/setting/bizDay", this::setBizDay);
        server.route("/shop/setting/shopPhone", this::setShopPhone);
        server.route("/shop/query/bizTime", this::queryBizTime);
        server.route("/shop/query/shopPhone", this::queryShopPhone);
        server.route("/shop/query/notDeliveryTimeNotice", this::notDeliveryTimeNotice);
        server.route("/order/ticketDetail", this::ticketDetail);
        server.route("/order/ticket/printer", this::printTicket);
        server.route("/upgrade/cube", this::upgradeCube);
        server.route("/upgrade/check", this::upgradeCheck);
    }

    /** update: a version is published; interval: seconds between checks. */
    Object upgradeCube(Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("update", published != null);
        data.addProperty("interval", 3600);
        return new MerchantApiServer.Raw(upgradeEnvelope(data));
    }

    /** need_update when the published version code is above the caller's (version_code, versionCode or vcode). */
    Object upgradeCheck(Request r) {
        Version v = published;
        int current = r.getInt("version_code", r.getInt("versionCode", r.getInt("vcode", 0)));
        JsonObject data = new JsonObject();
        boolean need = v != null && v.versionCode > current;
        data.addProperty("need_update", need);
        if (need) {
            data.addProperty("abn_title", v.title);
            data.addProperty("abn_content", v.description);
            data.addProperty("abn_update", "立即更新");
            data.addProperty("abn_ignore", v.force ? "" : "以后再说");
            data.addProperty("is_force", v.force);
            data.addProperty("package_md5", v.md5);
            data.addProperty("package_size", v.size);
            data.addProperty("update_url", v.url);
            data.addProperty("update_type", 1);
            data.addProperty("version", v.version);
            data.addProperty("version_code", v.versionCode);
            data.addProperty("version_id", v.versionCode);
        }
        return new MerchantApiServer.Raw(upgradeEnvelope(data));
    }

    private static JsonObject upgradeEnvelope(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("err_no", 0);
        o.addProperty("err_msg", "");
        o.addProperty("data", data.toString());
        return o;
    }

    synchronized Object query(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        ShopSettings s = of(shop);
        JsonObject d = new JsonObject();
        d.addProperty("avgProduceTime", shop.avgProduceTime);
        d.add("bizTime", bizTimeJson(shop));
        JsonObject delivery = new JsonObject();
        delivery.addProperty("type", s.deliveryType);
        delivery.addProperty("set", s.times.isEmpty() ? 0 : 1);
        delivery.addProperty("link", AccountRoutes.ROUTE_BASE + "businessHour");
        d.add("delivery", delivery);
        return d;
    }

    synchronized Object setAvgProduceTime(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        // the app sends seconds (ServeMealPresenter: input minutes * 60), 3 to 60 minutes
        int seconds = r.getInt("avgProduceTime", -1);
        if (seconds < 180 || seconds > 3600) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "出餐时间需在 3 到 60 分钟之间");
        }
        shop.avgProduceTime = seconds;
        return new JsonObject();
    }

    /** bizTime: the shop's full list of hours, a JSON array of {begin, end, notice}. */
    synchronized Object setBizTime(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        JsonElement list = r.getJson("bizTime");
        if (list == null || !list.isJsonArray()) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "缺少参数 bizTime");
        }
        List<String[]> times = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            String begin = t.has("begin") ? t.get("begin").getAsString() : "";
            String end = t.has("end") ? t.get("end").getAsString() : "";
            if (!begin.matches("\\d{2}:\\d{2}") || !end.matches("\\d{2}:\\d{2}") || begin.compareTo(end) >= 0) {
                throw new ApiError(MerchantApiServer.ERRNO_PARAM, "营业时间不正确");
            }
            for (String[] other : times) {
                if (begin.compareTo(other[1]) < 0 && other[0].compareTo(end) < 0) {
                    throw new ApiError(MerchantApiServer.ERRNO_PARAM, "营业时间不能重叠");
                }
            }
            String notice = t.has("notice") && !t.get("notice").isJsonNull() ? t.get("notice").getAsString() : "";
            times.add(new String[]{begin, end, notice});
        }
        times.sort((a, b) -> a[0].compareTo(b[0]));
        ShopSettings s = of(shop);
        s.times.clear();
        s.times.addAll(times);
        return new JsonObject();
    }

    /** bizDay: a JSON array of seven flags, Monday first, 1 = open, 0 = closed; at least one open. */
    synchronized Object setBizDay(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        JsonElement list = r.getJson("bizDay");
        if (list == null || !list.isJsonArray()) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "缺少参数 bizDay");
        }
        List<Integer> days = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            int d = e.getAsInt();
            if (d != 0 && d != 1) {
                throw new ApiError(MerchantApiServer.ERRNO_PARAM, "营业日不正确");
            }
            days.add(d);
        }
        if (days.size() != 7 || !days.contains(1)) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "营业日不正确");
        }
        ShopSettings s = of(shop);
        s.days.clear();
        s.days.addAll(days);
        return new JsonObject();
    }

    /** shopPhone: the full list, a JSON array (or comma-separated); at most three. */
    synchronized Object setShopPhone(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        String raw = r.get("shopPhone", "");
        List<String> phones = new ArrayList<>();
        JsonElement json = r.getJson("shopPhone");
        if (json != null && json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) {
                phones.add(e.getAsString().trim());
            }
        } else if (!raw.trim().isEmpty()) {
            for (String p : raw.split(",")) {
                phones.add(p.trim());
            }
        }
        if (phones.size() > MAX_PHONES) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "最多设置3个电话");
        }
        for (String p : phones) {
            if (!p.matches("[0-9-]{5,20}")) {
                throw new ApiError(MerchantApiServer.ERRNO_PARAM, "电话号码格式错误");
            }
        }
        ShopSettings s = of(shop);
        s.phones.clear();
        s.phones.addAll(phones);
        return new JsonObject();
    }

    synchronized Object queryBizTime(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        ShopSettings s = of(shop);
        JsonObject d = new JsonObject();
        d.addProperty("notice", s.times.isEmpty() ? "尚未设置营业时间" : "");
        d.add("bizTime", bizTimeJson(shop));
        d.addProperty("bdPhone", shop.bdPhone);
        d.addProperty("orderConfirmMethod", s.orderConfirmMethod);
        return d;
    }

    synchronized Object queryShopPhone(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        JsonArray list = new JsonArray();
        for (String p : of(shop).phones) {
            list.add(p);
        }
        JsonObject d = new JsonObject();
        d.add("phoneList", list);
        return d;
    }

    /** hasNotDeliveryTime while the shop has no business hours set. */
    synchronized Object notDeliveryTimeNotice(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        boolean missing = of(shop).times.isEmpty();
        JsonObject d = new JsonObject();
        d.addProperty("hasNotDeliveryTime", missing);
        if (missing) {
            JsonObject notice = new JsonObject();
            notice.addProperty("title", "未设置营业时间");
            notice.addProperty("content", "设置营业时间后顾客才能在该时段下单");
            d.add("notDeliveryTimeNotice", notice);
        }
        return d;
    }

    // ---------------------------------------------------------------- printer

    synchronized Object ticketDetail(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        OrderRecord o = server.orders.requireOrder(shop, r.require("orderId"));
        o.printAckId = UUID.randomUUID().toString();
        JsonObject t = new JsonObject();
        t.addProperty("ackId", o.printAckId);
        t.addProperty("templateType", r.getInt("ticketType", 1));
        t.addProperty("qrcode", "");
        JsonArray titles = new JsonArray();
        titles.add("#" + o.orderIndex + " " + shop.shopName);
        t.add("title", titles);
        t.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(o.createTime * 1000L)));
        JsonObject customer = new JsonObject();
        customer.addProperty("name", o.customerName);
        customer.addProperty("phone", o.customerPhone);
        customer.addProperty("address", o.address);
        t.add("customer", customer);
        JsonArray items = new JsonArray();
        for (OrderRoutes.Item i : o.items) {
            JsonObject item = new JsonObject();
            item.addProperty("name", i.name);
            item.addProperty("count", i.count);
            item.addProperty("totalPrice", i.price * i.count);
            items.add(item);
        }
        t.add("itemList", items);
        long total = o.foodTotal() + o.deliveryFee;
        t.addProperty("totalDisplay", String.format(Locale.US, "%.2f", total / 100.0));
        t.addProperty("totalAmount", total);
        JsonArray prices = new JsonArray();
        prices.add(price("商品小计", o.foodTotal()));
        prices.add(price("配送费", o.deliveryFee));
        t.add("priceList", prices);
        t.addProperty("remark", o.remark);
        return t;
    }

    private static JsonObject price(String name, long amount) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("amount", amount);
        p.addProperty("display", String.format(Locale.US, "%.2f", amount / 100.0));
        return p;
    }

    /**
     * The ticket as printer instructions: Base64 (no wraps) of the "<0x..><text>" form that
     * ByteStringParser reads. Order id "0" is the printer test page. Its ackId is what
     * setAckEvent confirms.
     */
    synchronized Object printTicket(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        String orderId = r.require("orderId");
        String shopName = r.get("shopName", "").isEmpty() ? shop.shopName : r.get("shopName");
        List<String> lines = new ArrayList<>();
        String ackId = UUID.randomUUID().toString();
        if ("0".equals(orderId)) {
            lines.add("打印测试");
            lines.add(shopName);
            lines.add(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        } else {
            OrderRecord o = server.orders.requireOrder(shop, orderId);
            o.printAckId = ackId;
            lines.add("#" + o.orderIndex + " " + shopName);
            lines.add(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(o.createTime * 1000L)));
            for (OrderRoutes.Item i : o.items) {
                lines.add(i.name + " ×" + i.count + "  " + String.format(Locale.US, "%.2f", i.price * i.count / 100.0));
            }
            if (!o.remark.isEmpty()) {
                lines.add("备注：" + o.remark);
            }
            lines.add("合计：" + String.format(Locale.US, "%.2f", (o.foodTotal() + o.deliveryFee) / 100.0));
            lines.add(o.customerName + " " + o.customerPhone);
            lines.add(o.address);
        }
        StringBuilder text = new StringBuilder("<0x1b><0x40>");
        for (String line : lines) {
            text.append('<').append(line.replace("<", "&lt;").replace(">", "&gt;")).append("><0x0a>");
        }
        text.append("<0x0a><0x0a><0x0a>");
        JsonObject d = new JsonObject();
        d.addProperty("orderId", orderId);
        d.addProperty("template", r.getInt("ticketType", 1));
        d.addProperty("ackId", ackId);
        d.addProperty("printData", java.util.Base64.getEncoder().encodeToString(text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        return d;
    }
}
