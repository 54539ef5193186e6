/*
 * One row of an opening check, with display text, button label and link from JSON plus a private
 * type read only through isTypeConfirm.
 */
package com.didi.soda.merchant.business.account.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

/**
 * 检查项列表项
 */
public class CheckItemEntry {
    public static final int CHECK_ENTRY_TYPE_CONFIRM = 1;

    /**
     * 检查项文案文本
     */
    @SerializedName("text")
    public String text;

    /**
     * 检查项按钮文本
     */
    @SerializedName("button")
    public String button;

    /**
     * 检查项短链接地址
     */
    @SerializedName("link")
    public String link;

    /**
     * 检查类型：1-需要确认的检查项
     */
    @SerializedName("type")
    private int type;

    public CheckItemEntry() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public boolean isTypeConfirm() {
        // True only for type 1; a missing "type" key leaves 0 and reads as a row that needs no
        // confirmation.
        return type == CHECK_ENTRY_TYPE_CONFIRM;
    }
}
