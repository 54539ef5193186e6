/*
 * Callback interface that receives the RouteResult of a route through onRoute.
 */
package com.didi.soda.router;

public interface RouteListener {
    void onRoute(RouteResult result);
}
