/*
 * Builds the Business configuration that the foundation layer asks for at startup. createBusiness
 * first prepares environment storage and the login module. It then fills a Business with fixed
 * settings and a battery-saving location interval. It also sets a user adapter that reads identity
 * from LoginFacade and two values read back from the same EnvironmentRepo whose storage was just
 * initialized.
 */
package com.didi.soda.merchant.common.application;

import android.content.Context;
import android.text.TextUtils;

import com.didi.app.nova.foundation.Business;
import com.didi.app.nova.foundation.application.BusinessFactory;
import com.didi.one.login.LoginFacade;
import com.didi.soda.merchant.business.account.login.LoginManager;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

public class BusinessProvider implements BusinessFactory {

    @Override
    public Business createBusiness(Context application) {
        // Storage has to be initialized here, before the push host and port are read from this
        // same repo at the end of the method.
        RepoAccess.getRepo(EnvironmentRepo.class).initStorage(application);
        //初始化登录模块
        LoginManager.init(application);
        Business business = new Business();
        business.setToken(String.valueOf(380));
        business.setLoginType(13);
        business.setAuthCode("business");
        business.setUserName("1.12.4");
        business.setIntervalMode(DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE);
        // Each getter queries LoginFacade when it is called and caches nothing, so later logins
        // and logouts show up without rebuilding the Business.
        business.setUser(new Business.User() {
            @Override
            public String getUid() {
                return LoginFacade.getUserId();
            }

            @Override
            public String getToken() {
                return LoginFacade.getTicket();
            }

            @Override
            public String getPhone() {
                return LoginFacade.getPhone();
            }

            @Override
            public boolean isAuthenticated() {
                // A null or empty ticket counts as not authenticated.
                return !(TextUtils.isEmpty(LoginFacade.getTicket()));
            }
        });

        EnvironmentRepo userPreferences = RepoAccess.getRepo(EnvironmentRepo.class);
        business.setUserId(userPreferences.getPushHost());
        business.setUid(userPreferences.getPushPort());
        return business;
    }
}
