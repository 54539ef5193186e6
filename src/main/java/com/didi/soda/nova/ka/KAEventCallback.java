/*
 * Callback registered through KAAssistant.registerListener for start, typed events and state
 * changes.
 */
package com.didi.soda.nova.ka;

import com.didi.soda.nova.ka.constant.KASettingType;

public interface KAEventCallback {
    void onStart();
    void onEvent(@KASettingType.TYPE int type, String message);
    void onStateChange(@KASettingType.TYPE int state);
}
