/*
 * Exposes JavaScript-callable methods to the web container. Two share calls pass url, title,
 * summary and icon to WXEntryActivity.shareWebpage with a scene value. Three calls fill the single
 * HybridData held in pendingData and publish it through HybridDataRepo, so an observing
 * MerchantWebPage updates its title bar. Because pendingData is reused, a field that one call
 * leaves unset keeps the value from an earlier call.
 */
package com.didi.soda.merchant.function.hybrid;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.nova.assembly.web.bridge.BridgeResult;
import com.didi.nova.assembly.web.bridge.GlobalJsBridge;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.common.net.CommonParams;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.router.Router;
import com.garmetro.didi.soda.merchant.wxapi.WXEntryActivity;

import org.json.JSONObject;

public class MerchantGlobalJsBridge extends GlobalJsBridge {
    private Logger2 logger = LoggerProvider.getLogger("MerchantGlobalJsBridge");

    /**
     * Created on first use and then shared by every title-bar call; the same object is republished
     * each time.
     */
    private HybridData pendingData;

    public MerchantGlobalJsBridge(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
    }


    @Override
    protected JSONObject buildGlobalParams() {
        // Every page using this bridge gets the common request parameters, wrapped in the bridge
        // result format.
        return BridgeResult.wrap(CommonParams.buildJsonParams());
    }


    @JsInterface(value = "shareWeixinAppmsg")
    public void shareWeiXinAppMsg(JSONObject params, CallbackFunction callback) {
        logger.info("shareWeiXinAppMsg: " + params);
        shareToWeiXin(params, 0); //链接到会话
    }

    @JsInterface(value = "shareWeixinTimeline")
    public void shareWeiXinTimeline(JSONObject params, CallbackFunction callback) {
        logger.info("shareWeiXinTimeline: " + params);
        shareToWeiXin(params, 1); //链接到朋友圈
    }


    private void shareToWeiXin(JSONObject params, int scene) {
        // Missing keys become empty strings, so shareWebpage never receives null here.
        String url = params.optString("url", "");
        String title = params.optString("title", "");
        String summary = params.optString("content", "");
        String imgUrl = params.optString("icon", "");

        WXEntryActivity.shareWebpage(url, title, summary, imgUrl, scene);
    }


    @JsInterface(value = "showNavigationBarRightItem")
    public void showNavigationBarRightItem(JSONObject params, CallbackFunction callback) {
        String rightText = params.optString("text");
//        模块名：  didi.merchant
//        方法名：  showNavigationBarRightItem
//        参数说明： {"text":"右侧文案"}
        if (null == pendingData) {
            pendingData = new HybridData();
        }
        // Only the right text and callback change; a title set by an earlier call stays in the
        // published data.
        pendingData.setRightText(rightText);
        pendingData.setCallback(callback);
        RepoAccess.getRepo(HybridDataRepo.class).publish(pendingData);
    }


    @JsInterface(value = "openNativeWebPage")
    public void openNativeWebPage(JSONObject params) {
//        模块名：  didi.merchant
//        方法名：  openNativeWebPage
//        参数说明： {"url":"页面路径","text":"页面标题"}
        String url = params.optString("url");
        String text = params.optString("text");

        if (null == pendingData) {
            pendingData = new HybridData();
        }
        pendingData.setTitle(text);
        // Routes to url and then publishes; the right text and callback from earlier calls are
        // left as they were.
        Router.request().path(url).open();
        RepoAccess.getRepo(HybridDataRepo.class).publish(pendingData);

    }

    @JsInterface(value = "setWebPageTitle")
    public void setWebPageTitle(JSONObject params, CallbackFunction callback) {
//        模块名: didi.merchant
//        方法名: setWebPageTitle
//        参数说明：{"text":"设置web页面标题文案"}
//        功能说明：设置嵌入web容器的页面在native载体上的标题文案
        String newTitle = params.optString("text");
        if (null == pendingData) {
            pendingData = new HybridData();
        }
        pendingData.setTitle(newTitle);
        // Right text is set to null, so this publish carries no button text; MerchantWebPage skips
        // an empty right text rather than removing a bar item already shown.
        pendingData.setRightText(null);
        pendingData.setCallback(callback);
        RepoAccess.getRepo(HybridDataRepo.class).publish(pendingData);
    }

}
