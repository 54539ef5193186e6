/*
 * Builds, for each supported device variant, a lookup table of six permission guides that tells
 * other code which settings screen to open and which hint strings to show. Private helpers create
 * a default guide for each permission kind. Each public builder starts from those defaults,
 * overwrites the fields that differ for its variant, and passes the six guides to toSparseArray,
 * which keys them by guide type. The targets set here take two forms: route.type 1 paired with a
 * Settings action string, or route.type 2 paired with an explicit package and class name. Several
 * builders read Build.VERSION.SDK_INT, so the same call can return different targets on different
 * OS levels, and every call allocates new guide objects, so calls share no state.
 */
package com.didi.soda.nova.ka.manager;

import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RestrictTo;
import android.util.SparseArray;

import com.didi.soda.nova.ka.R;
import com.didi.soda.nova.ka.info.PermissionGuide;

/**
 * Has only static factory methods and no fields, so it holds no state between calls. The
 * RestrictTo annotation limits its intended use to the same library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RomPermissionRoutes {

    /**
     * Keeps the helper defaults for accessibility and overlay, relabels the notification guide,
     * and moves the wifi guide from ACTION_WIFI_IP_SETTINGS to ACTION_WIFI_SETTINGS. Builds the
     * self-start and battery guides directly with type 2 explicit components instead of calling
     * selfStartRoute or batteryRoute, so none of those helpers' ACTION_SETTINGS fallback reaches
     * this table.
     */
    public static SparseArray<PermissionGuide> oppoDefaultRoutes() {
        PermissionGuide oppoAccessibilityRoute = accessibilityRoute();
        PermissionGuide oppoOverlayRoute = overlayRoute();
        PermissionGuide oppoNotificationRoute = notificationRoute();
        // These assignments replace values that notificationRoute already set, so they only work
        // after the helper call. Fields not touched here keep the helper's values, for example
        // route.type 1, the app-details action and attachPackage true.
        oppoNotificationRoute.notificationTitleRes = R.string.ka_notification_manager;
        oppoNotificationRoute.notificationAllowRes = R.string.ka_notification_allow;
        oppoNotificationRoute.route.tipRes = R.string.ka_notification_route_tip_oppo_default;
        PermissionGuide oppoWifiRoute = wifiRoute();
        // Only the action changes; route.type stays 1 from wifiRoute, and the three wifi strings
        // keep their helper defaults.
        oppoWifiRoute.route.action = Settings.ACTION_WIFI_SETTINGS;
        oppoWifiRoute.route.tipRes = R.string.ka_wifi_route_tip_oppo_default;
        // Uses the same constructor int as selfStartRoute and the other self-start guides, so this
        // guide fills the same key in the array. Passing an int already used by another guide in
        // this method would make one of them replace the other in toSparseArray.
        PermissionGuide oppoSelfStartRoute = new PermissionGuide(5);
        // Type 2 is set together with a package and class name below. The route's action field is
        // left as the constructor set it.
        oppoSelfStartRoute.route.type = 2;
        oppoSelfStartRoute.route.packageName = "com.coloros.safecenter";
        oppoSelfStartRoute.route.className = "com.coloros.safecenter.startupapp.StartupAppListActivity";
        oppoSelfStartRoute.route.tipRes = R.string.ka_self_start_route_tip_oppo_default;
        PermissionGuide oppoBatteryRoute = new PermissionGuide(6);
        oppoBatteryRoute.route.type = 2;
        // attachPackage is set on this battery guide but not on the self-start guide above, so the
        // two components are described differently even though both use type 2.
        oppoBatteryRoute.route.attachPackage = true;
        oppoBatteryRoute.route.packageName = "com.coloros.oppoguardelf";
        oppoBatteryRoute.route.className = "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity";
        oppoBatteryRoute.route.tipRes = R.string.ka_battery_route_tip_oppo_default;
        // batteryEnterRes is set only by some builders; batteryRoute never sets it, so guides from
        // other builders keep the constructor value.
        oppoBatteryRoute.batteryEnterRes = R.string.ka_battery_enter_protect;
        // Argument order has no effect on lookup, because each guide is stored under its own type.
        // The six guides passed here are distinct objects created in this call.
        return toSparseArray(oppoAccessibilityRoute, oppoOverlayRoute, oppoNotificationRoute, oppoWifiRoute, oppoSelfStartRoute, oppoBatteryRoute);
    }

    /**
     * Delegates to oppoDefaultRoutes, so it returns equal field values in newly built guides;
     * changing the default builder changes this one too.
     */
    public static SparseArray<PermissionGuide> oppoRoutes() {
        return oppoDefaultRoutes();
    }

    /**
     * Differs from oppoDefaultRoutes in four places: the overlay guide targets an explicit
     * component, the wifi guide targets an explicit component with its own setting and keep-alive
     * strings, the self-start class is different, and the battery guide uses a different enter
     * string.
     */
    public static SparseArray<PermissionGuide> oppoV3Routes() {
        PermissionGuide oppoV3AccessibilityRoute = accessibilityRoute();
        PermissionGuide oppoV3OverlayRoute = overlayRoute();
        // Sets type 2 on every SDK level, so the overlay target no longer depends on the API 23
        // check in overlayRoute. attachPackage and the action field keep whatever overlayRoute
        // set, which is true and the overlay action on API 23 and up.
        oppoV3OverlayRoute.route.type = 2;
        oppoV3OverlayRoute.route.packageName = "com.coloros.safecenter";
        oppoV3OverlayRoute.route.className = "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity";
        PermissionGuide oppoV3NotificationRoute = notificationRoute();
        oppoV3NotificationRoute.notificationTitleRes = R.string.ka_notification_manager;
        oppoV3NotificationRoute.notificationAllowRes = R.string.ka_notification_allow;
        oppoV3NotificationRoute.route.tipRes = R.string.ka_notification_route_tip_oppo_v3_0_0;
        PermissionGuide oppoV3WifiRoute = wifiRoute();
        // Switches the wifi guide from type 1 to type 2. The ACTION_WIFI_IP_SETTINGS string set by
        // wifiRoute remains in the action field; only the type and component change.
        oppoV3WifiRoute.route.type = 2;
        oppoV3WifiRoute.route.packageName = "com.coloros.wirelesssettings";
        oppoV3WifiRoute.route.className = "com.coloros.wirelesssettings.wifi.OppoWifiSettingsActivity";
        oppoV3WifiRoute.route.tipRes = R.string.ka_wifi_route_tip_oppo_v3_0_0;
        // Replaces two of the three wifi strings; wifiKeepLiveAlwaysRes keeps the wifiRoute
        // default.
        oppoV3WifiRoute.wifiSettingRes = R.string.ka_wifi_advanced_setting;
        oppoV3WifiRoute.wifiKeepLiveRes = R.string.ka_wifi_keep_live_v2;
        PermissionGuide oppoV3SelfStartRoute = new PermissionGuide(5);
        oppoV3SelfStartRoute.route.type = 2;
        oppoV3SelfStartRoute.route.packageName = "com.coloros.safecenter";
        oppoV3SelfStartRoute.route.className = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
        oppoV3SelfStartRoute.route.tipRes = R.string.ka_self_start_route_tip_oppo_v3_0_0;
        PermissionGuide oppoV3BatteryRoute = new PermissionGuide(6);
        oppoV3BatteryRoute.route.type = 2;
        // attachPackage is set here just as in oppoDefaultRoutes; the battery component is the
        // same in both, only the tip and enter strings differ.
        oppoV3BatteryRoute.route.attachPackage = true;
        oppoV3BatteryRoute.route.packageName = "com.coloros.oppoguardelf";
        oppoV3BatteryRoute.route.className = "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity";
        oppoV3BatteryRoute.route.tipRes = R.string.ka_battery_route_tip_oppo_v3_0_0;
        // Uses a different enter string from the one oppoDefaultRoutes sets on its battery guide.
        oppoV3BatteryRoute.batteryEnterRes = R.string.ka_battery_enter_other;
        return toSparseArray(oppoV3AccessibilityRoute, oppoV3OverlayRoute, oppoV3NotificationRoute, oppoV3WifiRoute, oppoV3SelfStartRoute, oppoV3BatteryRoute);
    }

    /**
     * Matches oppoDefaultRoutes field for field except that the self-start guide opens a different
     * class in the same package.
     */
    public static SparseArray<PermissionGuide> oppoPrivacyRoutes() {
        PermissionGuide oppoPrivacyAccessibilityRoute = accessibilityRoute();
        PermissionGuide oppoPrivacyOverlayRoute = overlayRoute();
        PermissionGuide oppoPrivacyNotificationRoute = notificationRoute();
        oppoPrivacyNotificationRoute.notificationTitleRes = R.string.ka_notification_manager;
        oppoPrivacyNotificationRoute.notificationAllowRes = R.string.ka_notification_allow;
        oppoPrivacyNotificationRoute.route.tipRes = R.string.ka_notification_route_tip_oppo_default;
        PermissionGuide oppoPrivacyWifiRoute = wifiRoute();
        oppoPrivacyWifiRoute.route.action = Settings.ACTION_WIFI_SETTINGS;
        oppoPrivacyWifiRoute.route.tipRes = R.string.ka_wifi_route_tip_oppo_default;
        PermissionGuide oppoPrivacySelfStartRoute = new PermissionGuide(5);
        oppoPrivacySelfStartRoute.route.type = 2;
        oppoPrivacySelfStartRoute.route.packageName = "com.coloros.safecenter";
        // Only this class name separates this builder's self-start guide from the one in
        // oppoDefaultRoutes; the tip string is the same.
        oppoPrivacySelfStartRoute.route.className = "com.coloros.privacypermissionsentry.PermissionTopActivity";
        oppoPrivacySelfStartRoute.route.tipRes = R.string.ka_self_start_route_tip_oppo_default;
        PermissionGuide oppoPrivacyBatteryRoute = new PermissionGuide(6);
        oppoPrivacyBatteryRoute.route.type = 2;
        oppoPrivacyBatteryRoute.route.attachPackage = true;
        oppoPrivacyBatteryRoute.route.packageName = "com.coloros.oppoguardelf";
        oppoPrivacyBatteryRoute.route.className = "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity";
        oppoPrivacyBatteryRoute.route.tipRes = R.string.ka_battery_route_tip_oppo_default;
        oppoPrivacyBatteryRoute.batteryEnterRes = R.string.ka_battery_enter_protect;
        return toSparseArray(oppoPrivacyAccessibilityRoute, oppoPrivacyOverlayRoute, oppoPrivacyNotificationRoute, oppoPrivacyWifiRoute, oppoPrivacySelfStartRoute, oppoPrivacyBatteryRoute);
    }

    /**
     * Sets the same field values as oppoPrivacyRoutes but builds its own guides instead of
     * delegating, so an edit to one of the two does not reach the other.
     */
    public static SparseArray<PermissionGuide> oppoPrivacyDefaultRoutes() {
        PermissionGuide oppoPrivacyDefaultAccessibilityRoute = accessibilityRoute();
        PermissionGuide oppoPrivacyDefaultOverlayRoute = overlayRoute();
        PermissionGuide oppoPrivacyDefaultNotificationRoute = notificationRoute();
        oppoPrivacyDefaultNotificationRoute.notificationTitleRes = R.string.ka_notification_manager;
        oppoPrivacyDefaultNotificationRoute.notificationAllowRes = R.string.ka_notification_allow;
        oppoPrivacyDefaultNotificationRoute.route.tipRes = R.string.ka_notification_route_tip_oppo_default;
        PermissionGuide oppoPrivacyDefaultWifiRoute = wifiRoute();
        oppoPrivacyDefaultWifiRoute.route.action = Settings.ACTION_WIFI_SETTINGS;
        oppoPrivacyDefaultWifiRoute.route.tipRes = R.string.ka_wifi_route_tip_oppo_default;
        PermissionGuide oppoPrivacyDefaultSelfStartRoute = new PermissionGuide(5);
        oppoPrivacyDefaultSelfStartRoute.route.type = 2;
        oppoPrivacyDefaultSelfStartRoute.route.packageName = "com.coloros.safecenter";
        oppoPrivacyDefaultSelfStartRoute.route.className = "com.coloros.privacypermissionsentry.PermissionTopActivity";
        oppoPrivacyDefaultSelfStartRoute.route.tipRes = R.string.ka_self_start_route_tip_oppo_default;
        PermissionGuide oppoPrivacyDefaultBatteryRoute = new PermissionGuide(6);
        oppoPrivacyDefaultBatteryRoute.route.type = 2;
        oppoPrivacyDefaultBatteryRoute.route.attachPackage = true;
        oppoPrivacyDefaultBatteryRoute.route.packageName = "com.coloros.oppoguardelf";
        oppoPrivacyDefaultBatteryRoute.route.className = "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity";
        oppoPrivacyDefaultBatteryRoute.route.tipRes = R.string.ka_battery_route_tip_oppo_default;
        oppoPrivacyDefaultBatteryRoute.batteryEnterRes = R.string.ka_battery_enter_protect;
        // The six guides end up under their own type keys, exactly as in oppoPrivacyRoutes.
        return toSparseArray(oppoPrivacyDefaultAccessibilityRoute,
                oppoPrivacyDefaultOverlayRoute,
                oppoPrivacyDefaultNotificationRoute,
                oppoPrivacyDefaultWifiRoute,
                oppoPrivacyDefaultSelfStartRoute,
                oppoPrivacyDefaultBatteryRoute);
    }

    /**
     * Keeps the helper targets for accessibility, overlay and notification, swaps the notification
     * allow string, and flags the wifi guide as disabled. Self-start and battery use explicit
     * components in two different packages.
     */
    public static SparseArray<PermissionGuide> vivoDefaultRoutes() {
        PermissionGuide vivoAccessibilityInfo = accessibilityRoute();
        PermissionGuide vivoVisibilityInfo = overlayRoute();
        PermissionGuide vivoNotificationInfo = notificationRoute();
        // Only the allow string changes; notificationTitleRes keeps the ka_notification default
        // from notificationRoute.
        vivoNotificationInfo.notificationAllowRes = R.string.ka_notification_show;
        vivoNotificationInfo.route.tipRes = R.string.ka_notification_route_tip_vivo_default;
        PermissionGuide vivoWifiInfo = wifiRoute();
        // A disabled guide is still passed to toSparseArray, so a lookup by the wifi key returns
        // it and code reading the table has to check this flag. Its route keeps the
        // ACTION_WIFI_IP_SETTINGS target from wifiRoute.
        vivoWifiInfo.disabled = true;
        vivoWifiInfo.route.tipRes = R.string.ka_wifi_route_tip_vivo_default;
        // Self-start and battery guides here set no attachPackage, unlike the battery guides in
        // the oppo builders.
        PermissionGuide vivoBackgroundManagerInfo = new PermissionGuide(5);
        vivoBackgroundManagerInfo.route.type = 2;
        vivoBackgroundManagerInfo.route.packageName = "com.iqoo.secure";
        vivoBackgroundManagerInfo.route.className = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager";
        vivoBackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_vivo_default;
        PermissionGuide vivoExcessivePowerManagerInfo = new PermissionGuide(6);
        vivoExcessivePowerManagerInfo.route.type = 2;
        vivoExcessivePowerManagerInfo.route.packageName = "com.vivo.abe";
        vivoExcessivePowerManagerInfo.route.className = "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity";
        vivoExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_vivo_default;
        // Accessibility and overlay are passed with their helper values unchanged.
        return toSparseArray(vivoAccessibilityInfo,
                vivoVisibilityInfo,
                vivoNotificationInfo,
                vivoWifiInfo,
                vivoBackgroundManagerInfo,
                vivoExcessivePowerManagerInfo);
    }

    /**
     * Delegates to vivoDefaultRoutes; a change there changes this table too.
     */
    public static SparseArray<PermissionGuide> vivoRoutes() {
        return vivoDefaultRoutes();
    }

    /**
     * Also delegates to vivoDefaultRoutes, so this and vivoRoutes return equal field values in
     * separate objects.
     */
    public static SparseArray<PermissionGuide> vivoAltRoutes() {
        return vivoDefaultRoutes();
    }

    /**
     * Unlike vivoDefaultRoutes, leaves the wifi guide enabled with its own keep-alive strings and
     * keeps the default notification allow string. The self-start and battery components are the
     * same as the default variant; only tips differ.
     */
    public static SparseArray<PermissionGuide> vivoV3Routes() {
        PermissionGuide vivoV3AccessibilityInfo = accessibilityRoute();
        PermissionGuide vivoV3VisibilityInfo = overlayRoute();
        PermissionGuide vivoV3NotificationInfo = notificationRoute();
        vivoV3NotificationInfo.route.tipRes = R.string.ka_notification_route_tip_vivo_v3_0;
        PermissionGuide vivoV3WifiInfo = wifiRoute();
        // Replaces two wifi strings; wifiSettingRes keeps the ka_wifi_configuration default and
        // the route keeps the ACTION_WIFI_IP_SETTINGS target.
        vivoV3WifiInfo.wifiKeepLiveRes = R.string.ka_wifi_keep_live_v4;
        vivoV3WifiInfo.wifiKeepLiveAlwaysRes = R.string.ka_wifi_keep_live_always_v3;
        vivoV3WifiInfo.route.tipRes = R.string.ka_wifi_route_tip_vivo_v3_0;
        PermissionGuide vivoV3BackgroundManagerInfo = new PermissionGuide(5);
        vivoV3BackgroundManagerInfo.route.type = 2;
        vivoV3BackgroundManagerInfo.route.packageName = "com.iqoo.secure";
        vivoV3BackgroundManagerInfo.route.className = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager";
        vivoV3BackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_vivo_v3_0;
        PermissionGuide vivoV3ExcessivePowerManagerInfo = new PermissionGuide(6);
        vivoV3ExcessivePowerManagerInfo.route.type = 2;
        vivoV3ExcessivePowerManagerInfo.route.packageName = "com.vivo.abe";
        vivoV3ExcessivePowerManagerInfo.route.className = "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity";
        vivoV3ExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_vivo_v3_0;
        // Overlay and accessibility go in unchanged, so overlay still depends on the API 23 check
        // in overlayRoute.
        return toSparseArray(vivoV3AccessibilityInfo,
                vivoV3VisibilityInfo,
                vivoV3NotificationInfo,
                vivoV3WifiInfo,
                vivoV3BackgroundManagerInfo,
                vivoV3ExcessivePowerManagerInfo);
    }

    /**
     * Same field values as vivoV3Routes except that the overlay guide targets an explicit
     * component instead of the overlay permission action.
     */
    public static SparseArray<PermissionGuide> vivoPermissionManagerRoutes() {
        PermissionGuide vivoPermissionManagerAccessibilityInfo = accessibilityRoute();
        PermissionGuide vivoPermissionManagerVisibilityInfo = overlayRoute();
        // Forces type 2 on every SDK level; below API 23, where overlayRoute sets no target, this
        // is the only overlay target the guide gets.
        vivoPermissionManagerVisibilityInfo.route.type = 2;
        vivoPermissionManagerVisibilityInfo.route.packageName = "com.vivo.permissionmanager";
        vivoPermissionManagerVisibilityInfo.route.className = "com.vivo.permissionmanager.activity.PurviewTabActivity";
        PermissionGuide vivoPermissionManagerNotificationInfo = notificationRoute();
        vivoPermissionManagerNotificationInfo.route.tipRes = R.string.ka_notification_route_tip_vivo_v3_0;
        // The wifi guide keeps its enabled state and the helper's action; only keep-alive strings
        // and tip change, matching vivoV3Routes.
        PermissionGuide vivoPermissionManagerWifiInfo = wifiRoute();
        vivoPermissionManagerWifiInfo.wifiKeepLiveRes = R.string.ka_wifi_keep_live_v4;
        vivoPermissionManagerWifiInfo.wifiKeepLiveAlwaysRes = R.string.ka_wifi_keep_live_always_v3;
        vivoPermissionManagerWifiInfo.route.tipRes = R.string.ka_wifi_route_tip_vivo_v3_0;
        PermissionGuide vivoPermissionManagerBackgroundManagerInfo = new PermissionGuide(5);
        vivoPermissionManagerBackgroundManagerInfo.route.type = 2;
        vivoPermissionManagerBackgroundManagerInfo.route.packageName = "com.iqoo.secure";
        vivoPermissionManagerBackgroundManagerInfo.route.className = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager";
        vivoPermissionManagerBackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_vivo_v3_0;
        PermissionGuide vivoPermissionManagerExcessivePowerManagerInfo = new PermissionGuide(6);
        vivoPermissionManagerExcessivePowerManagerInfo.route.type = 2;
        vivoPermissionManagerExcessivePowerManagerInfo.route.packageName = "com.vivo.abe";
        vivoPermissionManagerExcessivePowerManagerInfo.route.className = "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity";
        vivoPermissionManagerExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_vivo_v3_0;

        // The six guides go in under their own type keys; argument order does not matter.
        return toSparseArray(vivoPermissionManagerAccessibilityInfo,
                vivoPermissionManagerVisibilityInfo,
                vivoPermissionManagerNotificationInfo,
                vivoPermissionManagerWifiInfo,
                vivoPermissionManagerBackgroundManagerInfo,
                vivoPermissionManagerExcessivePowerManagerInfo);
    }

    /**
     * Uses the longer overlay text, moves wifi to ACTION_WIFI_SETTINGS with one keep-alive string,
     * and points self-start and battery at one shared explicit component.
     */
    public static SparseArray<PermissionGuide> emui15Routes() {
        PermissionGuide emui15AccessibilityInfo = accessibilityRoute();
        PermissionGuide emui15VisibilityInfo = overlayRoute();
        // Overrides the ka_float_window_allow_show_above_other_app text that overlayRoute set; the
        // overlay target itself keeps the helper's SDK-dependent values.
        emui15VisibilityInfo.floatWindowTextRes = R.string.ka_float_window_allow_show_above_other_app_emui_11;
        PermissionGuide emui15NotificationInfo = notificationRoute();
        emui15NotificationInfo.route.tipRes = R.string.ka_notification_route_tip_emui_15;
        PermissionGuide emui15WifiInfo = wifiRoute();
        emui15WifiInfo.route.action = Settings.ACTION_WIFI_SETTINGS;
        emui15WifiInfo.route.tipRes = R.string.ka_wifi_route_tip_emui_15;
        // Only wifiKeepLiveRes changes; wifiSettingRes and wifiKeepLiveAlwaysRes keep the
        // wifiRoute defaults.
        emui15WifiInfo.wifiKeepLiveRes = R.string.ka_wifi_keep_live_emui_v11;
        PermissionGuide emui15BackgroundManagerInfo = new PermissionGuide(5);
        emui15BackgroundManagerInfo.route.type = 2;
        emui15BackgroundManagerInfo.route.packageName = "com.huawei.systemmanager";
        emui15BackgroundManagerInfo.route.className = "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity";
        emui15BackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_emui_15;
        PermissionGuide emui15ExcessivePowerManagerInfo = new PermissionGuide(6);
        emui15ExcessivePowerManagerInfo.route.type = 2;
        emui15ExcessivePowerManagerInfo.route.packageName = "com.huawei.systemmanager";
        // Same package and class as the self-start guide above, so both guides open one screen and
        // differ only in their tip strings.
        emui15ExcessivePowerManagerInfo.route.className = "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity";
        emui15ExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_emui_15;

        return toSparseArray(emui15AccessibilityInfo,
                emui15VisibilityInfo,
                emui15NotificationInfo,
                emui15WifiInfo,
                emui15BackgroundManagerInfo,
                emui15ExcessivePowerManagerInfo);
    }

    /**
     * Matches emui15Routes in every target and string except the four tips, which use the emui_14
     * resources.
     */
    public static SparseArray<PermissionGuide> emui14Routes() {
        PermissionGuide emui14AccessibilityInfo = accessibilityRoute();
        PermissionGuide emui14VisibilityInfo = overlayRoute();
        emui14VisibilityInfo.floatWindowTextRes = R.string.ka_float_window_allow_show_above_other_app_emui_11;
        PermissionGuide emui14NotificationInfo = notificationRoute();
        emui14NotificationInfo.route.tipRes = R.string.ka_notification_route_tip_emui_14;
        PermissionGuide emui14WifiInfo = wifiRoute();
        emui14WifiInfo.route.action = Settings.ACTION_WIFI_SETTINGS;
        emui14WifiInfo.route.tipRes = R.string.ka_wifi_route_tip_emui_14;
        // Same keep-alive string that emui15Routes, emui13Routes and emui11Routes use.
        emui14WifiInfo.wifiKeepLiveRes = R.string.ka_wifi_keep_live_emui_v11;
        PermissionGuide emui14BackgroundManagerInfo = new PermissionGuide(5);
        emui14BackgroundManagerInfo.route.type = 2;
        emui14BackgroundManagerInfo.route.packageName = "com.huawei.systemmanager";
        emui14BackgroundManagerInfo.route.className = "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity";
        emui14BackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_emui_14;
        PermissionGuide emui14ExcessivePowerManagerInfo = new PermissionGuide(6);
        emui14ExcessivePowerManagerInfo.route.type = 2;
        emui14ExcessivePowerManagerInfo.route.packageName = "com.huawei.systemmanager";
        // As in emui15Routes, battery and self-start share one component.
        emui14ExcessivePowerManagerInfo.route.className = "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity";
        emui14ExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_emui_14;

        return toSparseArray(emui14AccessibilityInfo,
                emui14VisibilityInfo,
                emui14NotificationInfo,
                emui14WifiInfo,
                emui14BackgroundManagerInfo,
                emui14ExcessivePowerManagerInfo);
    }

    /**
     * Unlike emui14Routes and emui15Routes, sends self-start to a startup list class and battery
     * to a separate protect activity, and sets selfStartAllowRes on the self-start guide.
     */
    public static SparseArray<PermissionGuide> emui13Routes() {
        PermissionGuide emuiv13AccessibilityInfo = accessibilityRoute();
        PermissionGuide emuiv13VisibilityInfo = overlayRoute();
        emuiv13VisibilityInfo.floatWindowTextRes = R.string.ka_float_window_allow_show_above_other_app_emui_11;
        PermissionGuide emuiv13NotificationInfo = notificationRoute();
        emuiv13NotificationInfo.route.tipRes = R.string.ka_notification_route_tip_emui_13;
        PermissionGuide emuiv13WifiInfo = wifiRoute();
        emuiv13WifiInfo.route.action = Settings.ACTION_WIFI_SETTINGS;
        emuiv13WifiInfo.route.tipRes = R.string.ka_wifi_route_tip_emui_13;
        emuiv13WifiInfo.wifiKeepLiveRes = R.string.ka_wifi_keep_live_emui_v11;
        PermissionGuide emuiv13BackgroundManagerInfo = new PermissionGuide(5);
        emuiv13BackgroundManagerInfo.route.type = 2;
        emuiv13BackgroundManagerInfo.route.packageName = "com.huawei.systemmanager";
        emuiv13BackgroundManagerInfo.route.className = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";
        emuiv13BackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_emui_13;
        // selfStartAllowRes is set only by the emui builders that use the startup list class; the
        // emui14 and emui15 self-start guides leave it at the constructor value.
        emuiv13BackgroundManagerInfo.selfStartAllowRes = R.string.ka_self_start_allow;
        PermissionGuide emuiv13ExcessivePowerManagerInfo = new PermissionGuide(6);
        emuiv13ExcessivePowerManagerInfo.route.type = 2;
        emuiv13ExcessivePowerManagerInfo.route.packageName = "com.huawei.systemmanager";
        // Battery gets its own component here instead of sharing the self-start one.
        emuiv13ExcessivePowerManagerInfo.route.className = "com.huawei.systemmanager.optimize.process.ProtectActivity";
        emuiv13ExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_emui_13;

        return toSparseArray(emuiv13AccessibilityInfo,
                emuiv13VisibilityInfo,
                emuiv13NotificationInfo,
                emuiv13WifiInfo,
                emuiv13BackgroundManagerInfo,
                emuiv13ExcessivePowerManagerInfo);
    }

    /**
     * Same targets and extra strings as emui13Routes; only the four tips use the emui_11
     * resources.
     */
    public static SparseArray<PermissionGuide> emui11Routes() {
        PermissionGuide emuiv11AccessibilityInfo = accessibilityRoute();
        PermissionGuide emuiv11VisibilityInfo = overlayRoute();
        emuiv11VisibilityInfo.floatWindowTextRes = R.string.ka_float_window_allow_show_above_other_app_emui_11;
        PermissionGuide emuiv11NotificationInfo = notificationRoute();
        emuiv11NotificationInfo.route.tipRes = R.string.ka_notification_route_tip_emui_11;
        PermissionGuide emuiv11WifiInfo = wifiRoute();
        // Moves wifi to ACTION_WIFI_SETTINGS; type stays 1 from wifiRoute.
        emuiv11WifiInfo.route.action = Settings.ACTION_WIFI_SETTINGS;
        emuiv11WifiInfo.wifiKeepLiveRes = R.string.ka_wifi_keep_live_emui_v11;
        emuiv11WifiInfo.route.tipRes = R.string.ka_wifi_route_tip_emui_11;
        PermissionGuide emuiv11BackgroundManagerInfo = new PermissionGuide(5);
        emuiv11BackgroundManagerInfo.route.type = 2;
        emuiv11BackgroundManagerInfo.route.packageName = "com.huawei.systemmanager";
        emuiv11BackgroundManagerInfo.route.className = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";
        emuiv11BackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_emui_11;
        emuiv11BackgroundManagerInfo.selfStartAllowRes = R.string.ka_self_start_allow;
        PermissionGuide emuiv11ExcessivePowerManagerInfo = new PermissionGuide(6);
        emuiv11ExcessivePowerManagerInfo.route.type = 2;
        emuiv11ExcessivePowerManagerInfo.route.packageName = "com.huawei.systemmanager";
        emuiv11ExcessivePowerManagerInfo.route.className = "com.huawei.systemmanager.optimize.process.ProtectActivity";
        emuiv11ExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_emui_11;
        // All six guides are fresh objects, so callers can change them without affecting later
        // calls.
        return toSparseArray(emuiv11AccessibilityInfo,
                emuiv11VisibilityInfo,
                emuiv11NotificationInfo,
                emuiv11WifiInfo,
                emuiv11BackgroundManagerInfo,
                emuiv11ExcessivePowerManagerInfo);
    }

    /**
     * Delegates to emuiDefaultRoutes; any change there also reaches this table.
     */
    public static SparseArray<PermissionGuide> emuiRoutes() {
        return emuiDefaultRoutes();
    }

    /**
     * Like emui11Routes but leaves the wifi guide on the ACTION_WIFI_IP_SETTINGS target from
     * wifiRoute instead of switching to ACTION_WIFI_SETTINGS, and uses the default tip strings.
     */
    public static SparseArray<PermissionGuide> emuiDefaultRoutes() {
        PermissionGuide emuiAccessibilityInfo = accessibilityRoute();
        PermissionGuide emuiVisibilityInfo = overlayRoute();
        emuiVisibilityInfo.floatWindowTextRes = R.string.ka_float_window_allow_show_above_other_app_emui_11;
        PermissionGuide emuiNotificationInfo = notificationRoute();
        emuiNotificationInfo.route.tipRes = R.string.ka_notification_route_tip_emui_default;
        PermissionGuide emuiWifiInfo = wifiRoute();
        // Same keep-alive string as the numbered emui builders, even though the wifi target
        // differs from theirs.
        emuiWifiInfo.wifiKeepLiveRes = R.string.ka_wifi_keep_live_emui_v11;
        emuiWifiInfo.route.tipRes = R.string.ka_wifi_route_tip_emui_default;
        PermissionGuide emuiBackgroundManagerInfo = new PermissionGuide(5);
        emuiBackgroundManagerInfo.route.type = 2;
        emuiBackgroundManagerInfo.route.packageName = "com.huawei.systemmanager";
        emuiBackgroundManagerInfo.route.className = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";
        emuiBackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_emui_default;
        // The self-start component and allow string match emui11Routes and emui13Routes.
        emuiBackgroundManagerInfo.selfStartAllowRes = R.string.ka_self_start_allow;
        PermissionGuide emuiExcessivePowerManagerInfo = new PermissionGuide(6);
        emuiExcessivePowerManagerInfo.route.type = 2;
        emuiExcessivePowerManagerInfo.route.packageName = "com.huawei.systemmanager";
        emuiExcessivePowerManagerInfo.route.className = "com.huawei.systemmanager.optimize.process.ProtectActivity";
        emuiExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_emui_default;
        return toSparseArray(emuiAccessibilityInfo,
                emuiVisibilityInfo,
                emuiNotificationInfo,
                emuiWifiInfo,
                emuiBackgroundManagerInfo,
                emuiExcessivePowerManagerInfo);
    }

    /**
     * Uses a different overlay text and notification title, sets two self-start allow strings, and
     * builds a battery guide whose target depends on the SDK level.
     */
    public static SparseArray<PermissionGuide> miuiDefaultRoutes() {
        PermissionGuide miuiAccessibilityInfo = accessibilityRoute();
        PermissionGuide miuiVisibilityInfo = overlayRoute();
        miuiVisibilityInfo.floatWindowTextRes = R.string.ka_float_window_allow_show_above_other_app_miui_11;
        PermissionGuide miuiNotificationInfo = notificationRoute();
        // Replaces the notification title; the route stays on the app-details action with the
        // package attached.
        miuiNotificationInfo.notificationTitleRes = R.string.ka_notification_miui_v9;
        miuiNotificationInfo.route.tipRes = R.string.ka_notification_route_tip_miui_default;
        PermissionGuide miuiWifiInfo = wifiRoute();
        miuiWifiInfo.route.action = Settings.ACTION_WIFI_IP_SETTINGS;
        miuiWifiInfo.route.tipRes = R.string.ka_wifi_route_tip_miui_default;
        PermissionGuide miuiBackgroundManagerInfo = new PermissionGuide(5);
        miuiBackgroundManagerInfo.route.type = 2;
        // className is assigned before packageName here; neither assignment reads the other, so
        // the order has no effect.
        miuiBackgroundManagerInfo.route.className = "com.miui.permcenter.autostart.AutoStartManagementActivity";
        miuiBackgroundManagerInfo.route.packageName = "com.miui.securitycenter";
        miuiBackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_miui_default;
        // Sets the system and other allow strings instead of the single selfStartAllowRes used by
        // the emui builders.
        miuiBackgroundManagerInfo.selfStartSystemAllowRes = R.string.ka_self_start_system_allow;
        miuiBackgroundManagerInfo.selfStartOtherAllowRes = R.string.ka_self_start_other_allow;
        PermissionGuide miuiExcessivePowerManagerInfo = new PermissionGuide(6);
        miuiExcessivePowerManagerInfo.route.type = 2;
        miuiExcessivePowerManagerInfo.route.packageName = "com.miui.powerkeeper";
        miuiExcessivePowerManagerInfo.route.className = "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity";
        miuiExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_miui_default;
        // batteryNoLimitRes is set on every SDK level, before the version check, so it stays even
        // when the target is switched below.
        miuiExcessivePowerManagerInfo.batteryNoLimitRes = R.string.ka_battery_no_limit;
        // Example: with SDK_INT 24 (N) or higher the guide changes from type 2 to type 1 with the
        // app-details action, attachPackage and an enter string; with SDK_INT 23 it keeps the
        // explicit component. On API 24 and up the package and class stay in their fields but
        // route.type is 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            miuiExcessivePowerManagerInfo.route.type = 1;
            miuiExcessivePowerManagerInfo.route.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
            miuiExcessivePowerManagerInfo.route.attachPackage = true;
            // batteryEnterRes is assigned only in this branch, so below API 24 it keeps the
            // constructor value.
            miuiExcessivePowerManagerInfo.batteryEnterRes = R.string.ka_battery_saving;
        }
        return toSparseArray(miuiAccessibilityInfo,
                miuiVisibilityInfo,
                miuiNotificationInfo,
                miuiWifiInfo,
                miuiBackgroundManagerInfo,
                miuiExcessivePowerManagerInfo);
    }

    /**
     * Delegates to miuiDefaultRoutes, so it shares that builder's API 24 threshold.
     */
    public static SparseArray<PermissionGuide> miuiRoutes() {
        return miuiDefaultRoutes();
    }

    /**
     * Identical to miuiDefaultRoutes except that the battery switch needs API 25 (N_MR1) instead
     * of API 24.
     */
    public static SparseArray<PermissionGuide> miuiSdk25Routes() {
        PermissionGuide miuiSdk25AccessibilityInfo = accessibilityRoute();
        PermissionGuide miuiSdk25VisibilityInfo = overlayRoute();
        miuiSdk25VisibilityInfo.floatWindowTextRes = R.string.ka_float_window_allow_show_above_other_app_miui_11;
        PermissionGuide miuiSdk25NotificationInfo = notificationRoute();
        miuiSdk25NotificationInfo.notificationTitleRes = R.string.ka_notification_miui_v9;
        miuiSdk25NotificationInfo.route.tipRes = R.string.ka_notification_route_tip_miui_default;
        PermissionGuide miuiSdk25WifiInfo = wifiRoute();
        miuiSdk25WifiInfo.route.action = Settings.ACTION_WIFI_IP_SETTINGS;
        miuiSdk25WifiInfo.route.tipRes = R.string.ka_wifi_route_tip_miui_default;
        PermissionGuide miuiSkd25BackgroundManagerInfo = new PermissionGuide(5);
        miuiSkd25BackgroundManagerInfo.route.type = 2;
        miuiSkd25BackgroundManagerInfo.route.className = "com.miui.permcenter.autostart.AutoStartManagementActivity";
        miuiSkd25BackgroundManagerInfo.route.packageName = "com.miui.securitycenter";
        miuiSkd25BackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_miui_default;
        miuiSkd25BackgroundManagerInfo.selfStartSystemAllowRes = R.string.ka_self_start_system_allow;
        miuiSkd25BackgroundManagerInfo.selfStartOtherAllowRes = R.string.ka_self_start_other_allow;
        PermissionGuide miuiSdk25ExcessivePowerManagerInfo = new PermissionGuide(6);
        miuiSdk25ExcessivePowerManagerInfo.route.type = 2;
        miuiSdk25ExcessivePowerManagerInfo.route.packageName = "com.miui.powerkeeper";
        miuiSdk25ExcessivePowerManagerInfo.route.className = "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity";
        miuiSdk25ExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_miui_default;
        miuiSdk25ExcessivePowerManagerInfo.batteryNoLimitRes = R.string.ka_battery_no_limit;
        // Example: on an API 24 device miuiDefaultRoutes gives the type 1 app-details target while
        // this builder still gives the type 2 explicit component; from API 25 on both give the
        // type 1 target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            miuiSdk25ExcessivePowerManagerInfo.route.type = 1;
            miuiSdk25ExcessivePowerManagerInfo.route.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
            miuiSdk25ExcessivePowerManagerInfo.route.attachPackage = true;
            miuiSdk25ExcessivePowerManagerInfo.batteryEnterRes = R.string.ka_battery_saving;
        }

        // The misspelled local name still holds the self-start guide, which is stored under its
        // own type key.
        return toSparseArray(miuiSdk25AccessibilityInfo,
                miuiSdk25VisibilityInfo,
                miuiSdk25NotificationInfo,
                miuiSdk25WifiInfo,
                miuiSkd25BackgroundManagerInfo,
                miuiSdk25ExcessivePowerManagerInfo);
    }

    /**
     * Same as miuiDefaultRoutes, including the API 24 battery threshold, except that the wifi
     * guide is flagged disabled.
     */
    public static SparseArray<PermissionGuide> miuiSdk24Routes() {
        PermissionGuide miuiSkd24AccessibilityInfo = accessibilityRoute();
        PermissionGuide miuiSdk24VisibilityInfo = overlayRoute();
        miuiSdk24VisibilityInfo.floatWindowTextRes = R.string.ka_float_window_allow_show_above_other_app_miui_11;
        PermissionGuide miuiSdk24NotificationInfo = notificationRoute();
        miuiSdk24NotificationInfo.notificationTitleRes = R.string.ka_notification_miui_v9;
        miuiSdk24NotificationInfo.route.tipRes = R.string.ka_notification_route_tip_miui_default;
        PermissionGuide miuiSdk24WifiInfo = wifiRoute();
        // The disabled wifi guide keeps the ACTION_WIFI_IP_SETTINGS target from wifiRoute and is
        // still stored in the table.
        miuiSdk24WifiInfo.disabled = true;
        miuiSdk24WifiInfo.route.tipRes = R.string.ka_wifi_route_tip_miui_default;
        PermissionGuide miuiSdk24BackgroundManagerInfo = new PermissionGuide(5);
        miuiSdk24BackgroundManagerInfo.route.type = 2;
        miuiSdk24BackgroundManagerInfo.route.className = "com.miui.permcenter.autostart.AutoStartManagementActivity";
        miuiSdk24BackgroundManagerInfo.route.packageName = "com.miui.securitycenter";
        miuiSdk24BackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_miui_default;
        miuiSdk24BackgroundManagerInfo.selfStartSystemAllowRes = R.string.ka_self_start_system_allow;
        miuiSdk24BackgroundManagerInfo.selfStartOtherAllowRes = R.string.ka_self_start_other_allow;
        PermissionGuide miuiSdk24ExcessivePowerManagerInfo = new PermissionGuide(6);
        miuiSdk24ExcessivePowerManagerInfo.route.type = 2;
        miuiSdk24ExcessivePowerManagerInfo.route.packageName = "com.miui.powerkeeper";
        miuiSdk24ExcessivePowerManagerInfo.route.className = "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity";
        miuiSdk24ExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_miui_default;
        miuiSdk24ExcessivePowerManagerInfo.batteryNoLimitRes = R.string.ka_battery_no_limit;
        // Same threshold as miuiDefaultRoutes: on API 24 and up the battery guide becomes type 1
        // with the app-details action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            miuiSdk24ExcessivePowerManagerInfo.route.type = 1;
            miuiSdk24ExcessivePowerManagerInfo.route.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
            miuiSdk24ExcessivePowerManagerInfo.route.attachPackage = true;
            miuiSdk24ExcessivePowerManagerInfo.batteryEnterRes = R.string.ka_battery_saving;
        }

        // The accessibility guide is passed through its misspelled local name.
        return toSparseArray(miuiSkd24AccessibilityInfo,
                miuiSdk24VisibilityInfo,
                miuiSdk24NotificationInfo,
                miuiSdk24WifiInfo,
                miuiSdk24BackgroundManagerInfo,
                miuiSdk24ExcessivePowerManagerInfo);
    }

    /**
     * Sends notification to an explicit app-manager component, flags wifi as disabled, and on API
     * 24 and up moves the battery guide to the same app-manager component while keeping type 2.
     */
    public static SparseArray<PermissionGuide> miuiAppManagerRoutes() {
        PermissionGuide miuiAppManagerAccessibilityInfo = accessibilityRoute();
        PermissionGuide miuiAppManagerVisibilityInfo = overlayRoute();
        miuiAppManagerVisibilityInfo.floatWindowTextRes = R.string.ka_float_window_allow_show_above_other_app_miui_11;
        PermissionGuide miuiAppManagerNotificationInfo = notificationRoute();
        // Overwrites the type 1 set by notificationRoute. The app-details action and attachPackage
        // true stay in the fields.
        miuiAppManagerNotificationInfo.route.type = 2;
        miuiAppManagerNotificationInfo.route.packageName = "com.miui.securitycenter";
        miuiAppManagerNotificationInfo.route.className = "com.miui.appmanager.AppManagerMainActivity";
        miuiAppManagerNotificationInfo.route.tipRes = R.string.ka_notification_route_tip_miui_default;
        miuiAppManagerNotificationInfo.notificationTitleRes = R.string.ka_notification_miui_v9;
        PermissionGuide miuiAppManagerWifiInfo = wifiRoute();
        // Disabled as in miuiSdk24Routes; the guide is still stored under the wifi key.
        miuiAppManagerWifiInfo.disabled = true;
        miuiAppManagerWifiInfo.route.tipRes = R.string.ka_wifi_route_tip_miui_default;
        PermissionGuide miuiAppManagerBackgroundManagerInfo = new PermissionGuide(5);
        miuiAppManagerBackgroundManagerInfo.route.type = 2;
        miuiAppManagerBackgroundManagerInfo.route.className = "com.miui.permcenter.autostart.AutoStartManagementActivity";
        miuiAppManagerBackgroundManagerInfo.route.packageName = "com.miui.securitycenter";
        miuiAppManagerBackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_miui_default;
        miuiAppManagerBackgroundManagerInfo.selfStartSystemAllowRes = R.string.ka_self_start_system_allow;
        miuiAppManagerBackgroundManagerInfo.selfStartOtherAllowRes = R.string.ka_self_start_other_allow;
        PermissionGuide miuiAppManagerExcessivePowerManagerInfo = new PermissionGuide(6);
        miuiAppManagerExcessivePowerManagerInfo.route.type = 2;
        miuiAppManagerExcessivePowerManagerInfo.route.packageName = "com.miui.powerkeeper";
        miuiAppManagerExcessivePowerManagerInfo.route.className = "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity";
        miuiAppManagerExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_miui_default;
        miuiAppManagerExcessivePowerManagerInfo.batteryNoLimitRes = R.string.ka_battery_no_limit;
        // Example: on API 24 the battery guide keeps type 2 but now targets the same app-manager
        // class as the notification guide; on API 23 it still targets the hidden-apps activity.
        // Unlike miuiDefaultRoutes, this branch changes neither the type nor attachPackage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            miuiAppManagerExcessivePowerManagerInfo.route.packageName = "com.miui.securitycenter";
            miuiAppManagerExcessivePowerManagerInfo.route.className = "com.miui.appmanager.AppManagerMainActivity";
            // batteryEnterRes is set only from API 24 on, as in the other miui builders.
            miuiAppManagerExcessivePowerManagerInfo.batteryEnterRes = R.string.ka_battery_saving;
        }

        return toSparseArray(miuiAppManagerAccessibilityInfo,
                miuiAppManagerVisibilityInfo,
                miuiAppManagerNotificationInfo,
                miuiAppManagerWifiInfo,
                miuiAppManagerBackgroundManagerInfo,
                miuiAppManagerExcessivePowerManagerInfo);
    }

    /**
     * Points the overlay, self-start and battery guides at the same explicit component, so all
     * three open one screen and differ only in tips and strings.
     */
    public static SparseArray<PermissionGuide> smartisanDefaultRoutes() {
        PermissionGuide smartisanAccessibilityInfo = accessibilityRoute();
        PermissionGuide smartisanVisibilityInfo = overlayRoute();
        // Forces type 2 for overlay on every SDK level, overriding the API 23 action from
        // overlayRoute.
        smartisanVisibilityInfo.route.type = 2;
        smartisanVisibilityInfo.route.packageName = "com.smartisanos.security";
        smartisanVisibilityInfo.route.className = "com.smartisanos.security.PackagesOverview";
        PermissionGuide smartisanNotificationInfo = notificationRoute();
        // Only the allow string changes; the title keeps the ka_notification default.
        smartisanNotificationInfo.notificationAllowRes = R.string.ka_notification_push_allow;
        smartisanNotificationInfo.route.tipRes = R.string.ka_notification_route_tip_smart_default;
        PermissionGuide smartisanWifiInfo = wifiRoute();
        // Wifi keeps the ACTION_WIFI_IP_SETTINGS target and the other two wifi strings from
        // wifiRoute.
        smartisanWifiInfo.wifiKeepLiveRes = R.string.ka_wifi_keep_live_v5;
        smartisanWifiInfo.route.tipRes = R.string.ka_wifi_route_tip_smart_default;
        PermissionGuide smartisanBackgroundManagerInfo = new PermissionGuide(5);
        smartisanBackgroundManagerInfo.route.type = 2;
        smartisanBackgroundManagerInfo.route.packageName = "com.smartisanos.security";
        smartisanBackgroundManagerInfo.route.className = "com.smartisanos.security.PackagesOverview";
        smartisanBackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_smart_default;
        PermissionGuide smartisanExcessivePowerManagerInfo = new PermissionGuide(6);
        smartisanExcessivePowerManagerInfo.route.type = 2;
        smartisanExcessivePowerManagerInfo.route.packageName = "com.smartisanos.security";
        smartisanExcessivePowerManagerInfo.route.className = "com.smartisanos.security.PackagesOverview";
        smartisanExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_smart_default;
        // The six guides go in under their own keys; the three that share a component are still
        // separate objects.
        return toSparseArray(smartisanAccessibilityInfo,
                smartisanVisibilityInfo,
                smartisanNotificationInfo,
                smartisanWifiInfo,
                smartisanBackgroundManagerInfo,
                smartisanExcessivePowerManagerInfo);
    }

    /**
     * Delegates to smartisanDefaultRoutes.
     */
    public static SparseArray<PermissionGuide> smartisanRoutes() {
        return smartisanDefaultRoutes();
    }

    /**
     * Same targets as smartisanDefaultRoutes; the wifi keep-alive string and the wifi and
     * self-start tips differ, while the battery tip stays the default one.
     */
    public static SparseArray<PermissionGuide> smartisanV42Routes() {
        PermissionGuide smartisanV42AccessibilityInfo = accessibilityRoute();
        PermissionGuide smartisanV42VisibilityInfo = overlayRoute();
        smartisanV42VisibilityInfo.route.type = 2;
        smartisanV42VisibilityInfo.route.packageName = "com.smartisanos.security";
        smartisanV42VisibilityInfo.route.className = "com.smartisanos.security.PackagesOverview";
        PermissionGuide smartisanV42NotificationInfo = notificationRoute();
        smartisanV42NotificationInfo.notificationAllowRes = R.string.ka_notification_push_allow;
        smartisanV42NotificationInfo.route.tipRes = R.string.ka_notification_route_tip_smart_default;
        PermissionGuide smartisanV42WifiInfo = wifiRoute();
        // Uses the v6 keep-alive string where smartisanDefaultRoutes uses v5.
        smartisanV42WifiInfo.wifiKeepLiveRes = R.string.ka_wifi_keep_live_v6;
        smartisanV42WifiInfo.route.tipRes = R.string.ka_wifi_route_tip_smart_v4_2;
        PermissionGuide smartisanV42BackgroundManagerInfo = new PermissionGuide(5);
        smartisanV42BackgroundManagerInfo.route.type = 2;
        smartisanV42BackgroundManagerInfo.route.packageName = "com.smartisanos.security";
        smartisanV42BackgroundManagerInfo.route.className = "com.smartisanos.security.PackagesOverview";
        smartisanV42BackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_smart_v4_2;
        PermissionGuide smartisanV42ExcessivePowerManagerInfo = new PermissionGuide(6);
        smartisanV42ExcessivePowerManagerInfo.route.type = 2;
        smartisanV42ExcessivePowerManagerInfo.route.packageName = "com.smartisanos.security";
        smartisanV42ExcessivePowerManagerInfo.route.className = "com.smartisanos.security.PackagesOverview";
        // Keeps the default tip, unlike the wifi and self-start guides in this builder.
        smartisanV42ExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_smart_default;

        // Built from new objects on each call, like every builder here.
        return toSparseArray(smartisanV42AccessibilityInfo,
                smartisanV42VisibilityInfo,
                smartisanV42NotificationInfo,
                smartisanV42WifiInfo,
                smartisanV42BackgroundManagerInfo,
                smartisanV42ExcessivePowerManagerInfo);
    }

    /**
     * Gives overlay a different text, wifi two keep-alive strings, flags self-start as disabled,
     * and sends battery to an explicit component.
     */
    public static SparseArray<PermissionGuide> samsungDefaultRoutes() {
        PermissionGuide samsungAccessibilityInfo = accessibilityRoute();
        PermissionGuide samsungVisibilityInfo = overlayRoute();
        // Replaces the overlay text; the overlay target still comes from overlayRoute's API 23
        // check.
        samsungVisibilityInfo.floatWindowTextRes = R.string.ka_float_window_allow_license;
        PermissionGuide samsungNotificationInfo = notificationRoute();
        samsungNotificationInfo.route.tipRes = R.string.ka_notification_route_tip_samsung_default;
        PermissionGuide samsungWifiInfo = wifiRoute();
        samsungWifiInfo.wifiKeepLiveRes = R.string.ka_wifi_keep_live_v5;
        samsungWifiInfo.wifiKeepLiveAlwaysRes = R.string.ka_wifi_keep_live_always_v2;
        samsungWifiInfo.route.tipRes = R.string.ka_wifi_route_tip_samsung_default;
        PermissionGuide samsungBackgroundManagerInfo = new PermissionGuide(5);
        // This guide gets no route.type, action or component here, so those keep the constructor
        // values; only the disabled flag and tip are set, and it is still stored under the
        // self-start key.
        samsungBackgroundManagerInfo.disabled = true;
        samsungBackgroundManagerInfo.route.tipRes = R.string.ka_self_start_route_tip_samsung_default;
        PermissionGuide samsungExcessivePowerManagerInfo = new PermissionGuide(6);
        samsungExcessivePowerManagerInfo.route.type = 2;
        samsungExcessivePowerManagerInfo.route.packageName = "com.samsung.android.sm_cn";
        samsungExcessivePowerManagerInfo.route.className = "com.samsung.android.sm.ui.battery.BatteryActivity";
        samsungExcessivePowerManagerInfo.route.tipRes = R.string.ka_battery_route_tip_samsung_default;
        // The disabled self-start guide is passed like the others, so the table still has six
        // entries.
        return toSparseArray(samsungAccessibilityInfo,
                samsungVisibilityInfo,
                samsungNotificationInfo,
                samsungWifiInfo,
                samsungBackgroundManagerInfo,
                samsungExcessivePowerManagerInfo);
    }

    /**
     * Delegates to samsungDefaultRoutes.
     */
    public static SparseArray<PermissionGuide> samsungRoutes() {
        return samsungDefaultRoutes();
    }

    /**
     * Returns only the generic helper guides with no variant overrides; self-start and battery
     * fall back to the plain ACTION_SETTINGS screen. It is the only builder that calls
     * selfStartRoute and batteryRoute.
     */
    public static SparseArray<PermissionGuide> allRoutes() {
        // Self-start is passed before battery here, the reverse of their order in no other sense
        // than argument position; keys come from each guide's type, so lookups are unaffected.
        return toSparseArray(
                accessibilityRoute(),
                overlayRoute(),
                notificationRoute(),
                wifiRoute(),
                selfStartRoute(),
                batteryRoute()
        );
    }

    /**
     * Targets the accessibility settings screen with type 1 and no attached package; every builder
     * keeps this guide unchanged.
     */
    private static PermissionGuide accessibilityRoute() {
        PermissionGuide accessibility_route = new PermissionGuide(1);
        accessibility_route.route.type = 1;
        accessibility_route.route.action = Settings.ACTION_ACCESSIBILITY_SETTINGS;
        // tipRes and the other strings are left at the constructor values.
        return accessibility_route;
    }

    /**
     * Returns a guide whose target depends on the SDK level, with a default overlay text that
     * several builders replace afterwards.
     */
    private static PermissionGuide overlayRoute() {
        PermissionGuide overlay_route = new PermissionGuide(2);
        // ACTION_MANAGE_OVERLAY_PERMISSION exists from API 23 (M), hence the check. Example: on
        // API 22 this block is skipped and route.type, action and attachPackage keep the
        // constructor values; on API 23 the guide gets type 1, the overlay action and the attached
        // package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            overlay_route.route.type = 1;
            overlay_route.route.action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
            overlay_route.route.attachPackage = true;
        }

        // Set outside the check, so the text is present on every SDK level.
        overlay_route.floatWindowTextRes = R.string.ka_float_window_allow_show_above_other_app;
        return overlay_route;
    }

    /**
     * Targets the app-details screen for this package and sets the default tip, title and allow
     * strings that builders selectively replace.
     */
    private static PermissionGuide notificationRoute() {
        PermissionGuide notification_route = new PermissionGuide(3);
        notification_route.route.type = 1;
        notification_route.route.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        // attachPackage is set together with the app-details action; builders that switch this
        // guide to type 2 leave it set.
        notification_route.route.attachPackage = true;
        notification_route.route.tipRes = R.string.ka_notification_route_tip_default;
        notification_route.notificationTitleRes = R.string.ka_notification;
        notification_route.notificationAllowRes = R.string.ka_notification_allow;
        return notification_route;
    }

    /**
     * Targets the ACTION_WIFI_IP_SETTINGS screen with type 1 and fills all three wifi strings so
     * builders only need to replace the ones that differ.
     */
    private static PermissionGuide wifiRoute() {
        PermissionGuide wifi_route = new PermissionGuide(4);
        // No attachPackage is set, so the wifi target is a plain settings action.
        wifi_route.route.type = 1;
        wifi_route.route.action = Settings.ACTION_WIFI_IP_SETTINGS;
        wifi_route.route.tipRes = R.string.ka_wifi_route_tip_default;
        wifi_route.wifiSettingRes = R.string.ka_wifi_configuration;
        wifi_route.wifiKeepLiveRes = R.string.ka_wifi_keep_live;
        wifi_route.wifiKeepLiveAlwaysRes = R.string.ka_wifi_keep_live_always;
        return wifi_route;
    }

    /**
     * Falls back to the main settings screen. Only allRoutes uses it; every variant builder
     * creates its own battery guide with new PermissionGuide(6).
     */
    private static PermissionGuide batteryRoute() {
        PermissionGuide battery_route = new PermissionGuide(6);
        battery_route.route.type = 1;
        battery_route.route.action = Settings.ACTION_SETTINGS;
        battery_route.route.tipRes = R.string.ka_battery_route_tip_default;
        return battery_route;
    }

    /**
     * Falls back to the main settings screen with a default tip. Like batteryRoute, only allRoutes
     * uses it; variant builders create their own guide with new PermissionGuide(5).
     */
    private static PermissionGuide selfStartRoute() {
        PermissionGuide selfstart_route = new PermissionGuide(5);
        selfstart_route.route.type = 1;
        selfstart_route.route.action = Settings.ACTION_SETTINGS;
        selfstart_route.route.tipRes = R.string.ka_self_start_route_tip_default;
        return selfstart_route;
    }

    // Keys each guide by its permission type.
    private static SparseArray<PermissionGuide> toSparseArray(PermissionGuide... guides) {
        // Sizes the array to the argument count so it need not grow while filling. Zero arguments
        // give an empty array, and a null element throws a NullPointerException when its type is
        // read.
        SparseArray<PermissionGuide> array = new SparseArray<>(guides.length);
        for (PermissionGuide guide : guides) {
            // put replaces any entry with the same key, so a later guide with a repeated type
            // overwrites an earlier one. Example: six guides with distinct types give size 6; two
            // sharing a type would give size 5.
            array.put(guide.type, guide);
        }

        // The array is new on each call and holds the guides passed in.
        return array;
    }
}
