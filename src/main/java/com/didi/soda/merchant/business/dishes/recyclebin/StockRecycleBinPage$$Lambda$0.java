/*
 * Click listener for the title bar's right-hand text: it holds the page and calls its handler,
 * which asks the presenter for recoverable items.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import android.view.View;

final class StockRecycleBinPage$$Lambda$0 implements View.OnClickListener {
    private final StockRecycleBinPage arg$1;

    StockRecycleBinPage$$Lambda$0(StockRecycleBinPage stockRecycleBinPage) {
        this.arg$1 = stockRecycleBinPage;
    }

    @Override
    public void onClick(View view) {
        this.arg$1.lambda$onCreate$0$StockRecycleBinPage(view);
    }
}
