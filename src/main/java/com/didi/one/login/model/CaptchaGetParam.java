/*
 * Parameter map for requesting a captcha. The setters only fill fields. Those values reach the
 * map, keyed by field name, only when DTreeMap.putFields runs afterwards, so a setter called after
 * putFields shows up only once putFields runs again.
 */
package com.didi.one.login.model;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

/**
 * 获取验证码所需的参数
 */
public class CaptchaGetParam extends DTreeMap implements Serializable {
    /**
     * Static, so putFields never puts these two into the map.
     */
    public static String loginMode = "v5Login";
    public static String cancelMode = "cancelMob";

    /**
     * 验证码业务类型
     */
    String biz_type;
    String key;
    /**
     *  手机唯一标识
     */
    String suuid;
    String os;
    /**
     *  app版本
     */
    String app_version;
    /**
     *  手机型号
     */
    String model;
    /**
     *  IMEI
     */
    String imei;
    /**
     * 经度坐标
     */
    String lng;
    /**
     * 纬度坐标
     */
    String lat;

    /**
     * Has no setter, and being package-private it can be assigned only by code in this package;
     * left unset, putFields stores it as "null".
     */
    String ip;

    public CaptchaGetParam() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public void setAppVersion(String appVersion) {
        this.app_version = appVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setKey(String myKey) {
        this.key = myKey;
    }

    public void setBizType(String bizType) {
        this.biz_type = bizType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * Prints the map entries, so it shows {} until putFields has run.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
