/*
 * Holds whether the shop has non-delivery time, plus a notice with a title and content. Gson fills
 * both classes from the named JSON keys, and neither class is Parcelable, so it is handled only as
 * a plain in-memory object.
 */
package com.didi.soda.merchant.business.account.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

public class DeliveryTimeEntity {

    @SerializedName("hasNotDeliveryTime")
    public boolean hasNotDeliveryTime;

    /**
     * Null when the JSON omits this object, so check it before reading title or content.
     */
    @SerializedName("notDeliveryTimeNotice")
    public DeliveryNotice notDeliveryTimeNotice;

    public DeliveryTimeEntity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

        public static class DeliveryNotice {
            @SerializedName("title")
            public String title;
            @SerializedName("content")
            public String content;

            public DeliveryNotice() {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }
        }


}
