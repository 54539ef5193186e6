/*
 * Gson target for the phone number strings under "phoneList"; the list is null rather than empty
 * when the key is missing.
 */
package com.didi.soda.merchant.business.account.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhoneListEntity {

    @SerializedName("phoneList")
    public List<String> phoneList;

    public PhoneListEntity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
