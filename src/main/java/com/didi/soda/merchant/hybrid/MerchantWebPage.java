/*
 * Shows hybrid pages in a WebPage registered with the router, taking its URL from HybridRepo. It
 * subscribes to HybridRepo for HybridData published by the JS bridge and renders the title and a
 * clickable right text in the title bar. Interception to native pops this page first.
 */
package com.didi.soda.merchant.hybrid;

import android.text.TextUtils;
import android.view.View;

import com.didi.app.nova.foundation.a.h;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.skeleton.title.TitleAttr;
import com.didi.app.nova.skeleton.title.b;
import com.didi.nova.assembly.web.WebPage;
import com.didi.sdk.logging.c;
import com.didi.soda.merchant.model.HybridData;
import com.didi.soda.merchant.repos.HybridRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.router.a.a;

@a
public class MerchantWebPage extends WebPage {

    private b titleBar;
    private c logger = h.a("MerchantWebPage");

    public MerchantWebPage() {
        // Registers this page with the router under the webview URI.
        com.didi.soda.router.b.b("di://router.com/webview", this);
    }

    @Override
    protected void onCreate(View view) {
        // The title bar must be held before subscribing, since renderHybridData writes to it.
        titleBar = getTitleBar();
        // The subscription is tied to the page's scope context.
        RepoManager.get(HybridRepo.class).subscribe(getScopeContext(), hybridData -> renderHybridData((HybridData) hybridData));
        super.onCreate(view);
        logger.b("MerchantWebPage : onCreate");
    }

    final void renderHybridData(HybridData hybridData) throws Exception {
        String title = hybridData.getTitle();
        String rightText = hybridData.getUrl();
        final com.didi.onehybrid.jsbridge.c jsBridge = hybridData.getJsBridge();
        // An empty title leaves the current title as it is; the same holds for the right text.
        if (!TextUtils.isEmpty(title)) {
            TitleAttr attr = (new TitleAttr.Builder(title).build());
            titleBar.setTitle(attr);
        }

        if (!TextUtils.isEmpty(rightText)) {
            TextAttr textAttr = (new TextAttr.Builder(rightText)
                    .click(v -> jsBridge.a(v))
                    .build());
            titleBar.setRight(textAttr);
        }
    }

    @Override
    public void onInterceptedToNative(String url) {
        // Pops this page before the base class handles the native URL.
        pop();
        super.onInterceptedToNative(url);
    }

    @Override
    protected boolean b() {
        return false;
    }

    @Override
    protected String a() {
        // The loaded URL is whatever HybridRepo holds at this call.
        HybridRepo repo = RepoManager.get(HybridRepo.class);
        return repo.getUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.b("MerchantWebPage : onDestroy");
    }

}
