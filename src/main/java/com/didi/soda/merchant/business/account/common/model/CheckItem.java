/*
 * Gson-bound result of a shop opening check: a title, a list of CheckItemEntry rows and a private
 * result code that only isCheckPassed reads.
 */
package com.didi.soda.merchant.business.account.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 检查项
 */
public class CheckItem {
    public static final int CHECK_ITEM_STATUS_PASSED = 0;

    /**
     * 检查通过或者不通过
     */
    @SerializedName("checkResult")
    private int checkResult;

    /**
     * 开张检查项目标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 开张检查项列表
     */
    @SerializedName("checkList")
    public List<CheckItemEntry> checkList;

    public CheckItem() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public boolean isCheckPassed() {
        // Passes only when the code equals 0, so a response without "checkResult", which leaves
        // the int at 0, also counts as passed.
        return checkResult == CHECK_ITEM_STATUS_PASSED;
    }
}
