/*
 * Request body for the user-withdraw call, filled through its nested Builder; build copies the
 * shared BaseParam fields from a context and hands back the assembled object.
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public class UserWithdrawParam extends BaseParam implements Serializable {

    private String cell;
    private String ticket;
    private String verifycode;
    private String code;

    public UserWithdrawParam() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public String toString(){
        // Prints all four fields, ticket and both codes included.
        return "UserWithdrawParam{"
                + "cell = '" + cell + '\''
                + "ticket = '" + ticket + '\''
                + "verifycode = '" + verifycode + '\''
                + "code = '" + code + '\''
                + '}';
    }

    public static class Builder{

        /**
         * One instance per Builder: build returns this same object each time, so setters called
         * after build also change an already returned param.
         */
        private UserWithdrawParam param=new UserWithdrawParam();

        public Builder() {
            // 永不执行，仅引用 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * As a nested class it can write the outer class's private fields directly.
         */
        public Builder cell(String cell){
            param.cell=cell;
            return this;
        }

        public Builder ticket(String ticket){
            param.ticket=ticket;
            return this;
        }

        public Builder verifyCode(String verifyCode){
            param.verifycode=verifyCode;
            return this;
        }

        public Builder code(String code){
            param.code=code;
            return this;
        }

        /**
         * fillCommonParams is called again on every build.
         */
        public UserWithdrawParam build(Context context){
            param.fillCommonParams(context);
            return param;
        }
    }

}
