/*
 * Static lookups of country, app and language info from two optional providers held in static
 * fields. A missing provider, or an empty or non-positive value, falls back to a fixed default.
 */
package com.didi.one.login.locale;

import android.text.TextUtils;

public class LocaleHelper{

    private static CountryProvider countryProvider;
    private static AppInfoProvider appInfoProvider;


    public static int getCountryCode() {
        // getLocCountry is called twice here; any value of 0 or below maps to -1, so a provider
        // returning 0 gives -1.
        if (countryProvider != null && countryProvider.getLocCountry() > 0) {
            return countryProvider.getLocCountry();
        } else {
            return -1;
        }
    }

    public static String getAppIdSafe() {
        if (appInfoProvider != null && !TextUtils.isEmpty(appInfoProvider.getAppId())) {
            return appInfoProvider.getAppId();
        } else {
            return "";
        }
    }

    public static String getAppVersionSafe() {
        if (appInfoProvider != null && !TextUtils.isEmpty(appInfoProvider.getAppVersion())) {
            return appInfoProvider.getAppVersion();
        } else {
            return "";
        }
    }

    public static String getChannelSafe() {
        if (appInfoProvider != null && !TextUtils.isEmpty(appInfoProvider.getChannel())) {
            return appInfoProvider.getChannel();
        } else {
            return "soso";
        }
    }

    public static String getSubChannelSafe() {
        if (appInfoProvider != null && !TextUtils.isEmpty(appInfoProvider.getChannel())) {
            return appInfoProvider.getSubChannel();
        } else {
            return "1";
        }
    }

    public static String getLanguageTag() {

        String languageType = null;
        // With no CountryProvider this returns null. Otherwise 852 gives zh-HK, 886 gives zh-TW,
        // and any other code, such as 86, gives zh-CN.
        if (countryProvider != null) {
            switch (countryProvider.getLocCountry()) {
                case 852://香港 中文繁体
                    languageType = "zh-HK";
                    break;

                case 886://台湾  中文繁体
                    languageType = "zh-TW";
                    break;

                default:
                    languageType = "zh-CN";
                    break;

            }
        }
        return languageType;

    }
}
