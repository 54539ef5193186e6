/*
 * Identity-check request parameters: cell, id_card, code and an optional selected value, plus the
 * common BaseParam values. Both factory methods run the Builder and finish with build, which fills
 * the common values.
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public class IdentityAuthParam extends BaseParam implements Serializable {
    private String cell;
    private String id_card;
    private String code;
    /**
     * Null unless createWithSelected or Builder.selected sets it.
     */
    private String selected;

    public IdentityAuthParam() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Same as createWithSelected without the selected step, so selected stays null.
     */
    public static IdentityAuthParam create(Context context, String cell, String idCard, String code) {
        Builder builder = new Builder();
        builder.cell(cell)
                .idCard(idCard)
                .code(code);
        return builder.build(context);
    }

    public static IdentityAuthParam createWithSelected(Context context, String cell, String idCard, String code, String selected) {
        Builder builder = new Builder();
        builder.cell(cell)
                .idCard(idCard)
                .code(code)
                .selected(selected);
        return builder.build(context);
    }

    /**
     * Prints cell, code and selected; id_card and the common fields are not shown.
     */
    @Override
    public String toString() {
        return "IdentityAuthParam{" +
                "cell='" + cell + '\'' +
                ", code='" + code + '\'' +
                ", selected='" + selected + '\'' +
                '}';
    }

    public static class Builder {
        /**
         * Package-private, so code in this package can reach the instance being built directly.
         */
        IdentityAuthParam param;

        public Builder() {
            param = new IdentityAuthParam();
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

        public Builder idCard(String idCard) {
            this.param.id_card = idCard;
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
         * Refills the common values and returns the same held instance, so later setter calls on
         * this Builder change that object too.
         */
        public IdentityAuthParam build(Context context) {
            this.param.fillCommonParams(context);
            return this.param;
        }
    }
}
