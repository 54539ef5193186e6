/*
 * Groups int constants for item request types and item display types. Each group has an IntDef
 * annotation, so lint can flag ints outside its listed values.
 */
package com.didi.soda.merchant.business.dishes.common.constant;

import android.support.annotation.IntDef;

public interface StockItemStatusContainer {
    interface ItemRequestType {

        int REQUEST_TYPE_SOLD_OUT = 1;
        int REQUEST_TYPE_IN_SALE = 2;
        int REQUEST_TYPE_ON = 3;
        int REQUEST_TYPE_OFF = 4;

        /**
         * Success message texts for sold-out, on and off requests; there is no message for the
         * in-sale request.
         */
        String SUCCESS_SOLD_OUT_MSG = "售罄成功";
        String SUCCESS_ON_MSG = "上架成功";
        String SUCCESS_OFF_MSG = "下架成功";

        /**
         * Restricts annotated ints to the four request codes, 1 to 4.
         */
        @IntDef({REQUEST_TYPE_SOLD_OUT, REQUEST_TYPE_IN_SALE, REQUEST_TYPE_ON, REQUEST_TYPE_OFF})
        @interface ITEM_REQUEST_TYPE {

        }
    }

    interface ItemDisPlayType {

        int DISPLAY_TYPE_SOLD_OUT = 1;
        int DISPLAY_TYPE_ON = 2;
        int DISPLAY_TYPE_OFF = 3;

        /**
         * Restricts annotated ints to the three display codes, 1 to 3.
         */
        @IntDef({DISPLAY_TYPE_SOLD_OUT, DISPLAY_TYPE_ON, DISPLAY_TYPE_OFF})
        @interface ITEM_DISPLAY_TYPE {

        }
    }

}
