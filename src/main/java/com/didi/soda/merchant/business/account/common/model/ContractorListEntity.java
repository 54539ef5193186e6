/*
 * Wraps the "contractors" JSON array as a list of Contractor objects; the list stays null, not
 * empty, when the key is absent.
 */
package com.didi.soda.merchant.business.account.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 车企列表DataEntity
 */
public class ContractorListEntity {

    /**
     * 车企数组
     */
    @SerializedName("contractors")
    public List<Contractor> contractors;

    public ContractorListEntity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
