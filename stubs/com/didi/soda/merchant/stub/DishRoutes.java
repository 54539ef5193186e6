/*
 * Stand-in for the merchant API's dish and category paths (DishRpc: /cate/*, /item/*,
 * item/index/jump, /push/notification/{feed,confirm}; QrCodeRpc: /common/qrcode/index), part of
 * MerchantApiServer. Keeps each shop's categories, dishes (as the JSON the app submits, i.e.
 * StockGetDetailsEntity), recycle bin, menu snapshots and stock notifications in memory. The
 * menu as it stood before the first change of a day is kept as that day's snapshot, which
 * /item/recoverSnapshot restores.
 * Dish status: 1 on the shelf, 2 off; soldStatus: 1 on sale, 2 sold out. An id list parameter
 * may be one id, ids separated by commas, or a JSON array. Field names follow CategoryListEntity/
 * CategoryInfo, StockItemListEntity/StockItem, SoldOutListEntity, StockGetDetailsEntity,
 * RecycleListEntity, StockRecommendFavorEntity, FavorListEntity, StockNavigationEntity,
 * StockImportNotificationEntity, LinkEntity and the Dishes*_JsonManualParser classes.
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves the dish, category, snapshot, notification and QR-code paths from per-shop menus held in
 * memory, once register() has attached each handler to the server. Every handler is synchronized
 * and, except for the QR-code path, begins by resolving the caller's shop with requireShop. Most
 * handlers that change a menu first call keepDaySnapshot, so the day's first change saves the
 * earlier menu. store() fills in the dish JSON and keeps each category's itemIds in line with the
 * dish's cateIdList; deleting a category or removing a dish from its categories sends a dish left
 * in none to the recycle bin. Category, dish, spec, tag and recovery-job ids all come from the one
 * nextId counter. recoverSnapshot restores the menu at once, so recoverStatus reports the job's
 * final status on the first poll.
 */
public class DishRoutes {

    private final MerchantApiServer server;
    private final Map<String, Menu> menus = new LinkedHashMap<>();
    private final Map<String, String> qrLinks = new LinkedHashMap<>();
    private final Map<Integer, Integer> recoveries = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(70001);

    DishRoutes(MerchantApiServer server) {
        this.server = server;
    }

    // ---------------------------------------------------------------- state

    public static class Category {
        public String cateId;
        public String cateName;
        public int isMust;
        public int isNotSingle;
        public long createTime = MerchantApiServer.serverSeconds();
        public long editTime = createTime;
        /** item ids in display order */
        public final List<String> itemIds = new ArrayList<>();
    }

    public static class Menu {
        public final List<Category> categories = new ArrayList<>();
        /** dishes by id: the JSON the app submitted, with itemId, status and soldStatus kept current */
        public final Map<String, JsonObject> items = new LinkedHashMap<>();
        public final List<String> recycled = new ArrayList<>();
        /** dateKey -> (label, saved menu) */
        public final Map<String, Object[]> snapshots = new LinkedHashMap<>();
        public final List<JsonObject> notifications = new ArrayList<>();
        /** the tag groups its dishes can offer, as gettemplateprefer answers them (preferData) */
        public final JsonArray preferTemplates = new JsonArray();
        /** tag groups by the ids of their tags, as updateprefer answered them; a new dish names its tags by id */
        public final Map<String, JsonObject> preferGroups = new LinkedHashMap<>();
    }

    public synchronized void reset() {
        menus.clear();
        qrLinks.clear();
        recoveries.clear();
    }

    public synchronized Menu menu(String shopId) {
        return menus.computeIfAbsent(shopId, id -> new Menu());
    }

    /** Adds a category to a shop's menu and returns it. */
    public synchronized Category addCategory(String shopId, String name) {
        Category c = new Category();
        c.cateId = String.valueOf(nextId.getAndIncrement());
        c.cateName = name;
        menu(shopId).categories.add(c);
        return c;
    }

    /** Adds a dish (on the shelf, on sale) to a category and returns its id. */
    public synchronized String addDish(String shopId, String cateId, String name, int priceCents) {
        JsonObject item = new JsonObject();
        item.addProperty("itemName", name);
        item.addProperty("price", priceCents);
        item.addProperty("origPrice", priceCents);
        item.addProperty("cateIdList", cateId);
        return store(shopId, menu(shopId), item, null);
    }

    /** What scanning this code opens (QrCodeRpc). */
    public synchronized void addQrCode(String code, String link) {
        qrLinks.put(code, link);
    }

    /** Saves the shop's menu as today's snapshot (what the recycle page can restore). */
    public synchronized String takeSnapshot(String shopId) {
        Menu m = menu(shopId);
        String key = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        JsonObject saved = new JsonObject();
        JsonArray cats = new JsonArray();
        for (Category c : m.categories) {
            JsonObject cj = new JsonObject();
            cj.addProperty("cateId", c.cateId);
            cj.addProperty("cateName", c.cateName);
            JsonArray ids = new JsonArray();
            for (String id : c.itemIds) {
                ids.add(id);
            }
            cj.add("itemIds", ids);
            cats.add(cj);
        }
        saved.add("categories", cats);
        JsonObject items = new JsonObject();
        for (Map.Entry<String, JsonObject> e : m.items.entrySet()) {
            items.add(e.getKey(), e.getValue().deepCopy());
        }
        saved.add("items", items);
        m.snapshots.put(key, new Object[]{new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date()), saved});
        return key;
    }

    /** Before the first change of a day, the menu as it stood is saved as that day's snapshot. */
    private void keepDaySnapshot(String shopId) {
        Menu m = menu(shopId);
        String key = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!m.snapshots.containsKey(key) && !m.items.isEmpty()) {
            takeSnapshot(shopId);
        }
    }

    private String store(String shopId, Menu m, JsonObject item, String itemId) {
        String id = itemId != null ? itemId : String.valueOf(nextId.getAndIncrement());
        JsonObject old = m.items.get(id);
        item.addProperty("itemId", id);
        item.addProperty("shopId", shopId);
        long now = MerchantApiServer.serverSeconds();
        item.addProperty("createTime", old != null && old.has("createTime") ? old.get("createTime").getAsLong() : now);
        item.addProperty("editTime", now);
        // the app sends 0 (unset) for what it does not set: the dish keeps its state, a new one is on sale
        if (num(item, "status") == 0) {
            item.addProperty("status", old != null ? old.get("status").getAsInt() : 1);
        }
        if (num(item, "soldStatus") == 0) {
            item.addProperty("soldStatus", old != null ? old.get("soldStatus").getAsInt() : 1);
        }
        // the head picture is the first uploaded image
        if (str(item, "headImg").isEmpty() && item.has("images") && item.get("images").isJsonArray()
                && item.getAsJsonArray("images").size() > 0) {
            item.addProperty("headImg", item.getAsJsonArray("images").get(0).getAsString());
        }
        // the dish's price is its first spec's; a spec without an id is given one
        if (item.has("skuInfo") && item.get("skuInfo").isJsonArray() && item.getAsJsonArray("skuInfo").size() > 0) {
            item.addProperty("price", num(item.getAsJsonArray("skuInfo").get(0).getAsJsonObject(), "price"));
            for (JsonElement sku : item.getAsJsonArray("skuInfo")) {
                if (str(sku.getAsJsonObject(), "skuId").isEmpty() || str(sku.getAsJsonObject(), "skuId").equals("0")) {
                    sku.getAsJsonObject().addProperty("skuId", String.valueOf(nextId.getAndIncrement()));
                }
            }
        }
        m.items.put(id, item);
        m.recycled.remove(id);
        List<String> cateIds = ids(str(item, "cateIdList"));
        for (Category c : m.categories) {
            if (cateIds.contains(c.cateId)) {
                if (!c.itemIds.contains(id)) {
                    c.itemIds.add(id);
                }
            } else {
                c.itemIds.remove(id);
            }
        }
        return id;
    }

    // ---------------------------------------------------------------- helpers

    static List<String> ids(String raw) {
        List<String> out = new ArrayList<>();
        if (raw == null || raw.trim().isEmpty()) {
            return out;
        }
        String text = raw.trim();
        if (text.startsWith("[")) {
            try {
                for (JsonElement e : new com.google.gson.JsonParser().parse(text).getAsJsonArray()) {
                    out.add(e.getAsString());
                }
                return out;
            } catch (RuntimeException ignored) {
                // fall through to the comma form
            }
        }
        for (String s : text.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private Category requireCategory(Menu m, String cateId) throws ApiError {
        for (Category c : m.categories) {
            if (c.cateId.equals(cateId)) {
                return c;
            }
        }
        throw new ApiError(MerchantApiServer.ERRNO_NOT_FOUND, "分类不存在");
    }

    private JsonObject requireItem(Menu m, String itemId) throws ApiError {
        JsonObject item = itemId == null ? null : m.items.get(itemId);
        if (item == null) {
            throw new ApiError(MerchantApiServer.ERRNO_NOT_FOUND, "菜品不存在");
        }
        return item;
    }

    private static JsonObject categoryJson(String shopId, Category c, int priority) {
        JsonObject j = new JsonObject();
        j.addProperty("cateId", c.cateId);
        j.addProperty("cateName", c.cateName);
        j.addProperty("shopId", shopId);
        j.addProperty("priority", priority);
        j.addProperty("status", 1);
        j.addProperty("parentId", 0);
        j.addProperty("createTime", c.createTime);
        j.addProperty("editTime", c.editTime);
        j.addProperty("isMust", c.isMust);
        j.addProperty("isNotSingle", c.isNotSingle);
        return j;
    }

    private static JsonObject stockItemJson(JsonObject item) {
        JsonObject j = new JsonObject();
        j.addProperty("itemId", str(item, "itemId"));
        j.addProperty("itemName", str(item, "itemName"));
        j.addProperty("headImg", str(item, "headImg"));
        j.addProperty("price", num(item, "price"));
        j.addProperty("status", num(item, "status"));
        j.addProperty("soldStatus", num(item, "soldStatus"));
        j.addProperty("monthSold", num(item, "sold"));
        j.addProperty("editTime", item.has("editTime") ? item.get("editTime").getAsLong() : 0);
        return j;
    }

    // ---------------------------------------------------------------- paths

    void register() {
        server.route("/cate/getCateByShopID", this::categories);
        server.route("/cate/createCate", this::createCategory);
        server.route("/cate/updateCate", this::updateCategory);
        server.route("/cate/delCate", this::deleteCategory);
        server.route("/cate/moveCate", this::moveCategories);
        server.route("/cate/getItemsByCateID", this::itemsOfCategory);
        server.route("/cate/getCateItems", this::allItems);
        server.route("/cate/moveCateItem", this::moveItems);
        server.route("/cate/delCateItem", this::deleteItems);
        server.route("/cate/recoveryCateItem", this::recoverItem);
        server.route("/item/getItemInfo", this::itemInfo);
        server.route("/item/createItem", this::createItem);
        server.route("/item/updateItem", this::updateItem);
        server.route("/item/updateItemStatus", this::updateItemStatus);
        server.route("/item/soldout", this::soldOut);
        server.route("/item/thoroDelItem", this::deleteForever);
        server.route("/item/getRecycleItemList", this::recycleBin);
        server.route("/item/gettemplateprefer", this::templatePrefer);
        server.route("/item/updateprefer", this::updatePrefer);
        server.route("/item/getSnapshotList", this::snapshots);
        server.route("/item/recoverSnapshot", this::recoverSnapshot);
        server.route("/item/getRecoverStatus", this::recoverStatus);
        server.route("/item/index/jump", this::navigation);
        server.route("/push/notification/feed", this::notificationFeed);
        server.route("/push/notification/confirm", this::confirmNotification);
        server.route("/common/qrcode/index", this::qrCode);
    }

    synchronized Object categories(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        JsonArray list = new JsonArray();
        List<Category> cats = menu(shop.shopId).categories;
        for (int i = 0; i < cats.size(); i++) {
            list.add(categoryJson(shop.shopId, cats.get(i), i + 1));
        }
        JsonObject d = new JsonObject();
        d.add("categorys", list);
        return d;
    }

    synchronized Object createCategory(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        keepDaySnapshot(shop.shopId);
        String name = r.require("cateName").trim();
        for (Category c : menu(shop.shopId).categories) {
            if (c.cateName.equals(name)) {
                throw new ApiError(30001, "分类名称已存在");
            }
        }
        Category c = addCategory(shop.shopId, name);
        return categoryJson(shop.shopId, c, menu(shop.shopId).categories.size());
    }

    synchronized Object updateCategory(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        keepDaySnapshot(shop.shopId);
        Category c = requireCategory(menu(shop.shopId), r.require("cateId"));
        c.cateName = r.require("cateName").trim();
        c.isMust = r.getInt("isMust", c.isMust);
        c.isNotSingle = r.getInt("isNotSingle", c.isNotSingle);
        c.editTime = MerchantApiServer.serverSeconds();
        return new JsonObject();
    }

    /** Deletes the category and takes its dishes out of it. */
    synchronized Object deleteCategory(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        keepDaySnapshot(shop.shopId);
        Menu m = menu(shop.shopId);
        Category c = requireCategory(m, r.require("cateId"));
        m.categories.remove(c);
        for (String id : c.itemIds) {
            recycleIfInNone(m, id);
        }
        return new JsonObject();
    }

    /** A dish left in no category goes to the recycle bin. */
    private static void recycleIfInNone(Menu m, String id) {
        for (Category c : m.categories) {
            if (c.itemIds.contains(id)) {
                return;
            }
        }
        if (!m.recycled.contains(id)) {
            m.recycled.add(id);
            m.items.get(id).addProperty("editTime", MerchantApiServer.serverSeconds());
        }
    }

    /** cateIdList: the categories in their new order. */
    synchronized Object moveCategories(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        keepDaySnapshot(shop.shopId);
        Menu m = menu(shop.shopId);
        List<Category> ordered = new ArrayList<>();
        for (String id : ids(r.require("cateIdList"))) {
            ordered.add(requireCategory(m, id));
        }
        for (Category c : m.categories) {
            if (!ordered.contains(c)) {
                ordered.add(c);
            }
        }
        m.categories.clear();
        m.categories.addAll(ordered);
        return new JsonObject();
    }

    synchronized Object itemsOfCategory(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        Menu m = menu(shop.shopId);
        Category c = requireCategory(m, r.require("cateId"));
        JsonArray list = new JsonArray();
        for (String id : c.itemIds) {
            list.add(stockItemJson(m.items.get(id)));
        }
        JsonObject d = new JsonObject();
        d.add("dataContent", list);
        return d;
    }

    /** Every category with its dishes (the sold-out page). */
    synchronized Object allItems(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        Menu m = menu(shop.shopId);
        JsonArray list = new JsonArray();
        for (Category c : m.categories) {
            JsonObject cj = new JsonObject();
            cj.addProperty("cateId", c.cateId);
            cj.addProperty("cateName", c.cateName);
            JsonArray items = new JsonArray();
            for (String id : c.itemIds) {
                JsonObject item = m.items.get(id);
                JsonObject ij = new JsonObject();
                ij.addProperty("itemName", str(item, "itemName"));
                ij.addProperty("headImg", str(item, "headImg"));
                ij.addProperty("itemId", id);
                ij.addProperty("soldStatus", num(item, "soldStatus"));
                ij.addProperty("status", num(item, "status"));
                items.add(ij);
            }
            cj.add("itemInfo", items);
            list.add(cj);
        }
        JsonObject d = new JsonObject();
        d.add("dataContent", list);
        return d;
    }

    /** itemIdList: the category's dishes in their new order. */
    synchronized Object moveItems(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        keepDaySnapshot(shop.shopId);
        Category c = requireCategory(menu(shop.shopId), r.require("cateId"));
        List<String> ordered = new ArrayList<>();
        for (String id : ids(r.require("itemIdList"))) {
            if (c.itemIds.contains(id)) {
                ordered.add(id);
            }
        }
        for (String id : c.itemIds) {
            if (!ordered.contains(id)) {
                ordered.add(id);
            }
        }
        c.itemIds.clear();
        c.itemIds.addAll(ordered);
        return new JsonObject();
    }

    /** Takes dishes out of a category (isAll 1: out of every category); a dish left in none goes to the recycle bin. */
    synchronized Object deleteItems(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        keepDaySnapshot(shop.shopId);
        Menu m = menu(shop.shopId);
        boolean all = r.getInt("isAll", 0) == 1;
        Category from = all ? null : requireCategory(m, r.require("cateId"));
        for (String id : ids(r.require("itemIdList"))) {
            requireItem(m, id);
            for (Category c : m.categories) {
                if (all || c == from) {
                    c.itemIds.remove(id);
                }
            }
            recycleIfInNone(m, id);
        }
        return new JsonObject();
    }

    /** Puts a recycled dish back into the given categories with the given sale status. */
    synchronized Object recoverItem(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        keepDaySnapshot(shop.shopId);
        Menu m = menu(shop.shopId);
        String id = r.require("itemId");
        JsonObject item = requireItem(m, id);
        List<String> cates = ids(r.require("cateIdList"));
        for (String cateId : cates) {
            requireCategory(m, cateId);
        }
        item.addProperty("cateIdList", String.join(",", cates));
        item.addProperty("soldStatus", r.getInt("soldStatus", 1));
        store(shop.shopId, m, item, id);
        return new JsonObject();
    }

    synchronized Object itemInfo(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        Menu m = menu(shop.shopId);
        JsonObject item = requireItem(m, r.require("itemId")).deepCopy();
        JsonArray cateInfo = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < m.categories.size(); i++) {
            Category c = m.categories.get(i);
            if (c.itemIds.contains(str(item, "itemId"))) {
                cateInfo.add(categoryJson(shop.shopId, c, i + 1));
                ids.add(c.cateId);
            }
        }
        item.addProperty("cateIdList", String.join(",", ids));
        item.add("cateInfo", cateInfo);
        if (!item.has("preferInfo")) {
            item.add("preferInfo", new JsonArray());
        }
        item.addProperty("isImageModified", false);
        return item;
    }

    /** param: the dish as StockGetDetailsEntity JSON; it needs a name and at least one category. */
    synchronized Object createItem(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        keepDaySnapshot(shop.shopId);
        JsonObject item = dishParam(r);
        // its favors: the groups of the tags it names (preferIdList), answered before it was created
        JsonArray groups = new JsonArray();
        for (String tagId : ids(str(item, "preferIdList"))) {
            JsonObject group = menu(shop.shopId).preferGroups.get(tagId);
            if (group != null && !groups.contains(group)) {
                groups.add(group);
            }
        }
        item.add("preferInfo", groups);
        String id = store(shop.shopId, menu(shop.shopId), item, null);
        JsonObject d = new JsonObject();
        d.addProperty("itemId", id);
        return d;
    }

    synchronized Object updateItem(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        keepDaySnapshot(shop.shopId);
        Menu m = menu(shop.shopId);
        JsonObject item = dishParam(r);
        String id = str(item, "itemId");
        JsonObject old = requireItem(m, id);
        if (old.has("preferInfo") && !item.has("preferInfo")) {
            item.add("preferInfo", old.get("preferInfo"));
        }
        store(shop.shopId, m, item, id);
        return new JsonObject();
    }

    private JsonObject dishParam(Request r) throws ApiError {
        JsonElement param = r.getJson("param");
        if (param == null || !param.isJsonObject()) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "缺少参数 param");
        }
        JsonObject item = param.getAsJsonObject();
        if (str(item, "itemName").trim().isEmpty()) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "请填写菜品名称");
        }
        if (ids(str(item, "cateIdList")).isEmpty()) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "请选择菜品分类");
        }
        return item;
    }

    /** status 1 puts dishes on the shelf (and on sale), 2 takes them off. */
    synchronized Object updateItemStatus(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        keepDaySnapshot(shop.shopId);
        Menu m = menu(shop.shopId);
        int status = r.getInt("status", 0);
        if (status != 1 && status != 2) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "状态不正确");
        }
        for (String id : ids(r.require("itemIdList"))) {
            JsonObject item = requireItem(m, id);
            item.addProperty("status", status);
            if (status == 1) {
                item.addProperty("soldStatus", 1);
            }
        }
        return new JsonObject();
    }

    /** status 1 on sale again, 2 sold out. */
    synchronized Object soldOut(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        keepDaySnapshot(shop.shopId);
        Menu m = menu(shop.shopId);
        int status = r.getInt("status", 0);
        if (status != 1 && status != 2) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "状态不正确");
        }
        for (String id : ids(r.require("itemIdList"))) {
            requireItem(m, id).addProperty("soldStatus", status);
        }
        return new JsonObject();
    }

    /** Deletes recycled dishes for good. */
    synchronized Object deleteForever(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        keepDaySnapshot(shop.shopId);
        Menu m = menu(shop.shopId);
        for (String id : ids(r.require("itemIdList"))) {
            if (!m.recycled.contains(id)) {
                throw new ApiError(30003, "只能彻底删除回收站中的菜品");
            }
            m.recycled.remove(id);
            m.items.remove(id);
        }
        return new JsonObject();
    }

    synchronized Object recycleBin(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        Menu m = menu(shop.shopId);
        JsonArray list = new JsonArray();
        for (String id : m.recycled) {
            list.add(stockItemJson(m.items.get(id)));
        }
        JsonObject d = new JsonObject();
        d.add("dataContent", list);
        return d;
    }

    /** The tag groups the shop's dishes can offer. */
    synchronized Object templatePrefer(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        JsonObject d = new JsonObject();
        d.add("preferData", menu(shop.shopId).preferTemplates.deepCopy());
        return d;
    }

    /**
     * preferSummary: the dish's tag groups as JSON ([{"preferGroup":..,"preferInfo":[{"preferID":..,
     * "preferTag":..}]}]); they are kept on the dish, a tag without an id is given one, and they come back.
     * A dish not yet created (itemId "0") keeps none: its create names the tags by id.
     */
    synchronized Object updatePrefer(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        JsonObject item = r.require("itemId").equals("0") ? new JsonObject() : requireItem(menu(shop.shopId), r.require("itemId"));
        JsonElement summary = r.getJson("preferSummary");
        if (summary == null || !summary.isJsonArray()) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "缺少参数 preferSummary");
        }
        JsonArray groups = summary.getAsJsonArray();
        List<String> chosen = new ArrayList<>();
        for (JsonElement group : groups) {
            for (JsonElement t : group.getAsJsonObject().getAsJsonArray("preferInfo")) {
                if (str(t.getAsJsonObject(), "preferID").isEmpty()) {
                    t.getAsJsonObject().addProperty("preferID", String.valueOf(nextId.getAndIncrement()));
                }
                chosen.add(str(t.getAsJsonObject(), "preferID"));
                menu(shop.shopId).preferGroups.put(str(t.getAsJsonObject(), "preferID"), group.getAsJsonObject());
            }
        }
        item.add("preferInfo", groups);
        item.addProperty("preferIdList", String.join(",", chosen));
        JsonObject d = new JsonObject();
        d.add("preferData", groups);
        return d;
    }

    synchronized Object snapshots(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        JsonArray list = new JsonArray();
        boolean first = true;
        List<String> keys = new ArrayList<>(menu(shop.shopId).snapshots.keySet());
        for (int i = keys.size() - 1; i >= 0; i--) {
            JsonObject s = new JsonObject();
            s.addProperty("key", keys.get(i));
            s.addProperty("dateInfo", (String) menu(shop.shopId).snapshots.get(keys.get(i))[0]);
            s.addProperty("isSelected", first);
            first = false;
            list.add(s);
        }
        JsonObject d = new JsonObject();
        d.add("dateList", list);
        return d;
    }

    /** Restores the menu saved under dateKey; returns the job id (wId) to poll and a timeout in seconds. */
    synchronized Object recoverSnapshot(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        Menu m = menu(shop.shopId);
        Object[] snapshot = m.snapshots.get(r.require("dateKey"));
        int wId = (int) nextId.getAndIncrement();
        if (snapshot == null) {
            recoveries.put(wId, 4);
        } else {
            JsonObject saved = (JsonObject) snapshot[1];
            m.categories.clear();
            for (JsonElement e : saved.getAsJsonArray("categories")) {
                JsonObject cj = e.getAsJsonObject();
                Category c = new Category();
                c.cateId = cj.get("cateId").getAsString();
                c.cateName = cj.get("cateName").getAsString();
                for (JsonElement id : cj.getAsJsonArray("itemIds")) {
                    c.itemIds.add(id.getAsString());
                }
                m.categories.add(c);
            }
            m.items.clear();
            for (Map.Entry<String, JsonElement> e : saved.getAsJsonObject("items").entrySet()) {
                m.items.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
            }
            m.recycled.clear();
            recoveries.put(wId, 2);
        }
        JsonObject d = new JsonObject();
        d.addProperty("wId", wId);
        d.addProperty("timeout", 30);
        return d;
    }

    /** status 2 done, 4 failed (StockStatusHolder). */
    synchronized Object recoverStatus(Request r) throws ApiError {
        server.requireShop(r);
        Integer status = recoveries.get(r.getInt("wId", -1));
        if (status == null) {
            throw new ApiError(MerchantApiServer.ERRNO_NOT_FOUND, "恢复任务不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", status);
        return d;
    }

    synchronized Object navigation(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        JsonObject d = new JsonObject();
        d.addProperty("itemUrl", shop.stockUrl);
        d.addProperty("itemLoadUrl", shop.stockUrl);
        return d;
    }

    synchronized Object notificationFeed(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        JsonArray list = new JsonArray();
        for (JsonObject n : menu(shop.shopId).notifications) {
            list.add(n);
        }
        JsonObject d = new JsonObject();
        d.add("dataContent", list);
        return d;
    }

    synchronized Object confirmNotification(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        String index = r.require("notifyIndex");
        boolean removed = menu(shop.shopId).notifications.removeIf(n -> index.equals(str(n, "notifyIndex")));
        if (!removed) {
            throw new ApiError(MerchantApiServer.ERRNO_NOT_FOUND, "通知不存在");
        }
        return new JsonObject();
    }

    synchronized Object qrCode(Request r) throws ApiError {
        server.requirePhone(r);
        String link = qrLinks.get(r.require("qrCodeStr"));
        if (link == null) {
            throw new ApiError(MerchantApiServer.ERRNO_NOT_FOUND, "无法识别的二维码");
        }
        JsonObject d = new JsonObject();
        d.addProperty("link", link);
        return d;
    }
}
