/*
 * Exposes JS bridge calls to hybrid pages: WeChat sharing, a right title-bar item, and opening a
 * routed page. Bridge calls fill one lazily created HybridData and publish it through HybridRepo,
 * where MerchantWebPage subscribes and renders it. The global params handed to pages come from
 * OrderRepo.
 */
package com.didi.soda.merchant.hybrid;

import com.didi.app.nova.foundation.a.h;
import com.didi.nova.assembly.web.GlobalJsBridge;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.i;
import com.didi.sdk.logging.c;
import com.didi.soda.merchant.app.OrderRepo;
import com.didi.soda.merchant.model.HybridData;
import com.didi.soda.merchant.repos.HybridRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.router.b;
import com.garmetro.didi.soda.merchant.wxapi.WXEntryActivity;

import org.json.JSONObject;

public class MerchantGlobalJsBridge extends GlobalJsBridge {

    /**
     * Created on first use and then reused, so a title set by openNativeWebPage stays in later
     * publishes from showNavigationBarRightItem, and the other way round.
     */
    private HybridData hybridData;
    private c logger = h.a("MerchantGlobalJsBridge");

    public MerchantGlobalJsBridge(HybridableContainer container) {
        super(container);
    }

    @Override
    protected JSONObject a() {
        // Global params are read from OrderRepo on each call and passed through the assembly
        // helper to get JSON.
        return com.didi.nova.assembly.web.c.a(OrderRepo.getGlobalParams());
    }

    /**
     * 分享到微信对话 Js Bridge 方法
     *
     * @param params 参数内容
     */
    @i(a = "shareWeixinAppmsg")
    public void shareWeiXinAppMsg(JSONObject params, com.didi.onehybrid.jsbridge.c callback) {
        logger.b("shareWeiXinAppMsg: " + params);
        // Share target 0 is chat; shareWeiXinTimeline passes 1.
        sendWeiXinShare(params, 0);
    }

    /**
     * 分享到微信朋友圈 Js Bridge 方法
     *
     * @param params 参数内容
     */
    @i(a = "shareWeixinTimeline")
    public void shareWeiXinTimeline(JSONObject params, com.didi.onehybrid.jsbridge.c callback) {
        logger.b("shareWeiXinTimeline: " + params);
        sendWeiXinShare(params, 1);
    }

    private void sendWeiXinShare(JSONObject params, int state) {
        // Missing keys fall back to the default given here rather than failing.
        String url = params.optString("url", "");
        String icon = params.optString("icon", "");
        String title = params.optString("title", "");
        String content = params.optString("content", "");
        // WXEntryActivity.share takes title before content and icon last, unlike the order read
        // above.
        WXEntryActivity.share(url, title, content, icon, state);
    }

    /**
     * 在页面标题列表添加文字右上角
     */
    @i(a = "showNavigationBarRightItem")
    public void showNavigationBarRightItem(JSONObject data, com.didi.onehybrid.jsbridge.c callback) {
        // The "text" value is stored through setUrl; MerchantWebPage reads getUrl back as the
        // right item's label.
        String url = data.optString("text");
        if (this.hybridData == null) {
            this.hybridData = new HybridData();
        }
        hybridData.setUrl(url);
        // The callback is kept so the page can call it when the right item is clicked.
        hybridData.setJsBridge(callback);
        RepoManager.get(HybridRepo.class).publish(this.hybridData);
    }

    @i(a = "openNativeWebPage")
    public void openNativeWebPage(JSONObject data) {
        String url = data.optString("url");
        String title = data.optString("text");
        if (this.hybridData == null) {
            hybridData = new HybridData();
        }
        hybridData.setTitle(title);
        // The page is routed to before the data is published, so subscribers receive the title
        // after the open call.
        b.a().path(url).open();
        RepoManager.get(HybridRepo.class).publish(this.hybridData);
    }
}
