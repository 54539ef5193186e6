/*
 * Password login parameters: cell, password, rsakey, code and an optional selected value, with the
 * common BaseParam values filled by the Builder's build. The two create methods differ only in
 * whether selected is set, and clogin cannot be set.
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public class PasswordParam extends BaseParam implements Serializable {
    private String cell;
    private String password;
    private String rsakey;
    private String code;
    /**
     * No setter or builder step touches clogin, so every instance carries "ok".
     */
    private String clogin = "ok";
    private String selected;

    public PasswordParam() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * selected stays null on this path.
     */
    public static PasswordParam create(Context context, String cell, String password, String rsaKey, String code) {
        Builder builder = new Builder();
        builder.cell(cell)
                .password(password)
                .rsakey(rsaKey)
                .code(code);
        return builder.build(context);
    }

    /**
     * For example, createWithSelected(ctx, cell, pw, key, code, s) gives the same result as create
     * with the first five arguments, plus selected set to s.
     */
    public static PasswordParam createWithSelected(Context context, String cell, String password,
                                                   String rsaKey, String code, String selected) {
        Builder builder = new Builder();
        builder.cell(cell)
                .password(password)
                .rsakey(rsaKey)
                .code(code)
                .selected(selected);
        return builder.build(context);
    }

    /**
     * Shows cell, password, code and selected; rsakey, clogin and the common fields are left out.
     */
    @Override
    public String toString() {
        return "PasswordParam{" +
                "cell='" + cell + '\'' +
                ", password='" + password + '\'' +
                ", code='" + code + '\'' +
                ", selected='" + selected + '\'' +
                '}';
    }

    public static class Builder {
        /**
         * Package-private, so code in the same package can reach the instance being built.
         */
        PasswordParam param;

        public Builder() {
            param = new PasswordParam();
            // 热补丁占位代码，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
        public Builder cell(String cell) {
            this.param.cell = cell;
            return this;
        }

        public Builder password(String password) {
            this.param.password = password;
            return this;
        }

        public Builder rsakey(String rsakey) {
            this.param.rsakey = rsakey;
            return this;
        }

        public Builder code(String code) {
            this.param.code = code;
            return this;
        }

        public Builder selected(String selected) {
            this.param.selected = selected;
            return this;
        }

        /**
         * Fills the common values into the one held instance and returns it; calling build again
         * refills and returns that same object.
         */
        public PasswordParam build(Context context) {
            this.param.fillCommonParams(context);
            return this.param;
        }
    }
}
