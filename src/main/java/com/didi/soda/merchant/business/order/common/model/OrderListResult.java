/*
 * Holds an order list response split into unconfirmed order ids and two OrderV2 lists, highlight
 * and serving, and can merge the two order lists into one.
 */
package com.didi.soda.merchant.business.order.common.model;

import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.List;

public class OrderListResult {

    public List<String> unconfirmed;

    public List<OrderV2> highlight;

    public List<OrderV2> serving;

    public OrderListResult() {
        // Never true; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Returns a new list with highlight entries first, then serving entries, and skips null or
     * empty lists. For example, highlight [A] with serving null gives [A].
     */
    public List<OrderV2> collectHighlightAndServing() {
        List<OrderV2> allList = new ArrayList<>();
        if (highlight != null && !highlight.isEmpty()) {
            allList.addAll(highlight);
        }
        if (serving != null && !serving.isEmpty()) {
            allList.addAll(serving);
        }
        return allList;
    }
}
