/*
 * Base activity for MVP screens that binds ButterKnife fields each time a layout resource is set
 * as content.
 */
package com.didi.soda.merchant.common.activity;

import butterknife.ButterKnife;

import com.didi.app.nova.skeleton.mvp.MvpActivity;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter> extends MvpActivity<V, P> {

    @Override
    public void setContentView(int resource) {
        super.setContentView(resource);
        // Binding must follow super.setContentView, since the views only exist after it.
        ButterKnife.bind(this);
    }

}
