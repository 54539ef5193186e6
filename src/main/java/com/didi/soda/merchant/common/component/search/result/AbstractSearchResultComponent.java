/*
 * MVP component whose search entry point hands a key to its presenter. Subclasses supply the
 * concrete view and presenter through the two abstract factories, which the skeleton reaches
 * through onCreateView and onCreatePresenter.
 */
package com.didi.soda.merchant.common.component.search.result;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;

public abstract class AbstractSearchResultComponent extends MvpComponent {
    public AbstractSearchResultComponent(ViewGroup contentView) {
        super(contentView);
    }


    /**
     * The cast means createPresenter's result must be a SearchResultContract.Presenter, since that
     * object receives every key passed here.
     */
    public void search(String key) {
        ((SearchResultContract.Presenter) getPresenter()).search(key);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected com.didi.app.nova.skeleton.mvp.MvpView onCreateView() {
        return createView();
    }

    protected abstract SearchResultContract.View createView();

    protected abstract SearchResultContract.Presenter createPresenter();

}
