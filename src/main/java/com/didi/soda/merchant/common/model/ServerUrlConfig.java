/*
 * Receives a single httpsUrl string through Gson. With no setter, the field keeps whatever parsing
 * put there, or null when the key is absent.
 */
package com.didi.soda.merchant.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

public class ServerUrlConfig {

    @SerializedName("httpsUrl")
    private String httpsUrl;

    public ServerUrlConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getHttpsUrl() {
        return httpsUrl;
    }

}
