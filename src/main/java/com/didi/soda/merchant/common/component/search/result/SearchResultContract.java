/*
 * Pairs a list-page view and a presenter, both typed by the result item T, that refer to each
 * other. The presenter drives searching, retrying and paging. The view clears the rows, replaces
 * or appends them, and shows refresh or load-more errors.
 */
package com.didi.soda.merchant.common.component.search.result;

import com.didi.soda.merchant.common.page.base.mvp.BaseListMvpPage;
import com.didi.soda.merchant.common.page.base.mvp.BaseMvpPresenter;

import java.util.List;

public interface SearchResultContract {

    abstract class View<T> extends BaseListMvpPage<T, Presenter<T>> {

        public abstract void clearResultData();

        public abstract void setAllData(List<T> dataList);

        public abstract void appendData(List<T> dataList);

        public abstract void showRefreshError(int errorCode, String error);

        public abstract void showLoadMoreError(int errorCode, String error);
    }

    abstract class Presenter<T> extends BaseMvpPresenter<View<T>> {

        public abstract String getHighLightKey();

        public abstract void search(String key);

        public abstract void retry();

        public abstract void loadMore(T foodItemEntity);
    }

}
