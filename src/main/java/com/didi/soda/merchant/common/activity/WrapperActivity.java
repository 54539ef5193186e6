/*
 * Activity that hosts one skeleton page (a ScopeController) chosen by the caller. start validates
 * the page class and packs it, along with the caller's extras, into an intent. onSkeletonReady
 * installs the page host in the container, builds the page from that intent and wires the title
 * bar. Intents that arrive later through onNewIntent build a page the same way and hand it to the
 * host. The host field stays null until install succeeds, and onBackPressed and createHost depend
 * on it.
 */
package com.didi.soda.merchant.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.ControllerFactory;
import com.didi.app.nova.skeleton.PageInstrumentFactory;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.SkeletonActivity;
import com.didi.app.nova.skeleton.SkeletonHost;
import com.didi.app.nova.skeleton.conductor.ChangeHandlerFrameLayout;
import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.MerchantTitleBar;

public class WrapperActivity extends SkeletonActivity {

    /**
     * Filled by WrapperActivity_ViewBinding when ButterKnife.bind runs in onSkeletonReady; null
     * before that and after unbind.
     */
    @BindView(R.id.fl_merchant_activity_wrapper_container)
    ChangeHandlerFrameLayout mContainer;

    @BindView(R.id.merchant_titleBar)
    ViewGroup mTitleBar;

    @BindView(R.id.merchant_ib_title_bar_menu_back)
    ImageButton mTitleBackButton;

    private SkeletonHost host;

    private Logger2 log = LoggerProvider.getLogger("WrapperActivity");

    public WrapperActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    public static void start(Context context, Class pageClass, Bundle bundle) {
        // Non-page classes are rejected before any intent is sent, because getPage later builds
        // the stored class as a ScopeController.
        if (!ScopeController.class.isAssignableFrom(pageClass)) {
            throw new RuntimeException("pageClass must be Page");
        }

        Intent intent = new Intent();
        intent.setClass(context, WrapperActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // This key must match the one getPage reads. A Class is Serializable, so it travels as a
        // serializable extra.
        intent.putExtra("WrapperActivity.Key.Page", pageClass);
        // NEW_TASK lets callers pass a non-Activity Context, such as the application context, to
        // startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onSkeletonReady(Bundle savedInstanceState) {
        setContentView(R.layout.merchant_activity_wrapper);
        ButterKnife.bind(this);

        try {
            host = PageInstrumentFactory.install(this, mContainer, savedInstanceState);
            // The page is added only when no dialog is showing, but the title bar is set either
            // way.
            if (!host.isDialogShowing()) {
                host.addController(getPage(getIntent()));
            }
            host.setTitleBar(new MerchantTitleBar(mTitleBar));
            mTitleBackButton.setImageResource(R.drawable.merchant_common_icon_back);

        } catch (Exception e) {
            e.printStackTrace();
            log.error("PageInstrumentFactory install failed: " + e);
            finish();
        }
    }

    @Override
    public SkeletonHost createHost() {
        return host;
    }

    private ScopeController getPage(Intent intent) {
        // The whole extras bundle, including the page-class entry, becomes the page's arguments.
        return ControllerFactory
                .createInstance((Class)intent.getSerializableExtra("WrapperActivity.Key.Page"), intent.getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ScopeController page = getPage(intent);

        if (page == null) {
            log.error("onNewIntent: create page instance failed.");
            return;
        }

        // Same dialog check as at creation. While a dialog shows, the new page is passed to
        // removeController instead of addController.
        if (!host.isDialogShowing()) {
            host.addController(page);
        } else {
            host.removeController(page);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.merchant_anim_slide_left_in, R.anim.merchant_anim_slide_right_out);
    }

    @OnClick(R.id.merchant_ib_title_bar_menu_back)
    void onMenuBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When there is no host, or isTopScope returns true, back stops here and the activity
        // stays open; only a false result reaches super.onBackPressed.
        if (host == null || host.isTopScope()) {
            return;
        }

        super.onBackPressed();
    }
}
