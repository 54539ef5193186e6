/*
 * Maps route path strings to page classes in one static table that is filled once, when the class
 * initializes. Both register overloads write into the same HashMap. The overload that takes a
 * class name loads the class by name and quietly skips it when the class is absent. findPage is
 * the only read path and does an exact, case-sensitive key lookup.
 */
package com.didi.soda.router;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.web.bridge.photo.PhotoTransferPage;
import com.didi.soda.merchant.business.account.permission.create.CreateAccountPage;
import com.didi.soda.merchant.business.account.permission.main.PermissionsPage;
import com.didi.soda.merchant.business.account.shop.check.ShopOpenCheckPage;
import com.didi.soda.merchant.business.account.shop.info.main.ShopInfoPage;
import com.didi.soda.merchant.business.account.shop.info.pic.UploadShopPicPage;
import com.didi.soda.merchant.business.account.shop.select.ShopsPage;
import com.didi.soda.merchant.business.dishes.details.main.DishesDetailsPage;
import com.didi.soda.merchant.business.dishes.main.StockMainPage;
import com.didi.soda.merchant.business.dishes.qr.QrCodeScanPage;
import com.didi.soda.merchant.business.dishes.recyclebin.StockRecycleBinPage;
import com.didi.soda.merchant.business.dishes.soldout.SoldOutManagePage;
import com.didi.soda.merchant.business.home.main.HomePage;
import com.didi.soda.merchant.business.operation.self.main.ActiveEntrancePage;
import com.didi.soda.merchant.business.order.details.OrderDetailPage;
import com.didi.soda.merchant.business.order.history.OrderHistoryPage;
import com.didi.soda.merchant.business.order.search.OrderSearchPage;
import com.didi.soda.merchant.business.setting.account.AccountPage;
import com.didi.soda.merchant.business.setting.business.day.BusinessDayPage;
import com.didi.soda.merchant.business.setting.business.main.BusinessHourPage;
import com.didi.soda.merchant.business.setting.main.SettingHomePage;
import com.didi.soda.merchant.business.setting.message.SettingMessageRemindPage;
import com.didi.soda.merchant.business.setting.phone.PhoneManagerPage;
import com.didi.soda.merchant.business.setting.printer.main.PrinterSettingPage;
import com.didi.soda.merchant.business.setting.printer.scan.PrinterScanPage;
import com.didi.soda.merchant.business.setting.receive_order.ReceiveOrderPage;
import com.didi.soda.merchant.business.setting.serve_meal.ServeMealPage;
import com.didi.soda.merchant.business.setting.version.VersionPage;
import com.didi.soda.merchant.function.hybrid.MerchantWebPage;

import java.util.HashMap;

/**
 * Package-private, with only static members, so other router classes reach the table only through
 * findPage.
 */
class RouteMap {
    /**
     * Written only from the static initializer through the private register methods, so after
     * class initialization it is only read. The shown keys are all distinct, so no entry replaces
     * another.
     */
    private static final HashMap<String, Class<?>> routes = new HashMap<>();

    static {
        //通用功能
        register("WebPage/Transfer_Page", PhotoTransferPage.class);
        register("diRouter#webview", MerchantWebPage.class);
        // The React Native page stays out of this build (README, "Left out"), so it is looked up by name.
        register("dynamic", "com.didi.soda.merchant.function.dynamic.DynamicActivity");
        //接单
        register("receiveOrder", ReceiveOrderPage.class);
        //设置
        register("printerScan", PrinterScanPage.class);
        register("setting", SettingHomePage.class);
        register("account", AccountPage.class);
        register("phoneManager", PhoneManagerPage.class);
        register("about", VersionPage.class);
        register("notification", SettingMessageRemindPage.class);
        register("serveMealHour", ServeMealPage.class);
        register("businessHour", BusinessHourPage.class);
        register("businessDay", BusinessDayPage.class);
        register("printer", PrinterSettingPage.class);
        //注册/登录/帐号管理
        register("createAccount", CreateAccountPage.class);
        register("permissions", PermissionsPage.class);
        register("shopOpenCheck", ShopOpenCheckPage.class);
        register("shops", ShopsPage.class);
        //店铺管理/设置
        register("shopInfo", ShopInfoPage.class);
        register("createShopLogo", UploadShopPicPage.class);
        //商品管理
        register("stock", StockMainPage.class);
        register("stockRecycleBin", StockRecycleBinPage.class);
        register("scanQrCode", QrCodeScanPage.class);
        register("stockDetail", DishesDetailsPage.class);
        register("soldOut", SoldOutManagePage.class);
        //订单
        register("orders", HomePage.class);
        register("orderHistory", OrderHistoryPage.class);
        register("orderSearch", OrderSearchPage.class);
        register("orderDetail", OrderDetailPage.class);

        //运营
        register("operate", ActiveEntrancePage.class);
        //热修复插桩，不会执行
        if (Boolean.FALSE) {
            try {
                // Boolean.FALSE unboxes to false, so this print never runs; it only names
                // Hack.class inside the static block.
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * HashMap.put replaces any class already stored under the same path, so the last registration
     * for a path wins.
     */
    private static final void register(String path, Class<?> pageClass) {
        routes.put(path, pageClass);
    }

    /**
     * Registers the class only when it is present.
     */
    private static void register(String path, String pageClassName) {
        // Class.forName loads and initializes the named class. When the class cannot be found, the
        // exception is swallowed and the path stays unmapped, so findPage then returns null for
        // "dynamic".
        try {
            register(path, Class.forName(pageClassName));
        } catch (ClassNotFoundException ignored) {
        }
    }

    /**
     * Returns null for any path that was never registered, including null, since no null key is
     * ever stored. Keys must match exactly, so "/stock" or "Stock" will not find StockMainPage.
     */
    static final Class<?> findPage(String path) {
        return routes.get(path);
    }
}
