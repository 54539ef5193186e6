/*
 * Base for login request parameters, holding the device, app, location, account and locale values
 * that every request carries. The no-argument constructor leaves all of them at their defaults.
 * Subclasses must call fillCommonParams, either in their own constructor or from a builder's
 * build. fillCommonParams reads each value fresh from SystemUtil, DeviceUtil, LoginStore,
 * LocaleHelper and CountryManager, so a later call overwrites earlier values.
 */
package com.didi.one.login.model;

import android.content.Context;
import android.os.Build;

import com.didi.hotpatch.Hack;
import com.didi.one.login.locale.LocaleHelper;
import com.didi.one.login.store.CountryManager;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.DeviceUtil;
import com.didi.one.login.util.DigestUtil;
import com.didi.sdk.util.SystemUtil;

import java.io.Serializable;

public class BaseParam implements Serializable {
    private String suuid;
    private String imei;
    private int datatype;
    private String appversion;
    private String model;
    private String channel;
    private int vcode;
    private String city_id;
    private String lat;
    private String lng;
    private String maptype;
    private String appid;
    private String networkType;
    private String os;
    private String client_tag;
    private String cid;
    private String origin_id;
    private int source;
    private int role;
    /**
     * 传给服务端的国家代码
     */
    private String country_id;
    private String area;
    private int loc_country;
    private String lang;

    public BaseParam() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Overwrites each common field on every call, so calling it again refreshes the snapshot; the
     * context is used only for the country lookup.
     */
    protected void fillCommonParams(Context applicationContext) {
        suuid = DeviceUtil.getDeviceId();
        imei = SystemUtil.getIMEI();

        // Fixed at 1 here, and nothing else in this class changes it.
        datatype = 1;
        appversion = SystemUtil.getVersionName();
        model = android.os.Build.MODEL;
        channel = SystemUtil.getChannelId();
        vcode = SystemUtil.getVersionCode();
        city_id = LocaleHelper.getSubChannelSafe();
        lat = LoginStore.getLat();
        lng = LoginStore.getLng();
        maptype = LocaleHelper.getChannelSafe();
        networkType = SystemUtil.getNetworkType();

        os = Build.VERSION.RELEASE;

        client_tag = LoginStore.getInstance().getChannel();
        role = LoginStore.getInstance().getRole();
        source = LoginStore.getInstance().getLoginType();
        origin_id = LoginStore.getInstance().getVersion();

        // The raw country code is replaced by the result of DigestUtil.urlEncode on the next line,
        // so these two steps must stay in this order.
        country_id = CountryManager.getInstance().getCountryCode(applicationContext);
        country_id = DigestUtil.urlEncode(country_id);
        loc_country = LocaleHelper.getCountryCode();
        lang = LocaleHelper.getLanguageTag();
    }

}
