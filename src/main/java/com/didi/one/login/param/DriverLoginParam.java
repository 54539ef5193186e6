/*
 * Adds a LoginFinishListener and two law strings, lawStr and lawUrl, to BaseParam's coordinates;
 * accessors exist only for the two strings.
 */
package com.didi.one.login.param;

import com.didi.one.login.store.LoginFinishListener;

import java.io.Serializable;

public class DriverLoginParam extends BaseParam implements Serializable{
    private LoginFinishListener finishListener;
    private String lawStr;
    private String lawUrl;

    public String getLawStr() {
        return lawStr;
    }

    public void setLawStr(String lawStr) {
        this.lawStr = lawStr;
    }

    public String getLawUrl() {
        return lawUrl;
    }

    public void setLawUrl(String lawUrl) {
        this.lawUrl = lawUrl;
    }




}
