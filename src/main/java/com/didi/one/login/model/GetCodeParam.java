/*
 * Parameters for requesting a login code. Both constructors store the values they are given and
 * then fill the common BaseParam values.
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

/**
 * 验证码登陆，获取验证码，params类
 */
public class GetCodeParam extends BaseParam implements Serializable {

    /**
     * Public and non-final, so any code can change these scene values at runtime.
     */
    public static String scenePrimary = "7";
    public static String sceneSecondary = "8";

    /**
     * 手机号
     */
    public String cell;
    public int smstype;
    /**
     * 标识场景
     */
    public String scene;
    public String ticket;

    /**
     * Leaves ticket and scene null.
     */
    public GetCodeParam(Context context, String cell, int smstype) {
        this.cell = cell;
        this.smstype = smstype;
        fillCommonParams(context);
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public GetCodeParam(Context context, String cell, int smstype, String ticket, String scene) {
        this.cell = cell;
        this.smstype = smstype;
        this.ticket = ticket;
        this.scene = scene;
        // The order is free here, because fillCommonParams writes only BaseParam fields and this
        // class sets none of them.
        fillCommonParams(context);
    }

    /**
     * Omits ticket and the common fields.
     */
    @Override
    public String toString() {
        return "GetCodeParam{" +
                "cell='" + cell + '\'' +
                ", smstype=" + smstype +
                ", scene=" + scene +
                '}';
    }
}
