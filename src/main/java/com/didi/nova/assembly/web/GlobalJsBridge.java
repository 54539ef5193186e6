/*
 * Exposes two calls to hybrid web pages: getGlobalParams builds a parameter object through the
 * subclass hook, hands it to the page callback and also returns it, and openPage passes the page's
 * string to the router as a path. Subclasses only supply the parameter contents.
 */
package com.didi.nova.assembly.web;

import com.didi.app.nova.foundation.log.LoggerProvider;
import com.didi.hotpatch.Hack;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.logging.Logger;
import com.didi.soda.router.Router;

import org.json.JSONObject;

/**
 * Hybrid 通用注入
 */
public abstract class GlobalJsBridge extends BaseHybridModule {

    private Logger logger = LoggerProvider.getLogger("GlobalJsBridge");

    public GlobalJsBridge(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * 返回global params
     */
    @JsInterface(value = "getGlobalParams")
    public final JSONObject globalParams(CallbackFunction callBackFunction) {
        // Built fresh on every call; with a null callback the object is only returned, not logged.
        JSONObject globalParams = createGlobalParams();
        if (callBackFunction != null) {
            logger.log("globalParams: " + globalParams.toString());
            callBackFunction.onCallBack(globalParams);
        }
        return globalParams;
    }

    @JsInterface(value = "openPage")
    public final void openPageByPath(String param) {
        openPath(param);
    }

    /**
     * 跳转路由页面使用的方法
     */
    private void openPath(String url) {
        Router.request().path(url).open();
    }

    /**
     * When the page passes a callback, the result's toString is logged, so returning null there
     * would throw.
     */
    protected abstract JSONObject createGlobalParams();
}
