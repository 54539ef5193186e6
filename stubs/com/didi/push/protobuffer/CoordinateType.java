// Stand-in for the push protocol's com.didi.push.protobuffer.CoordinateType (Wire 1.x enum).
package com.didi.push.protobuffer;

import com.squareup.wire.ProtoEnum;

public enum CoordinateType implements ProtoEnum {
    WGS_84(0),
    GCJ_02(1);

    private final int value;

    CoordinateType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
