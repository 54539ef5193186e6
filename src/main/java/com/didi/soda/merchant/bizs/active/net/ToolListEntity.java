/*
 * Holds only a nested type for one tool entry: an int id, a name and a text. Gson fills them from
 * the toolsId, toolsName and desc keys.
 */
package com.didi.soda.merchant.bizs.active.net;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

public class ToolListEntity {

    public static class ToolItem {

        @SerializedName("toolsId")
        public int toolsId;

        @SerializedName("toolsName")
        public String  toolsName;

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
