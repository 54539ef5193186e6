/*
 * Holds the shop's business status as one int that Gson fills from the "bizStatus" JSON key; it
 * stays 0 when the key is missing.
 */
package com.didi.soda.merchant.business.account.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

/**
 * 营业状态DataEntity
 */
public class BizStatusEntity {

    /**
     * 营业状态
     */
    @SerializedName("bizStatus")
    public int bizStatus;

    public BizStatusEntity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
