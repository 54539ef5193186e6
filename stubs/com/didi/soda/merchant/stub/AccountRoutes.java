/*
 * Stand-in for the merchant API's account and shop paths (AccountRpc: /auth/login,
 * /auth/shop/{getUsers,addUser,delUser}, /common/sidebar/get; ShopRpc: /shop/query/base,
 * /shop/update/base, /shop/index/opencheck, /shop/setting/logout), part of MerchantApiServer.
 * Keeps the merchants' contractors, shops, staff and drawer functions in memory. A phone that
 * signs in with no shop yet is given one contractor with one shop that it owns (role 1).
 * Field names follow ContractorListEntity/Contractor/Shop, ShopDetail, StaffListEntity/StaffInfo,
 * ShopFunctionsEntity, CheckItem/CheckItemEntry.
 */
package com.didi.soda.merchant.stub;

import com.didi.soda.merchant.stub.MerchantApiServer.ApiError;
import com.didi.soda.merchant.stub.MerchantApiServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class AccountRoutes {

    public static final int ROLE_OWNER = 1;
    public static final int ROLE_STAFF = 2;

    /** Router host of the app (Router.init("sodamerchant://router.example")). */
    public static final String ROUTE_BASE = "sodamerchant://router.example/";

    private final MerchantApiServer server;
    private final Map<String, ContractorRecord> contractors = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1001);

    AccountRoutes(MerchantApiServer server) {
        this.server = server;
    }

    // ---------------------------------------------------------------- state

    public static class ContractorRecord {
        public String contractorId;
        public String contractorName;
        public String ownerPhone;
        public String logo = "";
        public boolean status = true;
        public final List<ShopRecord> shops = new ArrayList<>();
    }

    public static class ShopRecord {
        public String shopId;
        public String contractorId;
        public String shopName;
        public String logo = "";
        /** true: the shop is abnormal, and the app opens its url in place of the home page. */
        public boolean status = false;
        public String url = "";
        public long cityId = 1;
        /** 1 open for business, 2 resting. */
        public volatile int bizStatus = 2;
        public int shopStatus = 1;
        public String address = "";
        public String desc = "";
        public String brand = "";
        public String contact = "";
        public double lat;
        public double lng;
        public String bdName = "";
        public String bdPhone = "";
        /** seconds, as the app reads it (ServeMealPresenter sends minutes * 60) */
        public int avgProduceTime = 15 * 60;
        public final List<String> shopPics = new ArrayList<>();
        /** where the drawer's 菜品 leads (DishRoutes /item/index/jump): the app's stock page, or a web link */
        public String stockUrl = ROUTE_BASE + "stock";
        /** staff by phone: name and role (the owner is role 1). */
        public final Map<String, Staff> staff = new LinkedHashMap<>();
        public final List<Function> functions = new ArrayList<>();
        /** what the shop must have done before it opens; each item is worked out from the shop's state. */
        public final List<CheckEntry> openChecks = new ArrayList<>();

        public int roleOf(String phone) {
            Staff s = staff.get(phone);
            return s == null ? 0 : s.role;
        }
    }

    public static class Staff {
        public String name;
        public String phone;
        public int role;
    }

    public static class Function {
        public String name;
        public String icon = "";
        public String url;
        public boolean ownerOnly;
    }

    public static class CheckEntry {
        public String text;
        /** the button of an item still to do */
        public String button;
        /** the page that does it: createShopLogo (a shop picture) or businessHour (business hours) */
        public String link;
    }

    public synchronized void reset() {
        contractors.clear();
    }

    /**
     * Adds a shop to the contractor that this phone owns (creating the contractor when needed)
     * and returns it; the phone is its owner.
     */
    public synchronized ShopRecord addShop(String ownerPhone, String shopName) {
        ContractorRecord contractor = null;
        for (ContractorRecord c : contractors.values()) {
            if (c.ownerPhone.equals(ownerPhone)) {
                contractor = c;
                break;
            }
        }
        if (contractor == null) {
            contractor = new ContractorRecord();
            contractor.contractorId = String.valueOf(nextId.getAndIncrement());
            contractor.contractorName = "商户" + tail(ownerPhone);
            contractor.ownerPhone = ownerPhone;
            contractors.put(contractor.contractorId, contractor);
        }
        ShopRecord shop = new ShopRecord();
        shop.shopId = String.valueOf(nextId.getAndIncrement());
        shop.contractorId = contractor.contractorId;
        shop.shopName = shopName;
        shop.contact = ownerPhone;
        Staff owner = new Staff();
        owner.name = contractor.contractorName;
        owner.phone = ownerPhone;
        owner.role = ROLE_OWNER;
        shop.staff.put(ownerPhone, owner);
        addFunction(shop, "运营活动", "operate", false);
        addFunction(shop, "菜品", "stock", false);
        addFunction(shop, "历史", "orderHistory", false);
        addFunction(shop, "权限", "permissions", true);
        addFunction(shop, "设置", "setting", false);
        contractor.shops.add(shop);
        return shop;
    }

    /** The shop with this id that the phone may act for (as owner or staff), or null. */
    public synchronized ShopRecord findShop(String phone, String shopId) {
        ShopRecord shop = shop(shopId);
        return shop != null && shop.roleOf(phone) != 0 ? shop : null;
    }

    /** Any shop by id, or null. */
    public synchronized ShopRecord shop(String shopId) {
        for (ContractorRecord c : contractors.values()) {
            for (ShopRecord s : c.shops) {
                if (s.shopId.equals(shopId)) {
                    return s;
                }
            }
        }
        return null;
    }

    private static void addFunction(ShopRecord shop, String name, String route, boolean ownerOnly) {
        Function f = new Function();
        f.name = name;
        f.url = ROUTE_BASE + route;
        f.ownerOnly = ownerOnly;
        shop.functions.add(f);
    }

    private static String tail(String phone) {
        return phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
    }

    // ---------------------------------------------------------------- paths

    void register() {
        server.route("/auth/login", this::login);
        server.route("/auth/shop/getUsers", this::getUsers);
        server.route("/auth/shop/addUser", this::addUser);
        server.route("/auth/shop/delUser", this::deleteUser);
        server.route("/common/sidebar/get", this::sidebar);
        server.route("/shop/query/base", this::queryBase);
        server.route("/shop/update/base", this::updateBase);
        server.route("/shop/index/opencheck", this::openCheck);
        server.route("/shop/setting/logout", this::logout);
    }

    /** The contractors and shops the signed-in phone may act for; a new phone gets its first shop. */
    synchronized Object login(Request r) throws ApiError {
        String phone = server.requirePhone(r);
        JsonArray list = contractorsOf(phone);
        if (list.size() == 0) {
            addShop(phone, "门店" + tail(phone));
            list = contractorsOf(phone);
        }
        JsonObject data = new JsonObject();
        data.add("contractors", list);
        return data;
    }

    private JsonArray contractorsOf(String phone) {
        JsonArray list = new JsonArray();
        for (ContractorRecord c : contractors.values()) {
            JsonArray shops = new JsonArray();
            for (ShopRecord s : c.shops) {
                int role = s.roleOf(phone);
                if (role == 0) {
                    continue;
                }
                JsonObject shop = new JsonObject();
                shop.addProperty("shopId", s.shopId);
                shop.addProperty("shopName", s.shopName);
                shop.addProperty("logo", s.logo);
                shop.addProperty("status", s.status);
                shop.addProperty("url", s.url);
                shop.addProperty("role", role);
                shop.addProperty("cityId", s.cityId);
                shops.add(shop);
            }
            if (shops.size() == 0) {
                continue;
            }
            JsonObject contractor = new JsonObject();
            contractor.addProperty("contractorId", c.contractorId);
            contractor.addProperty("contractorName", c.contractorName);
            contractor.addProperty("logo", c.logo);
            contractor.addProperty("status", c.status);
            contractor.addProperty("url", "");
            contractor.addProperty("isAdmin", c.ownerPhone.equals(phone));
            contractor.add("shops", shops);
            list.add(contractor);
        }
        return list;
    }

    public synchronized Object getUsers(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        JsonArray users = new JsonArray();
        for (Staff s : shop.staff.values()) {
            JsonObject u = new JsonObject();
            u.addProperty("name", s.name);
            u.addProperty("role", s.role);
            u.addProperty("phone", s.phone);
            users.add(u);
        }
        JsonObject data = new JsonObject();
        data.add("users", users);
        data.addProperty("role", shop.roleOf(server.requirePhone(r)));
        return data;
    }

    synchronized Object addUser(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        if (shop.roleOf(server.requirePhone(r)) != ROLE_OWNER) {
            throw new ApiError(10003, "只有店长可以添加账号");
        }
        String phone = r.require("shopUserPhone");
        if (!phone.matches("\\d{5,15}")) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "手机号格式错误");
        }
        if (shop.staff.containsKey(phone)) {
            throw new ApiError(10002, "该手机号已是本店账号");
        }
        Staff s = new Staff();
        s.name = r.require("name");
        s.phone = phone;
        s.role = r.getInt("role", ROLE_STAFF) == ROLE_OWNER ? ROLE_OWNER : ROLE_STAFF;
        shop.staff.put(phone, s);
        return new JsonObject();
    }

    synchronized Object deleteUser(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        String me = server.requirePhone(r);
        if (shop.roleOf(me) != ROLE_OWNER) {
            throw new ApiError(10003, "只有店长可以删除账号");
        }
        String phone = r.require("shopUserPhone");
        Staff s = shop.staff.get(phone);
        if (s == null || s.role != r.getInt("role", s.role)) {
            throw new ApiError(MerchantApiServer.ERRNO_NOT_FOUND, "账号不存在");
        }
        if (phone.equals(me)) {
            throw new ApiError(10003, "不能删除自己的账号");
        }
        shop.staff.remove(phone);
        return new JsonObject();
    }

    synchronized Object sidebar(Request r) throws ApiError {
        ShopRecord shop = server.requireShop(r);
        boolean owner = shop.roleOf(server.requirePhone(r)) == ROLE_OWNER;
        JsonArray list = new JsonArray();
        for (Function f : shop.functions) {
            if (f.ownerOnly && !owner) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("icon", f.icon);
            item.addProperty("name", f.name);
            item.addProperty("schema", f.url);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    synchronized Object queryBase(Request r) throws ApiError {
        ShopRecord s = server.requireShop(r);
        JsonObject d = new JsonObject();
        d.addProperty("shopId", s.shopId);
        d.addProperty("bizStatus", s.bizStatus);
        d.addProperty("shopStatus", s.shopStatus);
        d.addProperty("contractorId", s.contractorId);
        d.addProperty("docId", "");
        d.addProperty("lat", s.lat);
        d.addProperty("lng", s.lng);
        d.addProperty("shopName", s.shopName);
        d.addProperty("desc", s.desc);
        d.addProperty("brand", s.brand);
        d.addProperty("logoImg", s.logo);
        d.addProperty("address", s.address);
        d.addProperty("contact", s.contact);
        d.addProperty("avgProduceTime", s.avgProduceTime);
        d.addProperty("bdName", s.bdName);
        d.addProperty("bdPhone", s.bdPhone);
        JsonArray pics = new JsonArray();
        for (String p : s.shopPics) {
            pics.add(p);
        }
        d.add("shopPics", pics);
        d.add("bizTime", server.settings.bizTimeJson(s));
        return d;
    }

    /** shopPics: the full list as a JSON array of URLs. */
    synchronized Object updateBase(Request r) throws ApiError {
        ShopRecord s = server.requireShop(r);
        JsonElement pics = r.getJson("shopPics");
        if (pics == null || !pics.isJsonArray()) {
            throw new ApiError(MerchantApiServer.ERRNO_PARAM, "缺少参数 shopPics");
        }
        s.shopPics.clear();
        for (JsonElement p : pics.getAsJsonArray()) {
            s.shopPics.add(p.getAsString());
        }
        return new JsonObject();
    }

    /** checkResult 0 when nothing blocks opening; each item with type 1 when done (shown without a link). */
    synchronized Object openCheck(Request r) throws ApiError {
        ShopRecord s = server.requireShop(r);
        JsonObject d = new JsonObject();
        d.addProperty("checkResult", openCheckPassed(s) ? 0 : 1);
        d.addProperty("title", openCheckPassed(s) ? "门店已可营业" : "开店前请完成以下事项");
        JsonArray list = new JsonArray();
        for (CheckEntry e : s.openChecks) {
            JsonObject item = new JsonObject();
            item.addProperty("text", e.text);
            item.addProperty("button", done(s, e) ? "已完成" : e.button);
            item.addProperty("link", e.link);
            item.addProperty("type", done(s, e) ? 1 : 0);
            list.add(item);
        }
        d.add("checkList", list);
        return d;
    }

    /** The shop may open once every item of its open check is done. */
    synchronized boolean openCheckPassed(ShopRecord s) {
        for (CheckEntry e : s.openChecks) {
            if (!done(s, e)) {
                return false;
            }
        }
        return true;
    }

    /** An item is done once the shop has what its page sets: a shop picture, business hours; any other stays to do. */
    private boolean done(ShopRecord s, CheckEntry e) {
        if (e.link.endsWith("createShopLogo")) {
            return !s.shopPics.isEmpty();
        }
        return e.link.endsWith("businessHour") && !server.settings.of(s).times.isEmpty();
    }

    /** Signs the device out of the shop: the ticket passed as "token" stops being valid. */
    synchronized Object logout(Request r) throws ApiError {
        server.requirePhone(r);
        PassportServer.revoke(r.get("token"));
        return new JsonObject();
    }
}
