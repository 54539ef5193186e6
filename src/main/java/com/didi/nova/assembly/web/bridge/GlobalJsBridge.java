/*
 * Exposes native functions to hybrid web pages: global parameters, page navigation through the
 * router, and photo picking. Subclasses supply the parameter object. The photo call turns the
 * page's JSON request into a GetPhotoData, stores the JS callback with WebFusionCallback under
 * "getPhoto", then opens a transfer page carrying that request.
 */
package com.didi.nova.assembly.web.bridge;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.web.WebFusionCallback;
import com.didi.nova.assembly.web.bridge.photo.PhotoJsBridgeData.GetPhotoData;
import com.didi.nova.assembly.web.bridge.photo.PhotoJsBridgeData.GetPhotoData.PicSize;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.router.Router;

import org.json.JSONObject;

public abstract class GlobalJsBridge extends BaseHybridModule {
    private Logger2 logger = LoggerProvider.getLogger("GlobalJsBridge");

    public GlobalJsBridge(HybridableContainer hybridContainer) {
        super(hybridContainer);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @JsInterface(value = "getGlobalParams")
    public final JSONObject globalParams(CallbackFunction callback) {
        JSONObject result = buildGlobalParams();
        if (callback != null) {
            logger.info("globalParams: " + result.toString());
            callback.onCallBack(result);
        }
        return result;
    }

    @JsInterface(value = "openPage")
    public final void openPageByPath(String path) {
        navigateTo(path);
    }

    private void navigateTo(String path) {
        Router.request().path(path).open();
    }

    @JsInterface(value = "getPhoto")
    public void getPhoto(JSONObject data, CallbackFunction callback) {
        // Missing fields fall back to defaults: empty type, cut true, jpg extension and quality 1,
        // which is narrowed to float below.
        String type = data.optString("type", "");
        boolean cut = data.optBoolean("cut", true);
        String ext = data.optString("ext", "jpg");
        double quality = data.optDouble("quality", 1);
        JSONObject sizeObjcet = data.optJSONObject("resize");
        int width = 200;
        int height = 200;
        // Without a resize object the size stays 200x200. With one, each side is raised to at
        // least 200, and a missing side reads as 0 and becomes 200, so width 150 and height 300
        // give 200x300.
        if (sizeObjcet != null) {
            width = sizeObjcet.optInt("width");
            height = sizeObjcet.optInt("height");
            if (width < 200) {
                width = 200;
            }

            if (height < 200) {
                height = 200;
            }
        }

        GetPhotoData getPhotoData = new GetPhotoData();
        getPhotoData.setType(type);
        getPhotoData.setCut(cut);
        getPhotoData.setExt(ext);
        getPhotoData.setQuality((float) quality);
        PicSize size = new PicSize();
        size.setWidth(width);
        size.setHeight(height);
        getPhotoData.setResize(size);
        // The callback is stored before the page opens, so it is already held under "getPhoto"
        // when the transfer page starts.
        WebFusionCallback.getInstance().registerCallback("getPhoto", callback);
        Router.request().path("WebPage/Transfer_Page").putSerializable("transfer_page_data", getPhotoData).open();
    }

    /**
     * 用户构建参数
     */
    protected abstract JSONObject buildGlobalParams();
}
