/*
 * Supplies the IM engine with the current login state and app details, reading user id, ticket and
 * login flag from LoginFacade and the device id from the Application service. Several hooks return
 * fixed values such as null, true or false.
 */
package com.didi.soda.merchant.business.account.login;

import android.app.Application;
import android.net.Uri;

import com.didi.beatles.im.access.IMContext;
import com.didi.hotpatch.Hack;
import com.didi.one.login.LoginFacade;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.util.StringUtil;
import com.didichuxing.swarm.launcher.util.ServiceLocator;
import com.didichuxing.util.DeviceUtil;

import java.util.ArrayList;

public final class ImContextImpl extends IMContext {
    public ImContextImpl() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public long getUid() {
        // Stays -1 when no user id is stored or when it is not a valid long; for example "abc"
        // fails parseLong and leaves -1.
        long uid = -1;
        String uidStr = LoginFacade.getUserId();
        if (!StringUtil.isEmpty(uidStr)) {
            try {
                uid = Long.parseLong(uidStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return uid;
    }

    @Override
    public String getToken() {
        return LoginFacade.getTicket();
    }

    @Override
    public boolean isLoginNow() {
        return LoginFacade.isLoggedIn();
    }

    @Override
    public String getCurrenLoginUser() {
        return null;
    }

    @Override
    public String getDeviceId() {
        // Looks up the Application through ServiceLocator on every call instead of holding a
        // Context.
        return DeviceUtil.getDeviceId(ServiceLocator.getService(Application.class));
    }

    @Override
    public String getVersionName() {
        // Fixed literal, not read from the package info.
        return "1.12.4";
    }

    @Override
    public Class<?> getAppMainClass() {
        return MainActivity.class;
    }

    @Override
    public boolean isMainActivityAlive() {
        return true;
    }

    @Override
    public ArrayList<String> getQuickReplyList(int type) {
        return null;
    }

    @Override
    public boolean getIMBottomConfig(int showType) {
        return false;
    }

    @Override
    public Uri getNotificationSoundUri() {
        return null;
    }
}
