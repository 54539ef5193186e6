/*
 * Holds the staff list together with the current user's role code from one response; users is null
 * rather than empty when "users" is absent.
 */
package com.didi.soda.merchant.business.account.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaffListEntity {

    /**
     * 员工列表
     */
    @SerializedName("users")
    public List<StaffInfo> users;

    /**
     * 当前角色
     */
    @SerializedName("role")
    public int role;

    public StaffListEntity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
