package com.didi.soda.router;

/**
 * Asked before a route opens its page. Returning true stops the route; the interceptor has then
 * dealt with the request itself (for example by opening another route).
 */
public interface Interceptor {
    boolean intercept(Request request, RouteResult result);
}
