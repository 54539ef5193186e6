/*
 * Token request parameters: cell and code are set through the Builder, and the common BaseParam
 * values are filled in build. create is shorthand for new
 * Builder().cell(cell).code(code).build(context).
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public class GetTokenParamV2 extends BaseParam implements Serializable {
    private String cell;
    private String code;
    /**
     * Public and outside the Builder, so create leaves it null and callers assign it on the
     * returned object.
     */
    public String scene;

    public GetTokenParamV2() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static GetTokenParamV2 create(Context context, String cell, String code) {

        Builder builder = new Builder();
        builder.cell(cell).code(code);
        return builder.build(context);
    }

    /**
     * Leaves out scene and the common fields.
     */
    @Override
    public String toString() {
        return "GetTokenParamV2{" +
                "cell='" + cell + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    public static class Builder {
        private GetTokenParamV2 paramV2;

        public Builder() {
            paramV2 = new GetTokenParamV2();
            // 热补丁占位代码，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public Builder cell(String cell) {
            paramV2.cell = cell;
            // Builder.this is simply this Builder, so the calls chain just as they would with
            // return this.
            return Builder.this;
        }

        public Builder code(String code) {
            paramV2.code = code;
            return Builder.this;
        }

        /**
         * Returns the held instance each time, after refilling its common values.
         */
        public GetTokenParamV2 build(Context context) {
            paramV2.fillCommonParams(context);
            return paramV2;
        }
    }
}
