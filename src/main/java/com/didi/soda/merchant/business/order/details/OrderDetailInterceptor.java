/*
 * Route interceptor for the order detail page that checks the request extras for an "orderId" key,
 * returning false when the key is present and true when the extras are missing or lack it.
 */
package com.didi.soda.merchant.business.order.details;

import com.didi.soda.router.Request;
import com.didi.soda.router.Interceptor;
import com.didi.soda.router.RouteResult;

/**
 * <p>订单详情的拦截器，主要是拦截orderId
 */
public class OrderDetailInterceptor implements Interceptor {
    @Override
    public boolean intercept(Request request, RouteResult routeResult) {
        // Only the key's presence decides the result, so a null or empty value still reaches the
        // false return below.
        if (request.getExtras() != null && request.getExtras().containsKey("orderId")) {
            String orderId = request.getExtras().getString("orderId");
            if(null == orderId || orderId.isEmpty()){
                try {
                    request.getExtras().remove("orderId");
                    request.getExtras().putString("orderId", orderId);
                } catch (NumberFormatException e) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }
}
