package com.didi.one.login.model;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

/**
 * Has no setters, and all fields are private.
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

    @Override
    public String toString() {
        // Only cell is quoted. ticket, scene and code print bare, and a null prints as null.
        return "SmsVerifyParam{" +
                "cell='" + cell + '\'' +
                ", ticket=" + ticket +
                ", scene=" + scene +
                ", code=" + code +
                '}';
    }
}
