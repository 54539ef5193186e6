/*
 * Defines the view and presenter pair for the order history list. The presenter loads pages,
 * switches the type and time filters, and tracks whether more pages remain. The view reports each
 * result. Refresh results and load-more results have separate methods, so the view can show them
 * in different places.
 */
package com.didi.soda.merchant.component.order.history;

import com.didi.nova.assembly.component.recycler.RecyclerComponentPresenter;
import com.didi.nova.assembly.component.recycler.RecyclerComponentView;
import com.didi.soda.merchant.support.HintView;

interface Contract {

    abstract class AbsOrderHistoryView extends RecyclerComponentView<AbsOrderHistoryPresenter> implements HintView {
        @Override
        protected boolean useLinearLayout() {
            // Items are laid out as a single linear list.
            return true;
        }

        abstract void showPullToRefreshEmptyView();

        abstract void hidePullToRefreshEmptyView();

        abstract void showLoadMoreEmptyView();

        abstract void hideLoadMoreEmptyView();

        /**
         * status travels with msg, but the view shown here displays only msg.
         */
        abstract void showPullToRefreshErrorView(int status, String msg);

        abstract void showLoadMoreErrorView(int status, String msg);
    }

    abstract class AbsOrderHistoryPresenter extends RecyclerComponentPresenter<AbsOrderHistoryView> {
        abstract void changeOrderHistoryType(int type);

        abstract void changeOrderHistoryShowTime(long time);

        /**
         * true reloads from the first page, and false asks for the next one, as OrderHistoryView
         * calls it.
         */
        abstract void loadHistoryOrderList(boolean refresh);

        /**
         * The view's retry path sets this back to true before it asks again, because onLoadMore
         * proceeds only while canLoadMore returns true.
         */
        abstract void setCanLoadMore(boolean canLoadMore);

        abstract boolean canLoadMore();
    }
}
