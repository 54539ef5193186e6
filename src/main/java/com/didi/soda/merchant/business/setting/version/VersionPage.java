/*
 * About page that shows app version and upgrade state through a VersionPresenter/VersionView pair,
 * and opens a hot patch debug screen after repeated taps on a hidden view. The constructor
 * registers the page with the router under "about"; onCreate binds views and subscribes to taps,
 * and onDestroy disposes that subscription.
 */
package com.didi.soda.merchant.business.setting.version;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.R;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

/**
 * 设置-关于页面
 * <p>
 * About merchant info
 */
@Route
public class VersionPage extends MvpPage {
    @BindView(R.id.fl_popup_container)
    FrameLayout mPopupContainer;

    /**
     * Taps counted on the hidden view; reset after the debug screen opens.
     */
    private int clickCount = 0;
    /**
     * Holds the tap subscription so onDestroy can release it.
     */
    private Disposable disposable;

    public VersionPage() {
        Router.register("about", this);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        // Delegates to createPresenter so a subclass can supply its own presenter.
        return createPresenter();
    }

    @Override
    protected MvpView onCreateLogicView(View view) {
        return createLogicView(view);
    }

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        ButterKnife.bind(this, contentView);

        // ButterKnife binding happens first so views are ready; each click on the hidden view
        // feeds onDebugTap.
        disposable = RxView.clicks(findViewById(R.id.view_empty_unused))
                .subscribe(this::onDebugTap);
    }

    // Opens the hot patch debug screen once the hidden view has been tapped often enough
    final void onDebugTap(Object o) throws Exception {
        // Taps 1 to 7 raise the count from 0 to 7; the 8th tap sees 7, opens the screen and
        // resets, so eight taps are needed each time.
        if (clickCount == 7) {
            startActivity(new Intent("OneHotPatchDebugActivity"));
            clickCount = 0;
        } else {
            clickCount++;
        }
    }

    protected VersionPresenter createPresenter() {
        return new VersionPresenter();
    }

    protected VersionView createLogicView(View view) {
        return new VersionView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate never ran, so dispose only an existing subscription.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
