/*
 * Holds only the nested ToolItem model, one tool entry with an id, a name and a description; the
 * outer class has no fields.
 */
package com.didi.soda.merchant.business.operation.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

public class ToolListEntity {

    public static class ToolItem {
        @SerializedName("toolsId")
        public int toolsId;
        @SerializedName("toolsName")
        public String toolsName;
        /**
         * Filled from the JSON key desc, not from a key named description.
         */
        @SerializedName("desc")
        public String description;

        public ToolItem() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
}
