/*
 * Picks which request the searcher builds: car routes use request type 1, walking routes type 2.
 */
package com.tencent.tencentmap.navisdk.search;

import com.didi.hotpatch.Hack;

public enum RouteTypeEnum {

    ROUTE_TYPE_CAR,

    ROUTE_TYPE_WALK;

    RouteTypeEnum() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}
