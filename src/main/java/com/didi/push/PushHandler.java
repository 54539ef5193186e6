/*
 * Receives each PushMessage and declares the DPushType and topic it serves.
 */
package com.didi.push;

public interface PushHandler {
    void pushBody(PushMessage body);

    DPushType pushType();

    String topic();
}
