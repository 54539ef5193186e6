/*
 * Single-method callback through which the router hands back a RouteResult.
 */
package com.didi.soda.router;

public interface RouterCallback {

    void onResponse(RouteResult result);

}
