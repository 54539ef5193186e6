/*
 * Holds app-wide constants in nested static classes. They cover web page addresses for shop
 * management and printing, tracking event names and parameter keys, and integer codes for
 * order-history filters, shop roles, weekdays and open/closed status. They also hold the labels
 * for choosing an image source and the keys of remote feature toggles. Nothing here has behavior;
 * every member is a compile-time constant that callers read directly.
 */
package com.didi.soda.merchant.app;

public class Constants {

    /**
     * Web page addresses, grouped by the comments below into shop management, printing, agreement,
     * management rules and business status pages.
     */
    public static class ForeEnd{
        //----------商家管理----------
        //商家经营
        public static final String BUSINESS_INFO = "https://pages.shop.example/shop/business";
        //商家资质
        public static final String BUSINESS_QUALIFICATION = "https://pages.shop.example/shop/qualification";
        //商家电子合同
        public static final String ELECTRONIC_CONTRACT = "https://pages.shop.example/shop/econtract";
        //商家基本信息
        public static final String SHOP_INFO = "https://pages.shop.example/shop";

        //--------智能打印----------
        public static final String BLUETOOTH_PRINTER_INSTALL_GUILD = "https://pages.shop.example/bluetooth";

        /**
         * Address of the merchant agreement page; the path sits under the shop section like the
         * other shop pages.
         */
        public static final String MERCHANT_AGREEMENT = "https://pages.shop.example/shop/markting/agreement";

        //商家管理规范
        public static final String MANAGEMENT_ETHICS = "https://pages.shop.example/shop/specification";

        //营业状态
        public static final String SHOP_STATUS = "https://pages.shop.example/shop/status";
    }

    /**
     * 打点
     */
    public static class TrackerEvent {

        /**
         * 订单详情
         */
        public static final String EVENT_ORDER_DETAILS = "soda_b_x_orderlist_detail_ck";
        /**
         * 订单详情进入渠道
         */
        public static final String EVENT_ORDER_DETAILS_PARAM_CHANNEL = "order_channel";
        /**
         * 订单详情进入订单号
         */
        public static final String EVENT_ORDER_DETAILS_PARAM_ID= "order_id";

        /**
         * 侧滑栏
         */
        public static final String EVENT_SLIDE_BAR_CLICK = "soda_b_x_panel_sidebar_ck";

        /**
         * 侧滑栏---点我通知断开连接
         */
        public static final String EVENT_XPANEL_CALL_BD = "soda_b_x_panel_callbd_ck";

        /**
         * 历史订单筛选
         */
        public static final String EVENT_ORDER_HISTORY_CK = "soda_b_x_order_history_ck";

        /**
         * 自动打印设置，智能打印
         */
        public static final String EVENT_PRINTER_AUTO_OPEN = "soda_b_x_setprinter_autoopen_ck";
        /**
         * 自动打印设置，打印份数
         */
        public static final String EVENT_PRINTER_NUMBER = "soda_b_x_setprinter_number_ck";
        /**
         * 自动打印设置，检测连接状态
         */
        public static final String EVENT_PRINTER_CHECK_CONNECTED= "soda_b_x_setprinter_opcheck_ck";
        /**
         * 自动打印设置，测试打印
         */
        public static final String EVENT_TEST_PRINT = "soda_b_x_setprinter_testprint_ck";

        /**
         * 设置语音播报开关的点击
         */
        public static final String EVENT_SET_TTS_SWITCH_OPEN = "soda_b_x_tts_switch_ck";
        /**
         * 超时取消引导
         */
        public static final String EVENT_TIME_OUT_CANCEL_CM = "soda_b_canceled_timeout_guide_cm";
        /**
         * Shares the timeout-cancel guide comment above with the _CM event; the two differ only by
         * their suffix.
         */
        public static final String EVENT_TIME_OUT_CANCEL_SW = "soda_b_canceled_timeout_guide_sw";

        /**
         * 被“退到”后台的引导曝光
         */
        public static final String EVENT_PUSH_OUT = "soda_b_push_out_sw";
        /**
         * Same event name as EVENT_PUSH_OUT with a _bg suffix; the two are separate names to the
         * tracker.
         */
        public static final String EVENT_PUSH_OUT_BG = "soda_b_push_out_sw_bg";
        /**
         * 保活引导
         */
        public static final String EVENT_KEEP_ALIVE_GUIDE_CM = "soda_b_keep_alive_guide_cm";
        /**
         * Paired with EVENT_KEEP_ALIVE_GUIDE_CM under the keep-alive guide comment, following the
         * same _CM/_SW naming as the timeout guide events.
         */
        public static final String EVENT_KEEP_ALIVE_GUIDE_SW = "soda_b_keep_alive_guide_sw";

    }

    /**
     * Filter codes for the order history list, running 0 to 2; 0 is the unfiltered "all" choice.
     */
    public static class OrderHistoryType {
        /**
         * 全部
         */
        public static final int TYPE_ALL = 0;
        /**
         * 完成
         */
        public static final int TYPE_COMPLETE = 1;
        /**
         * 取消
         */
        public static final int TYPE_CANCEL = 2;
    }

    /**
     * The values are user-facing Chinese labels, so a caller that matches a chosen option against
     * these strings depends on the exact text.
     */
    public static class SelectImageType{
        public static final String TAKE_PHOTO = "拍照";
        public static final String SELECT_FROM_ALBUM = "从相册上传";
    }

    /**
     * Role codes start at 1; no constant is defined for 0.
     */
    public static class ShopRole{
        public static final int ADMIN = 1;
        public static final int SHOPKEEPER = 2;

    }


    /**
     * Weekday indexes run Monday = 0 through Sunday = 6, which differs from java.util.Calendar,
     * where Sunday is 1 and Saturday is 7. Converting between the two needs an explicit mapping.
     */
    public static class BizDay{
        public static final int INDEX_MONDAY = 0;
        public static final int INDEX_TUESDAY = 1;
        public static final int INDEX_WEDNESDAY = 2;
        public static final int INDEX_THURSDAY = 3;
        public static final int INDEX_FRIDAY = 4;
        public static final int INDEX_SATURDAY = 5;
        public static final int INDEX_SUNDAY = 6;
        //0-关闭 1-营业
        public static final int STATUS_CLOSE = 0;
        /**
         * Status values are separate from the day indexes: 0 means closed and 1 means open.
         */
        public static final int STATUS_OPEN = 1;
    }

    /**
     * APOLLO 开关
     */
    public static class ApolloToggle {
        /**
         * 进入订单列表串行任务轮询
         */
        public static final String TOGGLE_ORDER_LIST_SERIAL_TASK = "B_Android_SerialTask_Polling";

        /**
         * 进入新订单详情页
         */
        public static final String TOGGLE_TICKET_DETAIL = "B_Android_TicketDetail";
    }

}
