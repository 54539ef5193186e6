/*
 * Builds the user-info Bundle the toolkit requests from the Business's current user and login
 * type.
 */
package com.didi.app.nova.foundation.swarm;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.app.nova.foundation.Business;
import com.didi.hotpatch.Hack;
import com.didichuxing.swarm.toolkit.UserInfoService;

class SwarmUserInfoProvider implements UserInfoService {
    private Business business;

    public SwarmUserInfoProvider(Business business) {
        this.business = business;
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public Bundle getUserInfo() {
        String uid = null;
        Bundle userInfo = new Bundle();
        String phone = null;
        String token = null;
        // With no user, uid and token stay null. Their keys are still written below with null
        // values.
        if (this.business.getUser() != null) {
            uid = this.business.getUser().getUid();
            token = this.business.getUser().getToken();
            phone = this.business.getUser().getPhone();
        }
        // The "phone" key is written only when the token is non-empty. A user without a token
        // therefore produces a bundle with no "phone" entry at all.
        if (!TextUtils.isEmpty(token)) {
            userInfo.putString("phone", phone);
        }
        userInfo.putString("uid", uid);
        userInfo.putString("token", token);
        // Role comes from the login type whether or not a user exists.
        userInfo.putInt("role", this.business.getLoginType());
        return userInfo;
    }
}
