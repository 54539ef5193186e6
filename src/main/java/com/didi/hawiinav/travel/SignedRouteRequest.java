/*
 * When no request is given and encryption is enabled, builds a text block of method, route server
 * host, request and user agent, stores the value computed from its bytes in signature, and
 * substitutes fixed query parameters; any other input is returned unchanged.
 */
package com.didi.hawiinav.travel;

import com.didi.hawiinav.http.lsleskeiskm;
import com.didi.hawiinav.outer.json.RouteData;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.constant.HostConstant;
import com.didi.map.travel.SignableRequest;

public class SignedRouteRequest extends SignableRequest {

    public RouteData routeData;

    // 未传入请求且需要加密时，生成签名并使用默认查询参数
    public String signRequest(String rawRequest) {
        if (rawRequest == null && HostConstant.ISENCRYPT) {
            StringBuilder builder = new StringBuilder();
            // Lines are newline-separated in the order method, host, request, user agent; changing
            // the order or separators changes the bytes passed to lsleskeiskm.zcmsdlfljwpkssd.
            builder.append("GET\n").append(HostConstant.getROUTE_SERVER()).append("\n").append(rawRequest).append("\n").append("User-Agent：").
                    append(MapUtil.getUserAgent()).append("\n");
            signature  =   lsleskeiskm.zcmsdlfljwpkssd(builder.toString().getBytes());
            rawRequest = "?token=YOUR_TOKEN&q=test&strategy=2&fm=1";
        }
        return rawRequest;
    }
}
