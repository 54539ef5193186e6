/*
 * Hosts a page stack in a generic activity with a title bar. start packs a LifecycleArgs class and
 * optional extras into an intent. initData installs a PageModel on the container and pushes the
 * page built from the intent only when the stack is empty. Later intents add pages to the stack.
 * Back presses go to the page model first and close the activity only if the model does not handle
 * them.
 */
package com.didi.soda.merchant.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.app.nova.foundation.log.LogService;
import com.didi.app.nova.skeleton.BaseActivity;
import com.didi.app.nova.skeleton.LifecycleArgs;
import com.didi.app.nova.skeleton.PageFactory;
import com.didi.app.nova.skeleton.PageInstrumentFactory;
import com.didi.app.nova.skeleton.PageModel;
import com.didi.app.nova.skeleton.conductor.ChangeHandlerFrameLayout;
import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.TitleBarController;

public class WrapperActivity extends BaseActivity {
    @BindView(R.id.fl_merchant_activity_wrapper_container)
    ChangeHandlerFrameLayout mContainer;
    @BindView(R.id.merchant_ib_title_bar_menu_back)
    ImageButton mTitleBackButton;
    @BindView(R.id.merchant_titleBar)
    ViewGroup mTitleBar;
    private PageModel pageHandler;
    private Logger logger = LogService.getLogger("WrapperActivity");

    /**
     * Throws a RuntimeException for any class that is not assignable to LifecycleArgs, before any
     * intent is built.
     */
    public static void start(Context context, Class cls, Bundle bundle) {
        if (LifecycleArgs.class.isAssignableFrom(cls)) {
            Intent intent = new Intent();
            intent.setClass(context, WrapperActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Stored as a Serializable extra under the key getPageFromIntent reads. It is added
            // after the bundle, so it overrides a bundle entry with the same key.
            intent.putExtra("WrapperActivity.Key.Page", cls);
            // NEW_TASK lets callers start this from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        throw new RuntimeException("pageClass must be Page");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.merchant_activity_wrapper;
    }

    @Override
    protected void initData(Bundle bundle) {
        try {
            // The saved bundle goes to the factory, and the intent's page is pushed only if the
            // stack comes back empty, which avoids a duplicate page.
            this.pageHandler = PageInstrumentFactory.install(this, this.mContainer, bundle);
            if (this.pageHandler.isEmpty()) {
                this.pageHandler.push(getPageFromIntent(getIntent()));
            }
            this.pageHandler.setTitleBar(new TitleBarController(this.mTitleBar));
            this.mTitleBackButton.setImageResource(R.drawable.merchant_common_icon_back);
        } catch (Exception e) {
            e.printStackTrace();
            this.logger.error("PageInstrumentFactory install failed: " + e);
            finish();
        }
    }

    @Override
    public PageModel createModel() {
        return this.pageHandler;
    }

    private LifecycleArgs getPageFromIntent(Intent intent) {
        // PageFactory receives all extras, including the stored class entry itself.
        return PageFactory.create((Class) intent.getSerializableExtra("WrapperActivity.Key.Page"), intent.getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LifecycleArgs pageFromIntent = getPageFromIntent(intent);
        // A null page is only logged. A non-empty stack gets the page pushed on top; an empty one
        // gets it through replace.
        if (pageFromIntent == null) {
            this.logger.error("onNewIntent: create page instance failed.");
        } else if (!this.pageHandler.isEmpty()) {
            this.pageHandler.push(pageFromIntent);
        } else {
            this.pageHandler.replace(pageFromIntent);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide animation is set after super.finish so it applies to this closing transition.
        overridePendingTransition(R.anim.merchant_anim_slide_left_in, R.anim.merchant_anim_slide_right_out);
    }

    @OnClick(R.id.merchant_ib_title_bar_menu_back)
    void onMenuBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        PageModel pageModel = this.pageHandler;
        // If setup failed before install, pageHandler is null and the back press is ignored.
        // Otherwise the activity closes only when handleBackPressed returns false.
        if (pageModel != null && !pageModel.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    public WrapperActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable th) {
            }
        }
    }
}
