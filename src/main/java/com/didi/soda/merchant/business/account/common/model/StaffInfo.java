/*
 * One staff member's name, role code and phone number, filled by Gson from "name", "role" and
 * "phone"; role is 0 when its key is missing.
 */
package com.didi.soda.merchant.business.account.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

public class StaffInfo {
    /**
     * 员工姓名
     */
    @SerializedName("name")
    public String name;
    /**
     * 员工角色
     */
    @SerializedName("role")
    public int role;
    /**
     * 员工手机号
     */
    @SerializedName("phone")
    public String phone;

    public StaffInfo() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
