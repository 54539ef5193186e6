// Stand-in for the push protocol's response message com.didi.push.protobuffer.RspMsg (Wire 1.x).
package com.didi.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RspMsg extends Message {

    public static final Integer DEFAULT_RSP_CODE = 0;
    public static final String DEFAULT_RSP_MSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer rsp_code;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String rsp_msg;

    private RspMsg(Builder builder) {
        this.rsp_code = builder.rsp_code;
        this.rsp_msg = builder.rsp_msg;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<RspMsg> {
        public Integer rsp_code;
        public String rsp_msg;

        public Builder rsp_code(Integer rsp_code) {
            this.rsp_code = rsp_code;
            return this;
        }

        public Builder rsp_msg(String rsp_msg) {
            this.rsp_msg = rsp_msg;
            return this;
        }

        @Override
        public RspMsg build() {
            return new RspMsg(this);
        }
    }
}
