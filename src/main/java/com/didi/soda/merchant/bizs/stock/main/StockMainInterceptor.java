package com.didi.soda.merchant.bizs.stock.main;

import com.didi.hotpatch.Hack;
import com.didi.soda.router.Chain;
import com.didi.soda.router.Interceptor;
import com.didi.soda.router.Request;
import com.didi.soda.router.Router;

/**
 * Lets the stock main page open only for its own two routes, with or without parameters; any other URL is opened again
 * through the router instead of this page.
 */
public class StockMainInterceptor implements Interceptor {
    public StockMainInterceptor() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean intercept(Request request, Chain chain) {
        boolean intercepted = false;
        // Any route other than the stock main page is forwarded to its own target
        String url = request.getUrl();
        String path = url == null ? null : url.split("[?#]", 2)[0];
        if (!"main/stock".equals(path) && !"soda://merchant.com/main/stock".equals(path)) {
            Router.getInstance().path(request.getUrl()).open();
            intercepted = true;
        }
        // True means this interceptor has already opened the route itself.
        return intercepted;
    }
}
