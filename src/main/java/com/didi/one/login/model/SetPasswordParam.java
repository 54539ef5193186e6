/*
 * Request body for setting a password: a mutable bean whose setters each return this so calls can
 * be chained, with setContext copying the shared fields in through BaseParam.fillCommonParams.
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

/**
 * 设置密码请求参数
 */
public class SetPasswordParam extends BaseParam implements Serializable {

    /**
     * Static and not final, so one assignment changes it for every instance.
     */
    public static String clientType = "7";

    private String cell;
    private String password;
    private String rsakey;
    private String ticket;
    private String code;
    private String scene;     //场景化

    public SetPasswordParam() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public SetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SetPasswordParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public SetPasswordParam setRsakey(String rsakey) {
        this.rsakey = rsakey;
        return this;
    }

    public SetPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SetPasswordParam setCode(String code) {
        this.code = code;
        return this;
    }

    public SetPasswordParam setScene(String scene) {
        this.scene = scene;
        return this;
    }

    /**
     * Keeps no field of its own; it only passes the context on to fillCommonParams.
     */
    public SetPasswordParam setContext(Context context) {
        fillCommonParams(context);
        return this;
    }



    @Override
    public String toString() {
        // Prints only cell, code and scene; password, rsakey and ticket never appear in the
        // string.
        return "SetPasswordParam{" +
                "cell='" + cell + '\'' +
                ", code='" + code + '\'' +
                ", scene='" + scene + '\'' +
                '}';
    }
}
