/*
 * Groups the app's fixed values into nested holder classes: history-order filters, image-source
 * labels, tracking event names and parameter keys, business-day status and weekday indexes, shop
 * roles, H5 page addresses, 1/0 boolean flags and gray-release toggle keys. Callers read the
 * public static finals directly; there are no methods. ForeEnd is the only class whose values are
 * computed, and every other constant is a literal. Each nested class initializes on its own, so
 * reading one never triggers the repository lookups in ForeEnd.
 */
package com.didi.soda.merchant.common.constant;

import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;

public class Constants {

    public static class OrderHistoryType {
        public static final int TYPE_ALL = 0;//历史订单
        public static final int TYPE_COMPLETE = 1;//历史完成订单
        public static final int TYPE_CANCEL = 2;//历史取消订单
    }

    /**
     * The values are literal label text, so an equality check against them succeeds only on
     * exactly the same characters.
     */
    public static class SelectImageType {
        public static final String TAKE_PHOTO = "拍照";
        public static final String SELECT_FROM_ALBUM = "从相册上传";
    }

    /**
     * Values are literal keys; changing one changes the exact string any caller records under it.
     */
    public static class TrackerEvent {
        public static final String EVENT_KEEP_ALIVE_GUIDE_SW = "soda_b_keep_alive_guide_sw";
        public static final String EVENT_KEEP_ALIVE_GUIDE_CM = "soda_b_keep_alive_guide_cm";
        public static final String EVENT_TIME_OUT_CANCEL_SW = "soda_b_canceled_timeout_guide_sw";
        public static final String EVENT_TIME_OUT_CANCEL_CM = "soda_b_canceled_timeout_guide_cm";
        public static final String EVENT_KEEP_ALIVE_ONE_CLICK_SETTING_ENABLED = "soda_b_keep_alive_one_click_setting_enabled";
        /**
         * These two are parameter key strings named for the one-click setting event above, not
         * event names themselves.
         */
        public static final String EVENT_KEEP_ALIVE_ONE_CLICK_SETTING_ENABLED_PARAM_ENABLED = "enabled";
        public static final String EVENT_KEEP_ALIVE_ONE_CLICK_SETTING_ENABLED_PARAM_DEVICE_INFO = "deviceInfo";
        public static final String EVENT_PUSH_OUT = "soda_b_push_out_sw";
        public static final String EVENT_PUSH_OUT_BG = "soda_b_push_out_sw_bg";
        public static final String EVENT_HISTROY_ORDER_RPC_CALLBACK = "soda_b_history_order_rpc_callback";
        public static final String SODA_B_LIVE_STATE = "soda_b_upload_merchant_alive_state";
        public static final String SODA_B_POLLING = "soda_b_polling";
        public static final String SODA_B_SHOP_OPEN_CK = "soda_b_shop_open_ck";
        public static final String SODA_B_SHOP_CLOSE_CK = "soda_b_shop_close_ck";
        public static final String EVENT_ORDER_DETAILS = "soda_b_x_orderlist_detail_ck";
        public static final String EVENT_SET_TTS_SWITCH_OPEN = "soda_b_x_tts_switch_ck";
        public static final String EVENT_PRINTER_AUTO_OPEN = "soda_b_x_setprinter_autoopen_ck";
        public static final String EVENT_PRINTER_CHECK_CONNECTED = "soda_b_x_setprinter_opcheck_ck";
        public static final String EVENT_PRINTER_NUMBER = "soda_b_x_setprinter_number_ck";
        public static final String EVENT_TEST_PRINT = "soda_b_x_setprinter_testprint_ck";
        public static final String EVENT_ORDER_HISTORY_CK = "soda_b_x_order_history_ck";
        public static final String EVENT_ORDER_DETAILS_PARAM_ID = "order_id";
        public static final String EVENT_ORDER_DETAILS_PARAM_CHANNEL = "order_channel";
        public static final String EVENT_SLIDE_BAR_CLICK = "soda_b_x_panel_sidebar_ck";
        public static final String EVENT_XPANEL_CALL_BD = "soda_b_x_panel_callbd_ck";
        public static final String SODA_B_DISHES_EXCEPTION_STATUS = "soda_b_dishes_check_exception_sold_status";
    }

    /**
     * Status uses 1 for open and 0 for closed; weekday indexes run 0 to 6 from Monday, so Sunday
     * is 6, unlike Calendar.SUNDAY, which is 1.
     */
    public static class BizDay {
        public static final int STATUS_OPEN = 1;
        public static final int STATUS_CLOSE = 0;
        public static final int INDEX_MONDAY = 0;
        public static final int INDEX_TUESDAY = 1;
        public static final int INDEX_WEDNESDAY = 2;
        public static final int INDEX_THURSDAY = 3;
        public static final int INDEX_FRIDAY = 4;
        public static final int INDEX_SATURDAY = 5;
        public static final int INDEX_SUNDAY = 6;
    }

    /**
     * Roles start at 1; no constant is defined for 0.
     */
    public static class ShopRole {
        public static final int ADMIN    = 1;
        public static final int SHOPKEEPER = 2;
    }

    /**
     * Each address is computed once, when ForeEnd is first accessed, by appending a path to the H5
     * base URL taken from EnvironmentRepo. A base B gives B + "/shop/qualification", and if the
     * base changes later these strings keep the old prefix.
     */
    public static class ForeEnd {
        /**
         * If getRepo returns null or throws here, ForeEnd fails to initialize and every later
         * access to it throws NoClassDefFoundError.
         */
        public static final String SHOP_INFO = RepoAccess.getRepo(EnvironmentRepo.class).getH5Url() + "/shop";
        public static final String BUSINESS_QUALIFICATION = RepoAccess.getRepo(EnvironmentRepo.class).getH5Url() + "/shop/qualification";
        public static final String ELECTRONIC_CONTRACT = RepoAccess.getRepo(EnvironmentRepo.class).getH5Url() + "/shop/econtract";
        public static final String MANAGEMENT_ETHICS = RepoAccess.getRepo(EnvironmentRepo.class).getH5Url() + "/shop/specification";
        public static final String BUSINESS_INFO = RepoAccess.getRepo(EnvironmentRepo.class).getH5Url() + "/shop/business";
        public static final String BLUETOOTH_PRINTER_INSTALL_GUILD = RepoAccess.getRepo(EnvironmentRepo.class).getH5Url() + "/bluetooth";
        public static final String SHOP_STATUS = RepoAccess.getRepo(EnvironmentRepo.class).getH5Url() + "/shop/status";
    }

    /**
     * Integer encodings of booleans: 1 is true and 0 is false, and any other integer matches
     * neither.
     */
    public static class MerchantBoolean {
        public static final int TRUE = 1;
        public static final int FALSE = 0;
    }

    /**
     * 灰度开关Apollo
     */
    public static class ApolloToggle {
        //是否开启主页订单列表串行请求的灰度
        public static final String TOGGLE_ORDER_LIST_SERIAL_TASK = "B_Android_SerialTask_Polling";
        /**
         * Each toggle is identified only by this key string, so a read of the switch must use
         * exactly these values.
         */
        public static final String TOGGLE_KEEP_ALIVE_ONE_PX_SERVICE = "B_Android_Keep_Alive_One_Px";
        public static final String TOGGLE_ALLOW_CLOSE_UPGRADE = "B_Android_Close_Check_Upgrade";
        public static final String TOGGLE_TICKET_DETAIL = "B_Android_TicketDetail";
    }

}
