package com.didi.nova.assembly.recycler.mvp;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.support.view.recyclerview.data.BaseDataList;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.app.nova.support.view.recyclerview.data.SingleItemData;

import java.util.List;

/**
 * The presenter of a list: initDataManagers makes its lists (createChildDataListManager) and adds
 * them to the list view in the order they are shown (addDataManager).
 */
public abstract class RecyclerMvpPresenter<V extends RecyclerMvpView> extends MvpPresenter<V> {

    public abstract void initDataManagers();

    protected final <T> DiffListData<T> createChildDataListManager() {
        return new DiffListData<>(getLogicView().getAdapter());
    }

    protected final <T> DiffListData<T> createChildDataListManager(List<T> items) {
        return new DiffListData<>(getLogicView().getAdapter(), items);
    }

    protected final <T> SingleItemData<T> createChildDataItemManager() {
        return new SingleItemData<>(getLogicView().getAdapter());
    }

    protected final void addDataManager(BaseDataList dataList) {
        getLogicView().getAdapter().addDataItem(dataList);
    }

    /**
     * The item at a position of the whole list (across its data managers).
     */
    protected final Object getItem(int position) {
        return getLogicView().getAdapter().getItem(position);
    }
}
