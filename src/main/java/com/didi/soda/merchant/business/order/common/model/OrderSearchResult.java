/*
 * Carries order search hits as a list of OrderV2 entries, which
 * OrderSearchResultEntity_JsonManualParser fills from the JSON "searchResult" array.
 */
package com.didi.soda.merchant.business.order.common.model;

import com.didi.hotpatch.Hack;

import java.util.List;

public class OrderSearchResult {

    public List<OrderV2> searchResult;

    public OrderSearchResult() {
        // Never true; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}
