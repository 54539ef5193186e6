/*
 * Adds to the popup host a stock-list edit-mode setter and a special-price stock item setter.
 */
package com.didi.soda.merchant.business.dishes.common;

import com.didi.soda.merchant.business.dishes.common.model.StockItem;

public interface StockEditHost extends PopupHost {

    void updateStockListEditStatus(final boolean isEdit);

    void setSpecialPriceStockItem(StockItem specialPriceStockItem);

}
