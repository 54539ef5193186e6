/*
 * Groups opening-hours slots (time) with a list of int days, and findTime looks up a slot by its
 * exact begin and end strings. Slots are parcelled as a typed list through BizTimeEntity.CREATOR.
 * Days are written as a count followed by each int, and the Parcel constructor reads both back in
 * that order.
 */
package com.didi.soda.merchant.business.account.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BizTimeListEntity implements Parcelable, Cloneable {
    @SerializedName("time")
    public List<BizTimeEntity> time = new ArrayList<>();
    @SerializedName("day")
    public List<Integer> day = new ArrayList<>();

    public BizTimeEntity findTime(String begin, String end) {
        if (time == null) return null;
        // TextUtils.isEmpty is true for null or "", so a missing bound returns null without
        // scanning.
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) return null;
        int size = time.size();
        for (int i = 0; i < size; i++) {
            BizTimeEntity temp = time.get(i);
            // Uses exact string equality and returns the first match, e.g. begin "09:00" and end
            // "14:00" match only a slot holding exactly those strings.
            if (begin.equals(temp.begin) && end.equals(temp.end)) {
                return temp;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(time);
        // The count goes first so the reader knows how many ints follow. A null day is written as
        // 0 and comes back as an empty list, and day [1, 3, 5] is written as 3, 1, 3, 5.
        dest.writeInt(day == null ? 0 : day.size());
        if (day != null) {
            for (Integer item : day) {
                dest.writeInt(item);
            }
        }
    }

    public BizTimeListEntity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    protected BizTimeListEntity(Parcel in) {
        this.time = in.createTypedArrayList(BizTimeEntity.CREATOR);
        int len = in.readInt();
        this.day = new ArrayList<>();
        // Counts down from the written length, so a zero or negative length adds nothing and day
        // is never null after reading.
        for (; len > 0; len--) {
            this.day.add(in.readInt());
        }
    }

    public static final Parcelable.Creator<BizTimeListEntity> CREATOR = new Parcelable.Creator<BizTimeListEntity>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public BizTimeListEntity createFromParcel(Parcel source) {
            return new BizTimeListEntity(source);
        }

        @Override
        public BizTimeListEntity[] newArray(int size) {
            return new BizTimeListEntity[size];
        }
    };
}
