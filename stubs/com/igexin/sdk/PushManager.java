// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager. There is no Getui server here:
// initialize gives this install a client id (kept in the app's preferences), and registering the
// app's intent service hands that id to it (onReceiveClientId), as Getui does once it is online.
// Feedback receipts are kept.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PushManager {

    private static final PushManager instance = new PushManager();
    private static final String TAG = "Getui";

    private String clientId;
    private Class<? extends GTIntentService> intentService;
    private final List<String> feedback = new ArrayList<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context, Class<? extends Service> pushService) {
        SharedPreferences prefs = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        clientId = prefs.getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", clientId).apply();
        }
        Log.i(TAG, "initialize " + pushService.getName() + " cid=" + clientId);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        if (clientId == null) {
            return;
        }
        try {
            GTIntentService callbacks = service.getDeclaredConstructor().newInstance();
            callbacks.onReceiveServicePid(context, Process.myPid());
            callbacks.onReceiveClientId(context, clientId);
            callbacks.onReceiveOnlineState(context, true);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create " + service.getName(), e);
        }
    }

    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || messageId == null) {
            return false;
        }
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }
}
