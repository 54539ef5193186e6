/*
 * Password verification request parameters. The constructor fills the common BaseParam values at
 * once, and the setters return this so that cell, password, rsakey and ticket can be chained.
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

/**
 * Description：密码验证接口请求参数
 */
public class PasswordVerifyParam extends BaseParam implements Serializable {

    private String cell;
    private String password;
    private String rsakey;
    private String ticket;

    /**
     * Package-private, so only code in this package can create one, for example new
     * PasswordVerifyParam(ctx).setCell(c).setPassword(p).
     */
    PasswordVerifyParam(Context context) {
        fillCommonParams(context);
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Each setter stores its argument as is, nulls included, and returns this same object.
     */
    public PasswordVerifyParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public PasswordVerifyParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public PasswordVerifyParam setRsakey(String rsakey) {
        this.rsakey = rsakey;
        return this;
    }

    public PasswordVerifyParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    /**
     * Lists the four request fields but none of the common ones.
     */
    @Override
    public String toString() {
        return "PasswordVerifyParam{" +
                "cell='" + cell + '\'' +
                ", password='" + password + '\'' +
                ", rsakey='" + rsakey + '\'' +
                ", ticket='" + ticket + '\'' +
                '}';
    }
}
