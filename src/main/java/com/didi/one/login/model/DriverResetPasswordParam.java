/*
 * Password-reset request parameters for a driver. The constructor fills the common BaseParam
 * values at once, and the caller then assigns cell, the passwords, rsakey and ticket directly.
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;

/**
 * 司机重置密码参数
 */
public class DriverResetPasswordParam extends BaseParam {

    /**
     * 手机号
     */
    public String cell;

    /**
     * 密码
     */
    public String newpassword;

    public String oldpassword;

    /**
     * 用作RSA加密的key
     */
    public String rsakey;

    public String ticket;

    public DriverResetPasswordParam(Context context) {
        fillCommonParams(context);
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }


}
