/*
 * Carries an int32 type (tag 1) and a string payload (tag 2), both marked required, as an
 * immutable Wire message. The Builder collects the two values without validating them, and build()
 * runs checkRequiredFields before passing them to the private constructor. The public constructor
 * skips that check. equals compares both fields, and hashCode caches its result in the inherited
 * field.
 */
package com.didi.common.sharetrack.proto;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteMsg extends Message {

    public static final String DEFAULT_MSGSTR = "";
    /**
     * Defaults of 0 for type and the empty string for msgStr; the constructor itself does not
     * apply them.
     */
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String msgStr;
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer type;

    /**
     * Parameters follow tag order (type before msgStr) even though msgStr is declared first. No
     * required-field check happens on this path.
     */
    public RouteMsg(Integer type, String msgStr) {
        this.type = type;
        this.msgStr = msgStr;
        // Never runs; only keeps a reference to the hot-patch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private RouteMsg(Builder builder) {
        this(builder.type, builder.msgStr);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RouteMsg)) {
            return false;
        }
        RouteMsg o = (RouteMsg) other;
        if (!equals(this.type, o.type) || !equals(this.msgStr, o.msgStr)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // A cached 0 also means "not computed", so a message whose hash is 0, such as one with
        // both fields null, is rehashed on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // A null field contributes 0. For example, type 3 with a null msgStr gives 3*37 + 0 = 111.
        int result = this.type != null ? this.type.hashCode() : 0;
        if (this.msgStr != null) {
            i = this.msgStr.hashCode();
        }
        hashCode = (result * 37) + i;
        this.hashCode = hashCode;
        return hashCode;
    }

    public static final class Builder extends Message.Builder<RouteMsg> {

        public Integer type;
        public String msgStr;

        public Builder() {
            // Never runs; only keeps a reference to the hot-patch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public Builder(RouteMsg message) {
            super(message);
            if (message != null) {
                this.type = message.type;
                this.msgStr = message.msgStr;
            }
        }

        /**
         * Setters store values as given, null included; a missing required value shows up only
         * when build() runs.
         */
        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder msgStr(String msgStr) {
            this.msgStr = msgStr;
            return this;
        }

        @Override
        public RouteMsg build() {
            // Runs before construction, so both required fields are checked before the message is
            // created.
            checkRequiredFields();
            return new RouteMsg(this);
        }
    }
}
