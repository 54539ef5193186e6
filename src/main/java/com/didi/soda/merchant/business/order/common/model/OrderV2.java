/*
 * Models one order: identity and index, type and display status, a highlight flag, display info,
 * available actions, three timestamps, remark, print flag, item lines and expected income. It is
 * Parcelable, so writeToParcel and the Parcel constructor must handle its fourteen fields in one
 * shared order, with matching read and write calls. equals and hashCode compare thirteen of them.
 * expectedIncome takes no part, so two orders that differ only in income are equal and hash alike.
 */
package com.didi.soda.merchant.business.order.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

import java.util.List;

public class OrderV2 implements Parcelable {

    public String orderId;

    public int orderIndex;

    public int orderType;

    public int displayStatus;

    // 1-highlight
    public int highlight;

    public OrderDisplayInfo displayInfo;

    public List<OrderAction> actions;

    public long itemReadyEta;
    public long shopConfirmTime;
    public long createTime;


    public String remark;

    public int printed;

    public List<OrderItem> itemList;

    public long expectedIncome;

    public OrderV2() {
        // Never true; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Reads fields in exactly the write order. actions use the OrderAction CREATOR, while itemList
     * goes through readArrayList with OrderItem's class loader, mirroring writeTypedList and
     * writeList on the write side.
     */
    protected OrderV2(Parcel in) {
        orderId = in.readString();
        orderIndex = in.readInt();
        orderType = in.readInt();
        displayStatus = in.readInt();
        highlight = in.readInt();
        // Needs OrderDisplayInfo's class loader to resolve the type name that writeParcelable
        // recorded.
        displayInfo = in.readParcelable(OrderDisplayInfo.class.getClassLoader());
        actions = in.createTypedArrayList(OrderAction.CREATOR);
        itemReadyEta = in.readLong();
        shopConfirmTime = in.readLong();
        createTime = in.readLong();
        remark = in.readString();
        printed = in.readInt();
        itemList = in.readArrayList(OrderItem.class.getClassLoader());
        expectedIncome = in.readLong();
    }

    /**
     * Used by the Android framework to rebuild OrderV2 instances and arrays from a Parcel.
     */
    public static final Creator<OrderV2> CREATOR = new Creator<OrderV2>() {
        {
            // Never true; only references the hotpatch Hack class
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public OrderV2 createFromParcel(Parcel in) {
            return new OrderV2(in);
        }

        @Override
        public OrderV2[] newArray(int size) {
            return new OrderV2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeInt(orderIndex);
        dest.writeInt(orderType);
        dest.writeInt(displayStatus);
        dest.writeInt(highlight);
        dest.writeParcelable(displayInfo, flags);
        // writeTypedList stores no class names, so the reader must supply OrderAction.CREATOR.
        // writeList below instead records each item's type for readArrayList.
        dest.writeTypedList(actions);
        dest.writeLong(itemReadyEta);
        dest.writeLong(shopConfirmTime);
        dest.writeLong(createTime);
        dest.writeString(remark);
        dest.writeInt(printed);
        dest.writeList(itemList);
        dest.writeLong(expectedIncome);
    }

    /**
     * Only the value 1 counts as highlighted; the parser's default of -1 for a missing key reads
     * as not highlighted.
     */
    public boolean isHighlighted() {
        return highlight == 1;
    }

    /**
     * Treats a null list the same as an empty one, so callers need not check for null first.
     */
    public boolean isItemListEmpty() {
        return itemList == null || itemList.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderV2 orderV2 = (OrderV2) o;

        if (orderIndex != orderV2.orderIndex) return false;
        if (orderType != orderV2.orderType) return false;
        if (displayStatus != orderV2.displayStatus) return false;
        if (highlight != orderV2.highlight) return false;
        if (itemReadyEta != orderV2.itemReadyEta) return false;
        if (shopConfirmTime != orderV2.shopConfirmTime) return false;
        if (createTime != orderV2.createTime) return false;
        if (printed != orderV2.printed) return false;
        if (orderId != null ? !orderId.equals(orderV2.orderId) : orderV2.orderId != null)
            return false;
        if (displayInfo != null ? !displayInfo.equals(orderV2.displayInfo) : orderV2.displayInfo != null)
            return false;
        if (actions != null ? !actions.equals(orderV2.actions) : orderV2.actions != null)
            return false;
        if (remark != null ? !remark.equals(orderV2.remark) : orderV2.remark != null)
            return false;
        return itemList != null ? itemList.equals(orderV2.itemList) : orderV2.itemList == null;

    }

    @Override
    public int hashCode() {
        int result = orderId != null ? orderId.hashCode() : 0;
        result = 31 * result + orderIndex;
        result = 31 * result + orderType;
        result = 31 * result + displayStatus;
        result = 31 * result + highlight;
        result = 31 * result + (displayInfo != null ? displayInfo.hashCode() : 0);
        result = 31 * result + (actions != null ? actions.hashCode() : 0);
        // Each long timestamp is folded to an int by XORing its high and low 32-bit halves, the
        // same formula Long.hashCode uses.
        result = 31 * result + (int) (itemReadyEta ^ (itemReadyEta >>> 32));
        result = 31 * result + (int) (shopConfirmTime ^ (shopConfirmTime >>> 32));
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        result = 31 * result + (remark != null ? remark.hashCode() : 0);
        result = 31 * result + printed;
        // expectedIncome is left out here just as in equals, keeping the two methods consistent.
        result = 31 * result + (itemList != null ? itemList.hashCode() : 0);
        return result;
    }
}
