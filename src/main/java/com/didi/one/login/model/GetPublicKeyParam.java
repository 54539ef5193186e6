/*
 * Parameters that carry only a cell beside the common BaseParam values. create runs the public
 * Builder, and its build fills those common values.
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public class GetPublicKeyParam extends BaseParam implements Serializable {

    private String cell;

    /**
     * Leaves the common values unfilled; use create or Builder.build to get a filled instance.
     */
    public GetPublicKeyParam() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static GetPublicKeyParam create(Context context, String cell){
        GetPublicKeyParam.Builder builder = new GetPublicKeyParam.Builder();
        builder.cell(cell);
        return builder.build(context);
    }

    /**
     * Shows only cell, not the common fields.
     */
    @Override
    public String toString() {
        return "GetPublicKeyParam{" +
                "cell='" + cell + '\'' +
                '}';
    }

    public static class Builder{
        private GetPublicKeyParam param;

        public Builder(){
            this.param = new GetPublicKeyParam();
            // 热补丁占位代码，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public GetPublicKeyParam.Builder cell(String cell){
            this.param.cell = cell;
            return this;
        }

        /**
         * Each call refills and returns the same held instance, so one Builder never yields
         * separate objects.
         */
        public GetPublicKeyParam build(Context context){
            param.fillCommonParams(context);
            return this.param;
        }
    }
}
