/*
 * Stand-in for the IM SDK's IMNotifyLister: a push message for IM, with the channel it came on.
 */
package com.didi.beatles.im.access.core;

public interface IMNotifyLister {
    void onPushArrive(String message, int channel);
}
