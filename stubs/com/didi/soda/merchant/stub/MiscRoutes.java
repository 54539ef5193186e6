/*
 * Stand-in for the merchant API's remaining paths, part of MerchantApiServer: the app config
 * (AccountRpc /auth/appConfig), push (PushRpcService /push/polling, /push/joinpush, /push/switch;
 * IdCollectorRpcService /server/idcollector/p_cidcollector on the message URL) and image upload
 * (ImgUploadTask /img/upload, multipart "upload" + "token"; the stored image is then served at
 * the returned httpsUrl). Field names follow AppConfig, PushPollingEntity_JsonManualParser,
 * PushJoinResultEntity, PushSwitchEntity and ServerUrlConfig.
 */
package com.didi.soda.merchant.stub;

import com.didi.soda.merchant.stub.AccountRoutes.ShopRecord;
import com.didi.soda.merchant.stub.MerchantApiServer.ApiError;
import com.didi.soda.merchant.stub.MerchantApiServer.Request;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MiscRoutes {

    public static final int MAX_UPLOAD_BYTES = 5 * 1024 * 1024;

    private final MerchantApiServer server;
    /** seconds between order polls the app is told to use */
    public volatile long pollingSeconds = 30;
    /** how many days back the order history may go */
    public volatile int historyDays = 30;
    private final Set<String> joinedShops = ConcurrentHashMap.newKeySet();
    /** phone -> push client ids bound by the app */
    private final Map<String, Map<String, String>> pushIds = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final AtomicLong nextImage = new AtomicLong(1);

    MiscRoutes(MerchantApiServer server) {
        this.server = server;
    }

    public synchronized void reset() {
        joinedShops.clear();
        pushIds.clear();
        images.clear();
        pollingSeconds = 30;
        historyDays = 30;
    }

    public synchronized byte[] image(String name) {
        return images.get(name);
    }

    void register() {
        server.route("/auth/appConfig", this::appConfig);
        server.route("/push/polling", this::polling);
        server.route("/push/joinpush", this::joinPush);
        server.route("/push/switch", this::pushSwitch);
        server.route("/server/idcollector/p_cidcollector", this::collectId);
        server.route("/idcollector/p_cidcollector", this::collectId);
        server.route("/img/upload", this::upload);
        server.rawRoute("/img/file", path -> image(path.substring(path.lastIndexOf('/') + 1)));
    }

    Object appConfig(Request r) throws ApiError {
        server.requirePhone(r);
        JsonObject history = new JsonObject();
        // the latest day the history offers, as the start of that day (the app adds a day for its end)
        history.addProperty("latestDay", OrderRoutes.startOfToday());
        history.addProperty("maxDays", historyDays);
        JsonObject d = new JsonObject();
        d.addProperty("polling", pollingSeconds);
        d.add("historyConfig", history);
        return d;
    }

    /** result: the shop has orders waiting to be confirmed; bizStatus: open (1) or resting (2). */
    Object polling(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        boolean waiting = false;
        synchronized (server.orders) {
            JsonObject daily = (JsonObject) server.orders.dailyOrders(r);
            waiting = daily.getAsJsonArray("unconfirmed").size() > 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("result", waiting);
        d.addProperty("bizStatus", shop.bizStatus);
        return d;
    }

    Object joinPush(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        joinedShops.add(shop.shopId);
        JsonObject d = new JsonObject();
        d.addProperty("result", true);
        return d;
    }

    /** result: whether pushes of this topic ("from") reach the shop, i.e. the shop has joined push. */
    Object pushSwitch(Request r) throws ApiError {
        // "from" names one topic; the app's query with an empty one asks about the shop's push as a whole
        ShopRecord shop = server.requireShop(r);
        JsonObject d = new JsonObject();
        d.addProperty("result", joinedShops.contains(shop.shopId));
        return d;
    }

    Object collectId(Request r) throws ApiError {
        String phone = server.requirePhone(r);
        if (r.get("cid", "").isEmpty() && r.get("brand_id", "").isEmpty()) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "缺少推送 id");
        }
        Map<String, String> ids = new LinkedHashMap<>();
        for (String key : new String[]{"cid", "brand_id", "brand", "app_type", "platform", "imei"}) {
            ids.put(key, r.get(key, ""));
        }
        pushIds.put(phone, ids);
        return new JsonObject();
    }

    synchronized Object upload(Request r) throws ApiError {
        server.requirePhone(r);
        byte[] file = r.file("upload");
        if (file == null || file.length == 0) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "缺少图片");
        }
        if (file.length > MAX_UPLOAD_BYTES) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "图片不能超过5M");
        }
        String name = nextImage.getAndIncrement() + ".img";
        images.put(name, file);
        JsonObject d = new JsonObject();
        d.addProperty("httpsUrl", server.getUrl() + "/img/file/" + name);
        return d;
    }
}
