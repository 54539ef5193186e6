/*
 * Serializable pair of phone and role, set through setters. It extends neither BaseParam nor
 * DTreeMap, so no common device values or map form come with it.
 */
package com.didi.one.login.model;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public class GetServerCode4Test implements Serializable {
    String phone;
    int role;

    public GetServerCode4Test() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * role stays 0 until this is called.
     */
    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public String toString() {
        return "GetServerCode4Test{" +
                "phone='" + phone + '\'' +
                ", role=" + role +
                '}';
    }
}
