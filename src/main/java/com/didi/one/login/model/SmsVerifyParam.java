/*
 * Request body for SMS-code verification, assembled by the static create factory, which sets cell,
 * ticket, scene and code and then fills the shared BaseParam fields from a context.
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

/**
 * Has no setters, and all fields are private. Use create so the fields and the common fields get
 * filled.
 */
public class SmsVerifyParam extends BaseParam implements Serializable {

    public static String clientType = "7";

    private String cell;
    private String ticket;
    private String scene;     //场景化
    private String code;

    static {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static SmsVerifyParam create(Context context, String cell, String ticket, String scene, String code) {
        SmsVerifyParam param = new SmsVerifyParam();
        param.cell = cell;
        param.ticket = ticket;
        param.scene = scene;
        param.code = code;
        // Runs after the four fields are set, so the object is complete when returned.
        param.fillCommonParams(context);
        return param;
    }

    @Override
    public String toString() {
        // Unlike SetPasswordParam, this includes the ticket.
        return "SmsVerifyParam{" +
                "cell='" + cell + '\'' +
                ", ticket=" + ticket +
                ", scene=" + scene +
                ", code=" + code +
                '}';
    }
}
