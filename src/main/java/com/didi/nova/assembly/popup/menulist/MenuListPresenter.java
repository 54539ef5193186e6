/*
 * Abstract presenter for a deprecated popup menu without a close icon. Subclasses supply the
 * items, their label text, the bottom button text and the click and cancel handlers. onCreate gets
 * a data manager from the logic view, and onStart wraps each supplied item in a MenuListItem and
 * hands the list to that manager, so onCreate must run before onStart.
 */
package com.didi.nova.assembly.popup.menulist;

import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.nova.assembly.popup.base.BasePopupPresenter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class MenuListPresenter<T> extends BasePopupPresenter<MenuListView> {

    /**
     * Created in onCreate; onStart uses it, so it stays null until onCreate has run.
     */
    private DiffListData<MenuListItem<T>> mChildDataListManager;

    @Override
    public boolean hasCloseIcon() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mChildDataListManager = getLogicView().createChildDataManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        List<MenuListItem<T>> data = convertData(assignMenuListData());
        // An empty source list gives null, so the displayed items are left as they were.
        if (data != null) {
            mChildDataListManager.setItems(data);
        }
    }

    /**
     * Wraps each item in a MenuListItem in the same order, for example three items give three
     * wrappers; an empty list returns null, not an empty list.
     */
    private List<MenuListItem<T>> convertData(List<T> data) {
        List<MenuListItem<T>> realData = null;
        if (data.size() > 0) {
            realData = new ArrayList<>(data.size());
            for (T menu : data) {
                MenuListItem<T> item = new MenuListItem<>();
                item.setData(menu);
                realData.add(item);
            }
        }
        return realData;
    }

    public abstract String bottomBtnText();

    public abstract List<T> assignMenuListData();

    public abstract String assignItemContent(T itemData);

    public abstract void onItemClick(T itemData);

    public abstract void onCancel();
}
