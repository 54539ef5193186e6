/*
 * Holds a route as three repeated protobuf fields (tags 1 to 3) for the Wire runtime: link
 * entries, od points and a list of int32 values. Instances are immutable once built. The nested
 * Builder collects the lists, and build() hands them to the private constructor, which delegates
 * to the public one and then calls setBuilder. equals compares all three lists, and hashCode
 * caches its result in the inherited hashCode field.
 */
package com.didi.common.sharetrack.proto;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RouteInfo extends Message {

    /**
     * Empty-list defaults for the three repeated fields.
     */
    public static final List<LinkInfo> DEFAULT_LINKINFOES = Collections.emptyList();
    public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();
    public static final List<Integer> DEFAULT_ODPOINTLINKIDX = Collections.emptyList();
    @ProtoField(tag = 1, messageType = LinkInfo.class, label = Message.Label.REPEATED)
    public final List<LinkInfo> linkInfoes;
    @ProtoField(tag = 2, messageType = OdPoint.class, label = Message.Label.REPEATED)
    public final List<OdPoint> odPoints;
    @ProtoField(tag = 3, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
    public final List<Integer> odPointLinkIdx;

    public RouteInfo(List<LinkInfo> linkInfoes, List<OdPoint> odPoints, List<Integer> odPointLinkIdx) {
        // Each list is stored through Message.immutableCopyOf rather than by keeping the caller's
        // reference directly.
        this.linkInfoes = immutableCopyOf(linkInfoes);
        this.odPoints = immutableCopyOf(odPoints);
        this.odPointLinkIdx = immutableCopyOf(odPointLinkIdx);
        // Never runs; only keeps a reference to the hot-patch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private RouteInfo(Builder builder) {
        this(builder.linkInfoes, builder.odPoints, builder.odPointLinkIdx);
        // setBuilder is called only after the delegated constructor has assigned every field,
        // passing the builder on to the base Message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RouteInfo)) {
            return false;
        }
        RouteInfo o = (RouteInfo) other;
        // Lists are compared with the inherited two-argument equals helper, so two messages match
        // only when all three lists match.
        if (!equals(this.linkInfoes, o.linkInfoes) || !equals(this.odPoints, o.odPoints) || !equals(this.odPointLinkIdx, o.odPointLinkIdx)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet; if the real hash happens
        // to be 0, it is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int hashCode2;
        // A null list contributes 1, and each step multiplies by 37. With list hashes a, b and c
        // the result is (a*37 + b)*37 + c, so three null lists give (1*37 + 1)*37 + 1 = 1407.
        int result = this.linkInfoes != null ? this.linkInfoes.hashCode() : 1;
        int i = result * 37;
        if (this.odPoints != null) {
            hashCode2 = this.odPoints.hashCode();
        } else {
            hashCode2 = 1;
        }
        hashCode = (i + hashCode2) * 37;
        if (this.odPointLinkIdx != null) {
            hashCode2 = this.odPointLinkIdx.hashCode();
        } else {
            hashCode2 = 1;
        }
        hashCode2 = hashCode + hashCode2;
        // Stored in the inherited field so that later calls return at the early check.
        this.hashCode = hashCode2;
        return hashCode2;
    }

    /**
     * Mutable collector for the three lists. The fields are public and can be set directly or
     * through the chained setters, each of which returns this.
     */
    public static final class Builder extends Message.Builder<RouteInfo> {

        public List<LinkInfo> linkInfoes;
        public List<OdPoint> odPoints;
        public List<Integer> odPointLinkIdx;

        public Builder() {
            // Never runs; only keeps a reference to the hot-patch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public Builder(RouteInfo message) {
            super(message);
            if (message != null) {
                // A null message leaves all three lists null; otherwise each list is taken through
                // copyOf.
                this.linkInfoes = RouteInfo.copyOf(message.linkInfoes);
                this.odPoints = RouteInfo.copyOf(message.odPoints);
                this.odPointLinkIdx = RouteInfo.copyOf(message.odPointLinkIdx);
            }
        }

        public Builder linkInfoes(List<LinkInfo> linkInfoes) {
            // The list passes through checkForNulls before it is stored; assigning the public
            // field directly bypasses that call.
            this.linkInfoes = checkForNulls(linkInfoes);
            return this;
        }

        public Builder odPoints(List<OdPoint> odPoints) {
            this.odPoints = checkForNulls(odPoints);
            return this;
        }

        public Builder odPointLinkIdx(List<Integer> odPointLinkIdx) {
            this.odPointLinkIdx = checkForNulls(odPointLinkIdx);
            return this;
        }

        @Override
        public RouteInfo build() {
            // There is no required-field check here, since all three fields are repeated.
            return new RouteInfo(this);
        }
    }
}
