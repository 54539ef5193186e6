/*
 * Defines an immutable protocol-buffer message with three repeated fields and a Builder that
 * collects them. Callers fill the Builder through its chained setters or seed it from an existing
 * message. build() then passes the builder's lists to the public constructor, which stores each
 * one through immutableCopyOf. equals compares all three lists, and hashCode combines them and
 * caches the result in the hashCode field inherited from Message.
 */
package com.didi.map.proto;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RouteInfo extends Message {
    /**
     * Empty-list defaults declared for the three repeated fields; nothing in this class reads
     * them.
     */
    public static final List<LinkInfo> DEFAULT_LINKINFOES = Collections.emptyList();
    public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();
    public static final List<Integer> DEFAULT_ODPOINTLINKIDX = Collections.emptyList();
    /**
     * Tags 1 to 3 fix each field's number in the encoded form, so changing a tag breaks
     * compatibility with data already encoded.
     */
    @ProtoField(
            tag = 1,
            label = Label.REPEATED,
            messageType = LinkInfo.class
    )
    public final List<LinkInfo> linkInfoes;
    @ProtoField(
            tag = 2,
            label = Label.REPEATED,
            messageType = OdPoint.class
    )
    public final List<OdPoint> odPoints;
    @ProtoField(
            tag = 3,
            label = Label.REPEATED,
            type = Datatype.INT32
    )
    public final List<Integer> odPointLinkIdx;

    public RouteInfo(List<LinkInfo> linkInfoes, List<OdPoint> odPoints, List<Integer> odPointLinkIdx) {
        this.linkInfoes = immutableCopyOf(linkInfoes);
        this.odPoints = immutableCopyOf(odPoints);
        this.odPointLinkIdx = immutableCopyOf(odPointLinkIdx);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Reached only through Builder.build(); setBuilder runs after the public constructor has
     * assigned all three lists.
     */
    private RouteInfo(RouteInfo.Builder builder) {
        this(builder.linkInfoes, builder.odPoints, builder.odPointLinkIdx);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        return other == this ? true : (!(other instanceof RouteInfo) ? false : this.equals(this.linkInfoes, ((RouteInfo) other).linkInfoes) && this.equals(this.odPoints, ((RouteInfo) other).odPoints) && this.equals(this.odPointLinkIdx, ((RouteInfo) other).odPointLinkIdx));
    }

    public int hashCode() {
        // Zero means no hash is cached yet, so a hash that really is 0 is recomputed on every
        // call. A null list counts as 1, so with all three null the steps give 1, then 1*37+1 =
        // 38, then 38*37+1 = 1407.
        int result = this.hashCode;
        if (result == 0) {
            result = this.linkInfoes != null ? this.linkInfoes.hashCode() : 1;
            result = result * 37 + (this.odPoints != null ? this.odPoints.hashCode() : 1);
            result = result * 37 + (this.odPointLinkIdx != null ? this.odPointLinkIdx.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<RouteInfo> {
        public List<LinkInfo> linkInfoes;
        public List<OdPoint> odPoints;
        public List<Integer> odPointLinkIdx;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * Seeds the builder from an existing message; a null message leaves all three lists null.
         */
        public Builder(RouteInfo message) {
            super(message);
            if (message != null) {
                this.linkInfoes = RouteInfo.copyOf(message.linkInfoes);
                this.odPoints = RouteInfo.copyOf(message.odPoints);
                this.odPointLinkIdx = RouteInfo.copyOf(message.odPointLinkIdx);
            }

        }

        /**
         * Stores the result of checkForNulls rather than the argument itself, and returns this so
         * setters can be chained.
         */
        public RouteInfo.Builder linkInfoes(List<LinkInfo> linkInfoes) {
            this.linkInfoes = checkForNulls(linkInfoes);
            return this;
        }

        public RouteInfo.Builder odPoints(List<OdPoint> odPoints) {
            this.odPoints = checkForNulls(odPoints);
            return this;
        }

        public RouteInfo.Builder odPointLinkIdx(List<Integer> odPointLinkIdx) {
            this.odPointLinkIdx = checkForNulls(odPointLinkIdx);
            return this;
        }

        /**
         * No required-field check is needed here, since all three fields are repeated.
         */
        public RouteInfo build() {
            return new RouteInfo(this);
        }
    }
}
