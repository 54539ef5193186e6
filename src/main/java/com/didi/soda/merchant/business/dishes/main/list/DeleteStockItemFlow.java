/*
 * Handles the reply to a stock item delete request on behalf of a StockListPresenter. On success
 * it drops the item from the presenter's list, writes that list back to the repository and toggles
 * the popup view that started the action. On failure it shows the shared action-failed error
 * toast.
 */
package com.didi.soda.merchant.business.dishes.main.list;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.base.BasePopupPresenter;
import com.didi.nova.assembly.popup.base.BasePopupView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.StockItem;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

class DeleteStockItemFlow extends StockControlRepo.StockRpcRequestFlow<Object> {
    final StockListPresenter presenter;
    final StockItem stockItem;
    final BasePopupPresenter basePopupPresenter;

    DeleteStockItemFlow(StockListPresenter presenter, StockItem stockItem, BasePopupPresenter basePopupPresenter) {
        this.presenter = presenter;
        this.stockItem = stockItem;
        this.basePopupPresenter = basePopupPresenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void afterRequest(Object o) {
        // If the presenter's list is empty, the repository's items are taken first, so the removal
        // still applies when the presenter has not yet received a load.
        presenter.stockItems = presenter.stockItems.size() > 0 ? presenter.stockItems : presenter.stockRepo.getStockItems();
        // remove matches by equals and leaves the list unchanged if the item is not in it.
        presenter.stockItems.remove(stockItem);
        presenter.stockRepo.setStockItems(presenter.stockItems);
        BasePopupView basePopupView = (BasePopupView) basePopupPresenter.getLogicView();
        basePopupView.toggle(true);
    }

    @Override
    public void failRequest(Exception e) {
        ToastUtils.showError(presenter.getContext(), R.string.merchant_stock_rpc_action_failed);
    }
}
