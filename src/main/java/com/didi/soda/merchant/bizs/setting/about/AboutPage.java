/*
 * Builds the about popup page, which inflates its layout, supplies an AboutPresenter and an
 * AboutView, and hands its bound container back as the popup container. After the parent's
 * onCreate it subscribes onDebugTapped to the stream RxView.a returns for one view, and tapCount
 * counts those taps toward starting an activity by intent action.
 */
package com.didi.soda.merchant.bizs.setting.about;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.account.BasePopupPage;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;
import com.jakewharton.rxbinding2.view.RxView;

@Route
public class AboutPage extends BasePopupPage {

    @BindView(R.id.fl_popup_container) FrameLayout mPopupContainer;

    /**
     * Taps counted since the last launch, kept between 0 and 7.
     */
    private int tapCount = 0;

    public AboutPage() {
        Router.register("main/about", this);
    }

    // Tapping the hidden view eight times opens the hotpatch debug page.
    @Override
    protected void onCreate(View root) {
        super.onCreate(root);
        RxView.a(findViewById(R.id.view_empty_unused))
                .subscribe(this::onDebugTapped);
    }

    final void onDebugTapped(Object o) throws Exception {
        // The first seven taps raise tapCount from 0 to 7, and the eighth finds 7, starts the
        // intent and resets the count to 0, so each later launch takes eight more taps.
        if (tapCount == 7) {
            startActivity(new Intent("OneHotPatchDebugActivity"));
            tapCount = 0;
        } else {
            tapCount++;
        }
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected PageView onCreateLogicView(View root) {
        return createLogicView(root);
    }

    /**
     * Both factories are protected and typed, so a subclass can return other implementations;
     * createLogicView ignores root.
     */
    protected AboutPresenter createPresenter() {
        return new AboutPresenter();
    }

    protected AboutView createLogicView(View root) {
        return new AboutView();
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the view is
        // not added to it here.
        return inflater.inflate(R.layout.merchant_page_setting_abount, container, false);
    }

    @Override
    public ViewGroup getPopupContainer() {
        // Null until the binding assigns the field, and null again after unbind.
        return mPopupContainer;
    }
}
