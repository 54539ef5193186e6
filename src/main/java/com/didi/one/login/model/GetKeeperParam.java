/*
 * Parameters carrying a cell and an sms type plus the common BaseParam values. The Builder is
 * private, so outside code can get an instance only through create or the public no-argument
 * constructor. That constructor leaves the common values unfilled.
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public class GetKeeperParam extends BaseParam implements Serializable {
    /**
     * Public and non-final, so any caller can change the starting values 0 and 1.
     */
    public static int typeFirst = 0;
    public static int typeSecond = 1;

    private String cell;
    private int smstype;

    public GetKeeperParam() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * smstype is stored without any check, so any int is accepted.
     */
    public static GetKeeperParam create(Context context, String cell, int smstype) {

        GetKeeperParam.Builder builder = new GetKeeperParam.Builder();
        builder.cell(cell)
            .smsType(smstype);
        return builder.build(context);
    }

    @Override
    public String toString() {
        return "GetKeeperParam{" +
                "cell='" + cell + '\'' +
                ", smstype=" + smstype +
                '}';
    }

    static private class Builder {
        private GetKeeperParam param;

        public Builder() {
            this.param = new GetKeeperParam();
            // 热补丁占位代码，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public GetKeeperParam.Builder cell(String cell) {
            this.param.cell = cell;
            return this;
        }

        public GetKeeperParam.Builder smsType(int smsType) {
            this.param.smstype = smsType;
            return this;
        }

        /**
         * Fills the common values into the held instance and returns it; repeat calls return that
         * same object.
         */
        public GetKeeperParam build(Context context) {
            this.param.fillCommonParams(context);
            return this.param;
        }
    }

}
