// Stand-in for the push protocol's pushed message com.didi.push.protobuffer.PushMsg (Wire 1.x):
// its subtype, product, activity id and payload.
package com.didi.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class PushMsg extends Message {

    public static final Integer DEFAULT_TYPE = 0;
    public static final Integer DEFAULT_PRODUCT = 0;
    public static final Long DEFAULT_ACTIVITY_ID = 0L;
    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer product;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long activity_id;

    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public final ByteString payload;

    private PushMsg(Builder builder) {
        this.type = builder.type;
        this.product = builder.product;
        this.activity_id = builder.activity_id;
        this.payload = builder.payload;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<PushMsg> {
        public Integer type;
        public Integer product;
        public Long activity_id;
        public ByteString payload;

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder product(Integer product) {
            this.product = product;
            return this;
        }

        public Builder activity_id(Long activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        @Override
        public PushMsg build() {
            return new PushMsg(this);
        }
    }
}
