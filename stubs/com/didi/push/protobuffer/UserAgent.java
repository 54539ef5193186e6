// Stand-in for the push protocol's client description com.didi.push.protobuffer.UserAgent
// (Wire 1.x), sent when the long link starts.
package com.didi.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserAgent extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String os_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String os_ver;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String model;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String client_ver;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String network;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String location;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String carrier_operator;

    private UserAgent(Builder builder) {
        this.os_type = builder.os_type;
        this.os_ver = builder.os_ver;
        this.model = builder.model;
        this.client_ver = builder.client_ver;
        this.network = builder.network;
        this.location = builder.location;
        this.carrier_operator = builder.carrier_operator;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<UserAgent> {
        public String os_type;
        public String os_ver;
        public String model;
        public String client_ver;
        public String network;
        public String location;
        public String carrier_operator;

        public Builder os_type(String os_type) {
            this.os_type = os_type;
            return this;
        }

        public Builder os_ver(String os_ver) {
            this.os_ver = os_ver;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder client_ver(String client_ver) {
            this.client_ver = client_ver;
            return this;
        }

        public Builder network(String network) {
            this.network = network;
            return this;
        }

        public Builder location(String location) {
            this.location = location;
            return this;
        }

        public Builder carrier_operator(String carrier_operator) {
            this.carrier_operator = carrier_operator;
            return this;
        }

        @Override
        public UserAgent build() {
            return new UserAgent(this);
        }
    }
}
