/*
 * Holds one route-planning reply as an immutable Wire protobuf message: a required result code and
 * message, a repeated list of geo point groups, and optional eta and distance. A Builder collects
 * the values, and build() checks them before calling the private constructor. equals and hashCode
 * both cover the same five fields, so equal messages hash alike. The hash is stored in the
 * inherited hashCode field after it is first computed.
 */
package com.didichuxing.mapprotolib.routeplan;

import com.didi.hotpatch.Hack;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RoutePlanRes extends Message {

    public static final String DEFAULT_MSG = "";
    public static final Integer DEFAULT_RET = 0;
    public static final List<DiffGeoPoints> DEFAULT_ROUTEGEOS = Collections.emptyList();
    public static final Integer DEFAULT_ETA = -1;
    public static final Integer DEFAULT_DISTANCE = -1;

    /**
     * 返回值
     */
    @ProtoField(tag = 1, type = Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer ret;

    /**
     * 返回信息
     */
    @ProtoField(tag = 2, type = Datatype.STRING, label = Message.Label.REQUIRED)
    public final String msg;

    /**
     * 返回的经纬度
     */
    @ProtoField(tag = 3, label = Label.REPEATED, messageType = com.didichuxing.mapprotolib.point.DiffGeoPoints.class)
    public final List<DiffGeoPoints> routeGeos;

    /**
     * 剩余时间（-1 本条无数据）
     */
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer eta;

    /**
     * 剩余里程（-1 本条无数据）
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer distance;

    /**
     * Stores the values as given and does no required-field check, so ret or msg may be null when
     * this constructor is called directly. Only build() enforces them.
     */
    public RoutePlanRes(Integer ret, String msg, List<DiffGeoPoints> routeGeos, Integer eta, Integer distance) {

        this.ret = ret;
        this.msg = msg;
        this.routeGeos = immutableCopyOf(routeGeos);
        this.eta = eta;
        this.distance = distance;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Reached only from Builder.build(), after the required-field check. setBuilder links the new
     * message to the builder it came from.
     */
    private RoutePlanRes(Builder builder) {
        this(builder.ret, builder.msg, builder.routeGeos, builder.eta, builder.distance);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<RoutePlanRes> {

        public Integer ret;
        public String msg;
        public List<DiffGeoPoints> routeGeos;
        public Integer eta;
        public Integer distance;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * A null message returns early and leaves every field null, so the builder starts empty,
         * like the no-argument one.
         */
        public Builder(RoutePlanRes message) {
            super(message);
            if (message == null) return;
            this.ret = message.ret;
            this.msg = message.msg;
            this.routeGeos = copyOf(message.routeGeos);
            this.eta = message.eta;
            this.distance = message.distance;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * Unlike the other setters, the list goes through checkForNulls before it is stored.
         */
        public Builder routeGeos(List<DiffGeoPoints> routeGeos) {
            this.routeGeos = checkForNulls(routeGeos);
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        @Override
        public RoutePlanRes build() {
            // ret and msg are marked REQUIRED, so this check runs first and build() stops before
            // construction if either is missing. eta, distance and routeGeos may stay unset.
            checkRequiredFields();
            return new RoutePlanRes(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Wire's equals helper compares field by field and treats two nulls as equal.
        if (!(o instanceof RoutePlanRes)) return false;
        RoutePlanRes other = (RoutePlanRes) o;
        return equals(ret, other.ret)
                && equals(msg, other.msg)
                && equals(routeGeos, other.routeGeos)
                && equals(eta, other.eta)
                && equals(distance, other.distance);
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed. A message whose hash really works out to 0 is recomputed on
        // every call.
        int result = hashCode;
        if (result == 0) {
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            // A null list adds 1, the same as an empty list. For example, ret=0, msg="", an empty
            // list and null eta and distance give 0, 0, 1, 37, then 1369.
            result = result * 37 + (routeGeos != null ? routeGeos.hashCode() : 1);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
