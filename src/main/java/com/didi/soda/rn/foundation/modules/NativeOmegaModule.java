/*
 * Lets JavaScript, under the module name "Omega", report tracking events and errors through the
 * Omega SDK. Both methods pass their string arguments through unchanged. The optional ReadableMap
 * of extra fields is converted to a HashMap with toHashMap, or passed as null when JavaScript sent
 * none.
 */
package com.didi.soda.rn.foundation.modules;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class NativeOmegaModule extends ReactContextBaseJavaModule {
    public NativeOmegaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Omega";
    }

    @ReactMethod
    public void trackEvent(String eventName, String eventId, ReadableMap eventInfo) {
        // trackEvent goes through OmegaSDK while trackError below calls Omega directly; both get
        // the same null-guarded map conversion.
        OmegaSDK.trackEvent(eventName, eventId, eventInfo == null ? null : eventInfo.toHashMap());
    }

    @ReactMethod
    public void trackError(String eventName, String eventId, String eventType, String message, ReadableMap eventInfo) {
        Omega.trackError(eventName, eventId, eventType, message, eventInfo == null ? null : eventInfo.toHashMap());
    }

}
