package com.didi.soda.router;

/**
 * Opens the page of a matched route: adds it as a page or starts it as an activity.
 */
public interface RouteHandler {
    void route(Request request, RouteResult result);
}
