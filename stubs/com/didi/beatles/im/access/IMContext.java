/*
 * Stand-in for the IM SDK's IMContext: what the host app tells the IM engine about the signed-in
 * user and the device. The app implements it (ImContextImpl).
 */
package com.didi.beatles.im.access;

import android.net.Uri;

import java.util.ArrayList;

public abstract class IMContext {
    public abstract long getUid();

    public abstract String getToken();

    public abstract boolean isLoginNow();

    public abstract String getCurrenLoginUser();

    public abstract String getDeviceId();

    public abstract String getVersionName();

    public abstract Class<?> getAppMainClass();

    public abstract boolean isMainActivityAlive();

    public abstract ArrayList<String> getQuickReplyList(int type);

    public abstract boolean getIMBottomConfig(int showType);

    public abstract Uri getNotificationSoundUri();
}
