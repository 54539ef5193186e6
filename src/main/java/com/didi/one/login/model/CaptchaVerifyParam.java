/*
 * Request parameters for verifying a captcha code for a cell, on top of the common BaseParam
 * values. create chains the Builder setters and then calls build. build fills the common values
 * and returns the single instance the Builder holds.
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public class CaptchaVerifyParam extends BaseParam implements Serializable {
    private String cell;
    private String verifycode;
    private String sendsms;
    /**
     * Stays 0 for a Builder that never calls verifyType.
     */
    private int verifytype = 0;

    public CaptchaVerifyParam() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Every argument goes through the Builder, so the result always has its common values filled.
     */
    public static CaptchaVerifyParam create(Context context, String cell, String code, boolean isCall, int verifyType) {
        CaptchaVerifyParam.Builder builder = new CaptchaVerifyParam.Builder();
        builder.cell(cell).verifyCode(code).sendsms(isCall).verifyType(verifyType);
        return builder.build(context);
    }

    /**
     * Lists only cell, verifycode and sendsms; verifytype and the common fields are left out.
     */
    @Override
    public String toString() {
        return "CaptchaVerifyParam{" +
                "cell='" + cell + '\'' +
                ", verifycode='" + verifycode + '\'' +
                ", sendsms='" + sendsms + '\'' +
                '}';
    }

    public static class Builder {
        private CaptchaVerifyParam param;

        public Builder() {
            this.param = new CaptchaVerifyParam();
            // 热补丁占位代码，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public CaptchaVerifyParam.Builder cell(String cell) {
            this.param.cell = cell;
            return this;
        }

        public CaptchaVerifyParam.Builder verifyCode(String code) {
            this.param.verifycode = code;
            return this;
        }

        public Builder sendsms(boolean isCall) {
            // Stored as text: true gives the string "true" and false gives "false".
            String sendsms = isCall ? "true" : "false";
            this.param.sendsms = sendsms;
            return this;
        }

        public Builder verifyType(int type) {
            this.param.verifytype = type;
            return this;
        }

        /**
         * Returns the same object on each call and refills its common fields, so a second build
         * after more setter calls also changes the instance returned earlier.
         */
        public CaptchaVerifyParam build(Context context) {
            this.param.fillCommonParams(context);
            return this.param;
        }
    }
}
