/*
 * Declares an empty annotation type nested in an interface, with no elements or retention setting.
 */
package com.didi.soda.merchant.business.dishes.common.constant;

public interface StockMainReqType {
    @interface STOCK_MAIN_REQUEST_TYPE {

    }
}
