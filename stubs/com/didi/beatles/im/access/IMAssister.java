/*
 * Stand-in for the IM SDK's IMAssister: the host app opens the push channels that carry IM
 * messages and hands them to the engine's listener.
 */
package com.didi.beatles.im.access;

import com.didi.beatles.im.access.core.IMNotifyLister;

public interface IMAssister {
    void createPushChannel(IMNotifyLister lister);
}
