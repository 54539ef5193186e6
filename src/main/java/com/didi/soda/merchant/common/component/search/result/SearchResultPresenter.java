/*
 * Runs searches for the result list, keeping the last accepted key and at most one outstanding
 * Rpc. Both search and retry go through startSearch, which rejects blank keys, stores the key,
 * cancels the previous Rpc, clears the view and asks the subclass for a new Rpc. loadMore reuses
 * the stored key. Subclasses build the Rpcs and report outcomes through showAllData and
 * showRefreshError.
 */
package com.didi.soda.merchant.common.component.search.result;

import com.didi.soda.merchant.common.util.StringUtil;
import com.didichuxing.foundation.rpc.Rpc;

import java.util.List;

public abstract class SearchResultPresenter<T> extends SearchResultContract.Presenter<T> {

    // 高亮词
    protected String highLightKey;


    private Rpc rpc;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public String getHighLightKey() {
        return highLightKey;
    }

    @Override
    public void search(String key) {
        startSearch(key);
    }

    @Override
    public void retry() {
        // Re-runs the stored key; before any accepted search it is null, so startSearch returns
        // without doing anything.
        startSearch(highLightKey);
    }

    /**
     * A null or whitespace-only key such as "  " returns early, leaving the old key, Rpc and list
     * untouched; a key like " pizza " is stored untrimmed.
     */
    private void startSearch(String key) {
        if (key == null || StringUtil.isEmpty(key.trim())) {
            return;
        }
        highLightKey = key;
        if (rpc != null) {
            rpc.cancel();
        }
        getLogicView().clearResultData();

        rpc = createRpc(key);
    }

    protected abstract Rpc createRpc(String key);

    @Override
    public void loadMore(T entity) {
        if (StringUtil.isEmpty(highLightKey)) {
            return;
        }

        // The previous rpc gets cancel() before being replaced, so a search and a load-more are never
        // held together.
        if (rpc != null) {
            rpc.cancel();
        }

        rpc = createLoadMoreRpc(highLightKey, entity);
    }

    protected abstract Rpc createLoadMoreRpc(String key, T entity);


    protected void showAllData(List<T> list) {
        getLogicView().setAllData(list);
    }

    protected void showRefreshError(int code, String error) {
        getLogicView().showRefreshError(code, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stored rpc gets cancel() and is dropped on destroy.
        if (rpc != null) {
            rpc.cancel();
            rpc = null;
        }
    }
}
