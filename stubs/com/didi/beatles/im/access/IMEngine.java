/*
 * Stand-in for the IM SDK's IMEngine. There is no IM server here: the engine keeps the user
 * context, opens the push channels through the host's IMAssister and keeps the IM messages that
 * arrive on them while a user is signed in.
 */
package com.didi.beatles.im.access;

import android.content.Context;
import android.util.SparseArray;

import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.access.utils.IMBusinessConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMEngine {

    private static IMEngine instance;
    private static final SparseArray<IMBusinessConfig> businessConfigs = new SparseArray<>();

    private final Context context;
    private IMContext imContext;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    private IMEngine(Context context) {
        this.context = context;
    }

    public static synchronized IMEngine getInstance(Context context) {
        if (instance == null) {
            instance = new IMEngine(context.getApplicationContext());
        }
        return instance;
    }

    public static void registerBusinessConfig(Context context, int businessId, IMBusinessConfig config) {
        businessConfigs.put(businessId, config);
    }

    public void initIMEngine(IMContext imContext, IMAssister assister) {
        this.imContext = imContext;
        assister.createPushChannel(new IMNotifyLister() {
            @Override
            public void onPushArrive(String message, int channel) {
                IMContext current = IMEngine.this.imContext;
                if (current != null && current.isLoginNow()) {
                    messages.add(message);
                }
            }
        });
    }

    public List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    public void destroyIMEngine() {
        imContext = null;
        messages.clear();
    }
}
