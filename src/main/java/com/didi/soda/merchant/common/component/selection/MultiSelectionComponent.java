/*
 * MVP component hosting a checkable list. By default it creates a MultiSelectionView and a
 * MultiSelectionPresenter, and its public methods forward items, the value assigner, selection
 * subscribers and preselected strings to that presenter. Subclasses can override the two
 * factories, but the forwarding methods cast the presenter, so createPresenter must still return a
 * MultiSelectionPresenter.
 */
package com.didi.soda.merchant.common.component.selection;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MultiSelectionComponent<T> extends MvpComponent {

    public MultiSelectionComponent(ViewGroup contentView) {
        super(contentView);
    }

    @Override
    protected com.didi.app.nova.skeleton.mvp.MvpView onCreateView() {
        return createView();
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    protected MultiSelectionView createView() {
        return new MultiSelectionView();
    }

    protected MultiSelectionPresenter<T> createPresenter() {
        return new MultiSelectionPresenter<>();
    }


    public void setItems(List<T> items) {
        ((MultiSelectionPresenter) getPresenter()).setItems(items);
    }

    /**
     * Must be set before rows bind, since the row binder calls the assigner without a null check.
     */
    public void setValueAssigner(ItemValueAssigner valueAssigner) {
        ((MultiSelectionPresenter) getPresenter()).setValueAssigner(valueAssigner);
    }

    public void subscribeSelection(Consumer<List<T>> consumer) {
        ((MultiSelectionPresenter) getPresenter()).subscribeSelection(consumer);
    }

    public void addSelectedStrings(List<String> selections) {
        ((MultiSelectionPresenter) getPresenter()).addSelectedStrings(selections);
    }
}
