/*
 * Has no fields or methods beyond a no-argument constructor, so instances carry no data.
 */
package com.didi.soda.merchant.common.model;

import com.didi.hotpatch.Hack;

public class PlaceholderModel {
    /**
     * 用来做占位子
     */
    public PlaceholderModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
