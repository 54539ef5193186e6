/*
 * Response model for joinPush; Gson fills result from the "result" key.
 */
package com.didi.soda.merchant.function.push.model;

import com.google.gson.annotations.SerializedName;

public class PushJoinResultEntity {
    /**
     * 是否绑定成功
     */
    @SerializedName("result")
    public boolean result;
}
