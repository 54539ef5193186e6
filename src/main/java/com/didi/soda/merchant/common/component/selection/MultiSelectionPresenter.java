/*
 * Holds the selection state of the checkable list: the rows in a DiffListData manager, the checked
 * items and, separately, their display strings. The view's binder reports each toggle through
 * handleItemChecked, which updates both sets and publishes a copy of the checked items to
 * subscribers on the main thread. Strings passed to addSelectedStrings mark rows as checked when
 * they bind, because the binder matches by string. onCreate must run before handleItemChecked or
 * subscribeSelection, since it creates the processor.
 */
package com.didi.soda.merchant.common.component.selection;

import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class MultiSelectionPresenter<T> extends RecyclerMvpPresenter<MultiSelectionView> {

    private DiffListData<SelectableItem<T>> dataManager;

    private CompositeDisposable disposables = new CompositeDisposable();

    private Set<T> selectedItems = new HashSet<>();

    private Set<String> selectedStrings = new HashSet<>();

    private PublishProcessor<List<T>> selectionSubject;

    private ItemValueAssigner valueAssigner;

    MultiSelectionPresenter() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        selectionSubject = PublishProcessor.create();
    }

    @Override
    public void initDataManagers() {
        if (dataManager == null) {
            // The manager is created once and reused if initDataManagers runs again.
            dataManager = createChildDataListManager();
        }

        addDataManager(dataManager);
    }

    void setItems(List<T> items) {
        // An empty list is ignored, leaving the previous rows. A non-empty list replaces the rows
        // and clears the checked items but keeps selectedStrings, so previously checked strings
        // are checked again when their rows bind.
        if (items.size() > 0) {
            selectedItems.clear();
            List<SelectableItem<T>> selectableItems = new ArrayList<>(items.size());
            for (T item : items) {
                SelectableItem<T> selectItem = new SelectableItem<>();
                selectItem.setItem(item);
                selectableItems.add(selectItem);
            }
            dataManager.setItems(selectableItems);
        }
    }

    void handleItemChecked(boolean isChecked, SelectableItem<T> item, String itemContent) {
        T selectedItem = item.getItem();
        if (isChecked) {
            selectedItems.add(selectedItem);
            selectedStrings.add(itemContent);
        } else {
            selectedItems.remove(selectedItem);
            selectedStrings.remove(itemContent);
        }

        // A copy is emitted, so subscribers do not see later changes to the set.
        selectionSubject.onNext(new ArrayList<>(selectedItems));
    }

    void subscribeSelection(Consumer<List<T>> listConsumer) {
        disposables.add(selectionSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(listConsumer));
    }

    ItemValueAssigner getValueAssigner() {
        return valueAssigner;
    }

    void setValueAssigner(ItemValueAssigner valueAssigner) {
        this.valueAssigner = valueAssigner;
    }

    void addSelectedStrings(List<String> selections) {
        selectedStrings.addAll(selections);
    }

    Set<String> getSelectedStrings() {
        return selectedStrings;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
