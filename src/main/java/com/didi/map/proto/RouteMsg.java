/*
 * Defines an immutable protocol-buffer message with two required fields, a 32-bit type code and a
 * string, along with its Builder. build() runs checkRequiredFields before it hands the values to
 * the public constructor. Calling that constructor directly skips the check, so it can create a
 * message with null fields. hashCode caches its result in the hashCode field inherited from
 * Message.
 */
package com.didi.map.proto;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteMsg extends Message {
    /**
     * Defaults declared for the two fields; the constructor does not apply them, so unset fields
     * stay null.
     */
    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_MSGSTR = "";
    /**
     * checkRequiredFields in build() relies on these REQUIRED labels.
     */
    @ProtoField(
            tag = 1,
            label = Label.REQUIRED,
            type = Datatype.INT32
    )
    public final Integer type;
    @ProtoField(
            tag = 2,
            label = Label.REQUIRED,
            type = Datatype.STRING
    )
    public final String msgStr;

    public RouteMsg(Integer type, String msgStr) {
        this.type = type;
        this.msgStr = msgStr;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private RouteMsg(RouteMsg.Builder builder) {
        this(builder.type, builder.msgStr);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        return other == this ? true : (!(other instanceof RouteMsg) ? false : this.equals(this.type, ((RouteMsg) other).type) && this.equals(this.msgStr, ((RouteMsg) other).msgStr));
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Null fields count as 0 here, unlike 1 in RouteInfo. A message with both fields null
            // therefore hashes to 0, and because 0 also means not cached, it is rehashed on every
            // call.
            result = this.type != null ? this.type.hashCode() : 0;
            result = result * 37 + (this.msgStr != null ? this.msgStr.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<RouteMsg> {
        public Integer type;
        public String msgStr;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * Seeds the builder from an existing message; a null message leaves both fields null.
         */
        public Builder(RouteMsg message) {
            super(message);
            if (message != null) {
                this.type = message.type;
                this.msgStr = message.msgStr;
            }

        }

        /**
         * The setters accept null, so a missing value shows up only when build() checks required
         * fields.
         */
        public RouteMsg.Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public RouteMsg.Builder msgStr(String msgStr) {
            this.msgStr = msgStr;
            return this;
        }

        public RouteMsg build() {
            // Fails if type or msgStr is still unset, before any message is created.
            this.checkRequiredFields();
            return new RouteMsg(this);
        }
    }
}
