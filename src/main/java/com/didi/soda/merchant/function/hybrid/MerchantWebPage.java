/*
 * Hosts web content as a routed page and keeps its native title bar in step with what the JS
 * bridges publish. onCreate subscribes to HybridDataRepo for the page scope. Each HybridData then
 * sets the title and, when present, a right-hand text button that calls the bridge's callback with
 * the clicked view. The page closes itself once a link is handed off to native handling.
 */
package com.didi.soda.merchant.function.hybrid;

import android.text.TextUtils;
import android.view.View;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.title.SkeletonTitle;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.skeleton.title.TitleAttr;
import com.didi.app.nova.skeleton.title.TitleItemAttr;
import com.didi.nova.assembly.web.WebPage;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

import io.reactivex.functions.Consumer;

@Route
public class MerchantWebPage extends WebPage {


    private SkeletonTitle titleBar;
    private Logger2 logger = LoggerProvider.getLogger("MerchantWebPage");

    public MerchantWebPage() {
        Router.register("diRouter#webview", this);
    }

    @Override
    public void onCreate(View view) {
        titleBar = getTitleBar();
        HybridDataRepo repo = RepoAccess.getRepo(HybridDataRepo.class);
        // The subscription is bound to this page's scope, so it ends with the page; since the repo
        // replays nothing, data published before this point is not delivered.
        repo.observe(getScopeContext(), new Consumer<HybridData>() {
                    @Override
                    public void accept(HybridData data) throws Exception {
                        showHybridData(data);
                    }
                }
        );
        super.onCreate(view);
        logger.info("MerchantWebPage : onCreate");


    }

    final void showHybridData(HybridData data) throws Exception {
        // Every web page hears what a bridge publishes; one under another (its view hidden) keeps its own.
        if (getView().getVisibility() != View.VISIBLE) {
            return;
        }
        String title = data.getTitle();
        String rightText = data.getRightText();
        final CallbackFunction callback = data.getCallback();
        // An empty or null value leaves the current title or right item as it is; nothing here
        // removes a button already shown.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(new TitleAttr.Builder(title).build());
        }
        if (!TextUtils.isEmpty(rightText)) {
            titleBar.setRight(new TitleItemAttr[]{new TextAttr.Builder(rightText)
                    .click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The callback is captured when the button is built, so a later
                            // publish only replaces it if that publish also brings right text.
                            callback.onCallBack(view);
                        }
                    })
                    .build()});
        }
    }

    @Override
    public boolean onInterceptedToNative(String targetUrl) {
        boolean result = super.onInterceptedToNative(targetUrl);
        if (result) {
            // A true result from the parent makes this page finish itself; a false result leaves
            // it open.
            finish();
        }
        return result;
    }


    @Override
    protected String getExtraConfig() {
        HybridDataRepo repo = RepoAccess.getRepo(HybridDataRepo.class);
        // Returns the repo's module key, the same module name the bridge methods are documented
        // under.
        return repo.getModuleKey();
    }

    @Override
    protected boolean isExtraFlagEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("MerchantWebPage : onDestroy");
    }
}
