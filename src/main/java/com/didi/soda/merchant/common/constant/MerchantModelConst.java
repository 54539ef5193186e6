/*
 * Defines the integer and string codes for shop business status, order status, order actions,
 * detail-row styles, order entry channels, receiver kinds, delivery kinds, confirmation methods,
 * operation results and print status. Each group sits in its own holder class, with a source-only
 * annotation beside the values.
 */
package com.didi.soda.merchant.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MerchantModelConst {

    public static class MerchantShopBizStatus {

        @Retention(RetentionPolicy.SOURCE)
        public @interface STATUS {
        }

        //开放中 1
        public static final int OPENING = 1;
        //休息中 2
        public static final int RESTING = 2;
        //禁用中 3
        public static final int BANNED = 3;
        /**
         * -1 lies outside the range 1 to 3, so it can't be mistaken for a real status.
         */
        public static final int DEFAULT = -1;
    }


    public static class MerchantOrderStatus {

        @Retention(RetentionPolicy.SOURCE)
        public @interface STATUS {
        }

        //待确认
        public static final int NEW = 1;
        //确认中
        public static final int PREPARING = 2;
        //配送中
        public static final int DELIVERING = 3;
        //已完成
        public static final int COMPLETED = 4;
        //已取消
        public static final int CANCELLED = 5;
        //异常状态
        public static final int DEFAULT = -1;
    }

    /**
     * Action codes are strings, so compare them with equals and not ==. The numbers don't follow
     * the workflow order: 3 is to-process and 2 is ready.
     */
    public static class MerchantOrderActionType {

        @Retention(RetentionPolicy.SOURCE)
        public @interface TYPE {
        }

        //待处理
        public static final String TO_PROCESS = "3";
        //已就绪
        public static final String READY = "2";
        //我知道了
        public static final String KNOWN_IT = "1";
        //同意退单
        public static final String REFUND = "102";
        //取消订单
        public static final String CANCEL = "101";
        public static final String DEFAULT = "";

    }

    /**
     * Row style codes are 1 and 2; no constant is given for 0.
     */
    public static class MerchantOrderDetailMenuItemStyle {
        //普通样式
        public static final int NORMAL = 1;
        //大号字体加粗样式
        public static final int LARGE_BOLD = 2;

        @Retention(RetentionPolicy.SOURCE)
        public @interface STYLE {
        }
    }

    public static class MerchantOrderChannelType {
        //首页
        public static final int HOME = 1;
        //历史订单
        public static final int HISTORY = 2;
        //查询
        public static final int SEARCH = 3;
    }

    public static class MerchantReceiverType {

        @Retention(RetentionPolicy.SOURCE)
        public @interface TYPE {
        }

        public static final int AUTO = 1;
        public static final int OPEN_API = 2;
    }

    public static class MerchantDeliveryType {

        @Retention(RetentionPolicy.SOURCE)
        public @interface TYPE {
        }

        /**
         * -1 marks an unset delivery kind and stays apart from the valid values 1 and 2.
         */
        public static final int DEFAULT = -1;
        public static final int DIDI = 1;
        public static final int SELF = 2;
    }

    public static class MerchantOrderConfirmMethod {

        @Retention(RetentionPolicy.SOURCE)
        public @interface OrderConfirmMethod {
        }

        /**
         * Unlike the other DEFAULT constants here, which are -1 or empty, this one is 0, so code
         * testing for an unset value must use this class's own constant.
         */
        public static final int DEFAULT = 0;
        public static final int B_APP = 1;
        public static final int OPEN_API = 2;
        public static final int PC = 3;
        public static final int RECEIVER = 4;
        public static final int AIO = 5;
    }

    public static class MerchantOrderOperationFlag {

        //操作类型，1：操作产生了异常, 0：操作完成，2：操作后产生了新的正常流程
        public static final int FINISH = 0;
        /**
         * EXCEPTION is 1 and NORMAL is 2, so a check for a finished operation tests against 0
         * alone.
         */
        public static final int EXCEPTION = 1;
        public static final int NORMAL = 2;
    }

    /**
     * Print status is a 0/1 pair, where 0 means the order still needs printing.
     */
    public static class MerchantOrderPrintStatus {

        //未打印
        public static final int NEED_PRINT = 0;
        //已打印
        public static final int PRINTED = 1;

    }

}
