package com.didi.app.nova.skeleton.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Scope;
import com.didi.app.nova.skeleton.SkeletonActivity;

/**
 * An activity with its own logic view and presenter: the layout is set, then the view binds to
 * the activity's content and both follow the activity's lifecycle.
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter> extends SkeletonActivity {

    private MvpPair<V, P> pair;

    public abstract int getLayoutId();

    protected abstract V createView();

    protected abstract P createPresenter();

    public V getLogicView() {
        return pair != null ? pair.view : null;
    }

    public P getPresenter() {
        return pair != null ? pair.presenter : null;
    }

    @Override
    protected void onSkeletonReady(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        addScope(new Scope() {
            @Override
            protected void init() {
                pair = new MvpPair<>(createView(), createPresenter(), getScopeContext(), 0);
                pair.inflate(LayoutInflater.from(MvpActivity.this), (ViewGroup) findViewById(android.R.id.content));
            }

            @Override
            protected void onCreate() {
                super.onCreate();
                pair.create();
            }

            @Override
            protected void onStart() {
                super.onStart();
                pair.start();
            }

            @Override
            protected void onResume() {
                super.onResume();
                pair.resume();
            }

            @Override
            protected void onPause() {
                pair.pause();
                super.onPause();
            }

            @Override
            protected void onStop() {
                pair.stop();
                super.onStop();
            }

            @Override
            protected void onDestroy() {
                pair.destroy();
                super.onDestroy();
            }
        });
    }
}
