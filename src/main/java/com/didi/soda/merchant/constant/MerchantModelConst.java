/*
 * Groups order constants into nested holders: int order statuses, string action codes and int
 * channel codes. Each holder for statuses and actions also declares an empty annotation kept only
 * in source.
 */
package com.didi.soda.merchant.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MerchantModelConst {

    /**
     * 订单状态
     */
    public static class MerchantOrderStatus {

        /**
         * Has no members and RetentionPolicy.SOURCE, so nothing of it remains in the compiled
         * classes.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface STATUS {

        }

        /**
         * -1 lies outside the 1 to 5 range used by the real statuses, so it never equals one of
         * them.
         */
        public static final int DEFAULT = -1;
        public static final int NEW = 1;
        public static final int PREPARING = 2;
        public static final int DELIVERING = 3;
        public static final int COMPLETED = 4;
        public static final int CANCELLED = 5;
    }

    public static class MerchantOrderActionType {
        /**
         * Source-only and empty, like STATUS; the action codes below are strings, not ints, and
         * the two cancel codes start at 101.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TYPE {

        }

        //空动作
        public static final String DEFAULT = "";
        //知道了
        public static final String KNOWN_IT = "1";
        //已出餐
        public static final String READY = "2";
        //待处理
        public static final String TO_PROCESS = "3";
        //取消订单
        public static final String CANCEL = "101";
        //退单
        public static final String REFUND = "102";
    }

    /**
     * Only two codes, 1 and 2, with no annotation.
     */
    public static class MerchantOrderChannelType {
        public static final int HOME = 1;
        public static final int HISTORY = 2;
    }
}
