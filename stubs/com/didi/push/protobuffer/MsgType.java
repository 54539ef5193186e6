// Stand-in for the push protocol's message types com.didi.push.protobuffer.MsgType (Wire 1.x enum).
package com.didi.push.protobuffer;

import com.squareup.wire.ProtoEnum;

public enum MsgType implements ProtoEnum {
    kMsgTypeConnSvrHeartbeatReq(1),
    kMsgTypeConnSvrHeartbeatRsp(2),
    kMsgTypeCdntSvrDownReq(3),
    kMsgTypeAppPushMessageReq(4);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
