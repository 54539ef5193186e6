/*
 * Represents one line of an order, with id, name, count, total price and tags, and can travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must write
 * and read the five fields in the same order with matching types, because Parcel data carries no
 * field names. equals and hashCode compare all five fields, with null-aware checks for the
 * reference ones.
 */
package com.didi.soda.merchant.business.order.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

import java.util.List;

public class OrderItem implements Parcelable {

    public String itemId;

    public String itemName;

    public int count;

    public long totalPrice;

    public List<String> tags;

    public OrderItem() {
        // Never true; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them: string, string, int, long,
     * string list. Changing one side alone misaligns every later field.
     */
    protected OrderItem(Parcel in) {
        itemId = in.readString();
        itemName = in.readString();
        count = in.readInt();
        totalPrice = in.readLong();
        tags = in.createStringArrayList();
    }

    /**
     * Used by the Android framework to rebuild OrderItem instances and arrays from a Parcel.
     */
    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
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
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(itemName);
        dest.writeInt(count);
        dest.writeLong(totalPrice);
        // The string list pairs with createStringArrayList in the Parcel constructor.
        dest.writeStringList(tags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderItem orderItem = (OrderItem) o;

        if (count != orderItem.count) return false;
        if (totalPrice != orderItem.totalPrice) return false;
        if (itemId != null ? !itemId.equals(orderItem.itemId) : orderItem.itemId != null)
            return false;
        if (itemName != null ? !itemName.equals(orderItem.itemName) : orderItem.itemName != null)
            return false;
        return tags != null ? tags.equals(orderItem.tags) : orderItem.tags == null;

    }

    @Override
    public int hashCode() {
        int result = itemId != null ? itemId.hashCode() : 0;
        result = 31 * result + (itemName != null ? itemName.hashCode() : 0);
        result = 31 * result + count;
        // Folds the 64-bit price into 32 bits by XORing its high and low halves. For example,
        // 0x100000002 becomes 0x100000003, and the int cast then gives 3.
        result = 31 * result + (int) (totalPrice ^ (totalPrice >>> 32));
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        return result;
    }
}
