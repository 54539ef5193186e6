/*
 * Route interceptor that inspects the orderId extra of a request and returns true or false
 * depending on whether it is present and what value it holds.
 */
package com.didi.soda.merchant.bizs.order.detail;

import com.didi.soda.router.Interceptor;
import com.didi.soda.router.Request;
import com.didi.soda.router.RouteChain;

public class OrderDetailInterceptor implements Interceptor {
    @Override
    public boolean intercept(Request request, RouteChain chain) {
        // Returns true when the request has no extras or no orderId key, and false when orderId is
        // a non-empty string.
        if(request.getExtras() == null) {
            return true;
        }
        if (request.getExtras().containsKey("orderId")) {
            String orderId = request.getExtras().getString("orderId");
            if (orderId == null || orderId.isEmpty()) {
                // A null or empty orderId is removed and stored again unchanged, after which the
                // method falls through and returns false.
                try {
                    request.getExtras().remove("orderId");
                    request.getExtras().putString("orderId", orderId);
                } catch (NumberFormatException e) {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
        return false;
    }
}
