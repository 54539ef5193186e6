/*
 * Wire protobuf message for a traffic status response, with a required int32 return code (tag 1),
 * a required string message (tag 2) and a repeated list of traffic items (tag 3). The Builder
 * collects field values, and build() runs the required-field check before handing the builder to
 * the private constructor. That constructor passes the list through immutableCopyOf and records
 * the builder. equals compares all three fields, while hashCode is computed on first use and
 * cached in the inherited hashCode field.
 */
package com.didi.map.google.proto;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TrafficStatusRes extends Message {
    public static final String DEFAULT_MSG = "";
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final List<TrafficItem> DEFAULT_TRAFFIC = Collections.emptyList();
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.INT32)
    public final Integer ret;
    @ProtoField(label = Label.REQUIRED, tag = 2, type = Datatype.STRING)
    public final String msg;
    @ProtoField(label = Label.REPEATED, tag = 3, messageType = TrafficItem.class)
    public final List<TrafficItem> traffic;

    public static final class Builder extends com.squareup.wire.Message.Builder<TrafficStatusRes> {
        public Integer ret;
        public String msg;
        public List<TrafficItem> traffic;

        public Builder() {
            // never runs; only keeps a reference to Hack
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * A null message leaves every builder field null; otherwise the list goes through copyOf
         * instead of being shared by reference.
         */
        public Builder(TrafficStatusRes message) {
            super(message);
            if (message != null) {
                this.ret = message.ret;
                this.msg = message.msg;
                this.traffic = copyOf(message.traffic);
            }
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = checkForNulls(traffic);
            return this;
        }

        /**
         * The required-field check runs before construction, so a builder with ret or msg unset
         * does not reach the constructor.
         */
        public TrafficStatusRes build() {
            checkRequiredFields();
            return new TrafficStatusRes(this);
        }
    }

    public TrafficStatusRes(Integer ret, String msg, List<TrafficItem> traffic) {
        this.ret = ret;
        this.msg = msg;
        this.traffic = immutableCopyOf(traffic);
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private TrafficStatusRes(Builder builder) {
        this(builder.ret, builder.msg, builder.traffic);
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TrafficStatusRes)) {
            return false;
        }
        TrafficStatusRes o = (TrafficStatusRes) other;
        return equals(this.ret, o.ret) && equals(this.msg, o.msg) && equals(this.traffic, o.traffic);
    }

    /**
     * A cached value of 0 means not yet computed, so a message whose real hash is 0 is recomputed
     * on each call. A null ret or msg adds 0, but a null traffic list adds 1 because i starts at
     * 1.
     */
    public int hashCode() {
        int i = 1;
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int i2;
            int hashCode2;
            if (this.ret != null) {
                i2 = this.ret.hashCode();
            } else {
                i2 = 0;
            }
            int i3 = i2 * 37;
            if (this.msg != null) {
                hashCode2 = this.msg.hashCode();
            } else {
                hashCode2 = 0;
            }
            // For example, ret=0, msg="" and an empty traffic list give (0*37+0)*37 plus the empty
            // list's hash of 1, so 1.
            int i4 = (i3 + hashCode2) * 37;
            if (this.traffic != null) {
                i = this.traffic.hashCode();
            }
            hashCode = i4 + i;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
