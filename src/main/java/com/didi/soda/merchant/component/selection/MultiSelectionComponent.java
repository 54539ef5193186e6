/*
 * Page component for a multi-selection list. It creates a MultiSelectionView and a
 * MultiSelectionPresenter through factory methods that subclasses can override, and passes items,
 * the data provider, the items supplier and the checked items straight to that presenter. Each
 * setter casts getPresenter() to MultiSelectionPresenter, which holds because createPresenter is
 * declared to return that type.
 */
package com.didi.soda.merchant.component.selection;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;

import io.reactivex.b.g;

import java.util.List;

public class MultiSelectionComponent<T> extends PageComponent {
    public MultiSelectionComponent(ViewGroup viewGroup) {
        super(viewGroup);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected PageView onCreateView() {
        return createView();
    }

    /**
     * onCreateView calls this, so a subclass overrides it to supply a different view.
     */
    protected MultiSelectionView createView() {
        return new MultiSelectionView();
    }

    /**
     * onCreatePresenter calls this, so a subclass overrides it to supply a presenter that all the
     * setters below then reach.
     */
    protected MultiSelectionPresenter<T> createPresenter() {
        return new MultiSelectionPresenter();
    }

    public void setItems(List<T> items) {
        ((MultiSelectionPresenter) getPresenter()).setItems(items);
    }

    public void setDataProvider(DataProvider dataProvider) {
        ((MultiSelectionPresenter) getPresenter()).setDataProvider(dataProvider);
    }

    public void setItemsSupplier(g<List<T>> itemsCallback) {
        ((MultiSelectionPresenter) getPresenter()).setItemsSupplier(itemsCallback);
    }

    /**
     * Checked entries are given as strings, not as items of type T.
     */
    public void setCheckedItems(List<String> checkedItems) {
        ((MultiSelectionPresenter) getPresenter()).setCheckedItems(checkedItems);
    }
}
