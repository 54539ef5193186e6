/*
 * Supplies app id, channel, sub-channel and version strings, which LocaleHelper reads with
 * fallbacks.
 */
package com.didi.one.login.locale;

public interface AppInfoProvider {

    public String getAppId();

    public String getChannel();

    public String getSubChannel();

    public String getAppVersion();
}
