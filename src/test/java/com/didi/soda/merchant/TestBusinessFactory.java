package com.didi.soda.merchant;

import android.content.Context;

import com.didi.app.nova.foundation.Business;
import com.didi.app.nova.foundation.application.BusinessFactory;

/**
 * Test-scope BusinessFactory (src/test/resources/META-INF/services) with a signed-in user, so the
 * start can run while BusinessProvider is not in the build. Test registrations come first on the
 * class path and AppInitializer keeps the last factory, so BusinessProvider wins once it is
 * registered in src/main/resources.
 */
public class TestBusinessFactory implements BusinessFactory {

    public static final String UID = "uid-1";
    public static final String TOKEN = "ticket-1";
    public static final String PHONE = "13800000000";

    @Override
    public Business createBusiness(Context context) {
        Business business = new Business();
        business.setLoginType(13);
        business.setUserName("1.12.4");
        // push host and port: the push link stand-in (stubs), as the local environment names it
        business.setUserId("127.0.0.1");
        business.setUid(System.getProperty("merchant.push.port", "18082"));
        business.setUser(new Business.User() {
            @Override
            public boolean isAuthenticated() {
                return true;
            }

            @Override
            public String getToken() {
                return TOKEN;
            }

            @Override
            public String getUid() {
                return UID;
            }

            @Override
            public String getPhone() {
                return PHONE;
            }
        });
        return business;
    }
}
