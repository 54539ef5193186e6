/*
 * Plain public-field record for one country entry: name, code, area id, flag URL, maximum length,
 * format and prefixes.
 */
package com.didi.one.login.model;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public class CountryRule implements Serializable {
    public String name;
    public String code;
    public int area_id;
    public String flag_url;
    public int max_len;
    public String format;
    public String[] prefixes;

    public CountryRule() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Keeps the caller's prefixes array reference itself, so later changes to that array show
     * through here.
     */
    public CountryRule(String name, String code, int areaId, String flagUrl, int maxLen, String format, String[] prefixes) {
        this.name = name;
        this.code = code;
        area_id = areaId;
        flag_url = flagUrl;
        max_len = maxLen;
        this.format = format;
        this.prefixes = prefixes;
    }
}
