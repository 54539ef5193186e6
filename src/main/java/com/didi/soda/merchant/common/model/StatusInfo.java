/*
 * Carries a code, a count and a message, all fixed by the constructor and exposed only through
 * getters, so an instance never changes. No argument is checked, so message may be null.
 */
package com.didi.soda.merchant.common.model;

import com.didi.hotpatch.Hack;

public class StatusInfo {


    private int code;
    private int count;
    private String message;

    public StatusInfo(int code , int count , String message) {
        this.code = code;
        this.count = count;
        this.message = message;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }
}
