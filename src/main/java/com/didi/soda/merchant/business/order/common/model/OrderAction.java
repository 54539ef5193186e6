/*
 * Holds an action's text and type strings, filled from JSON by the @SerializedName keys or by
 * OrderAction_JsonManualParser. It is Parcelable: the parcel constructor reads text then type, the
 * same order writeToParcel writes them, and changing one order without the other would swap the
 * fields. equals and hashCode both use the two fields and treat null as a value, so two actions
 * with null text and equal type are equal.
 */
package com.didi.soda.merchant.business.order.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderAction implements Parcelable {

    public OrderAction() {
    }

    @SerializedName("text")
    public String text;

    @SerializedName("type")
    public String type;

    protected OrderAction(Parcel in) {
        text = in.readString();
        type = in.readString();
    }

    public static final Creator<OrderAction> CREATOR = new Creator<OrderAction>() {
        @Override
        public OrderAction createFromParcel(Parcel in) {
            return new OrderAction(in);
        }

        @Override
        public OrderAction[] newArray(int size) {
            return new OrderAction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
        parcel.writeString(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderAction that = (OrderAction) o;

        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        return type != null ? type.equals(that.type) : that.type == null;

    }

    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
