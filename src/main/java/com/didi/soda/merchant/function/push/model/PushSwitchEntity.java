/*
 * Response model for switchPush, holding the boolean read from the "result" key.
 */
package com.didi.soda.merchant.function.push.model;

import com.google.gson.annotations.SerializedName;

public class PushSwitchEntity {
    @SerializedName("result")
    public boolean result;
}
