/*
 * Declares the abstract presenter and view pair for the order history list, so each side reaches
 * the other only through these methods. The presenter takes load, filter and paging calls. The
 * view reports results back through separate empty and error hooks, one set for a pull-to-refresh
 * first page and one for a load-more next page.
 */
package com.didi.soda.merchant.business.order.history.component;

import com.didi.nova.assembly.recycler.mvp.RecyclerMvpPresenter;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpView;
import com.didi.soda.merchant.common.support.PageStateView;

interface Contract {

    abstract class AbsOrderHistoryPresenter extends RecyclerMvpPresenter<AbsOrderHistoryView> {

        abstract void loadHistoryOrderList(boolean isFirstPage);

        abstract void changeOrderHistoryType(int type);

        abstract void changeOrderHistoryShowTime(long showTime);

        abstract boolean canLoadMore();

        abstract void setCanLoadMore(boolean canLoadMore);

    }

    abstract class AbsOrderHistoryView extends RecyclerMvpView<AbsOrderHistoryPresenter> implements PageStateView {

        @Override
        protected boolean useLinearLayout() {
            return true;
        }

        abstract void showPullToRefreshEmptyView();

        abstract void hidePullToRefreshEmptyView();

        abstract void showLoadMoreEmptyView();

        abstract void hideLoadMoreEmptyView();

        abstract void showPullToRefreshErrorView(int errorCode, String msg);

        abstract void showLoadMoreErrorView(int errorCode, String msg);

    }

}
