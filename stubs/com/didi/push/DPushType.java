// Stand-in for the push SDK's com.didi.push.DPushType: the push channels; handlers are kept and
// messages dispatched under the channel's name (getName and getValue give the same key).
package com.didi.push;

public enum DPushType {
    TENCENT_PUSH("tencent_push"),
    GEITUI_PUSH("getui_push"),
    XIAO_MI_PUSH("xiaomi_push");

    private final String name;

    DPushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return name;
    }
}
