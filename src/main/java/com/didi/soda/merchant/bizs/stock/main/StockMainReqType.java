/*
 * Holds the annotation used to mark the action-type string passed to StockMainPage.
 */
package com.didi.soda.merchant.bizs.stock.main;

public final class StockMainReqType {
    public @interface STOCK_MAIN_REQUEST_TYPE {
    }

}
