/*
 * Plain response model for pollPush; it has no SerializedName keys and is built by
 * PushPollingEntity_JsonManualParser.
 */
package com.didi.soda.merchant.function.push.model;

public class PushPollingEntity {
    public boolean result;

    public int bizStatus;
}
