package com.didi.app.nova.skeleton.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.SkeletonActivity;

/**
 * An activity with its own logic view and presenter: the layout is set, then the view binds to
 * the activity's content and both follow the activity's lifecycle.
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter> extends SkeletonActivity {

    private final MvpPair<V, P> pair = new MvpPair<>();

    public abstract int getLayoutId();

    protected abstract V createView();

    protected abstract P createPresenter();

    public V getLogicView() {
        return pair.getLogicView();
    }

    public P getPresenter() {
        return pair.getPresenter();
    }

    @Override
    protected void onSkeletonReady(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        addScope(pair);
        pair.attach(createView(), createPresenter(), pair.getScopeContext(), 0);
        pair.inflate(LayoutInflater.from(this), (ViewGroup) findViewById(android.R.id.content));
    }
}
