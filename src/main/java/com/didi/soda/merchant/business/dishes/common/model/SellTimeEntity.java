/*
 * Models when an item is on sale: a list of day flags from "day" and a list of begin/end pairs
 * from "time". Gson reads it, and it is moved between Android components as a Parcelable.
 * writeToParcel writes the days and then the hours, and the private Parcel constructor reads them
 * back in that order into new ArrayLists. SellHourEntity parcels its two strings the same way and
 * counts as equal to another entry when both begin and end match.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SellTimeEntity implements Parcelable {

    public static class SellHourEntity implements Parcelable {

        @SerializedName("begin")
        public String begin;

        @SerializedName("end")
        public String end;

        /**
         * Reads begin then end, matching the write order in writeToParcel.
         */
        private SellHourEntity(Parcel in) {
            begin = in.readString();
            end = in.readString();
        }

        public SellHourEntity(String begin, String end) {
            this.begin = begin;
            this.end = end;
        }

        public SellHourEntity() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(begin);
            dest.writeString(end);
        }

        public static final Creator<SellHourEntity> CREATOR = new Creator<SellHourEntity>() {
            @Override
            public SellHourEntity createFromParcel(Parcel in) {
                return new SellHourEntity(in);
            }

            @Override
            public SellHourEntity[] newArray(int size) {
                return new SellHourEntity[size];
            }
        };

        /**
         * Compares both fields in a null-safe way, so two entries whose begin and end are both
         * null count as equal. Any object that is not a SellHourEntity gives false.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof SellHourEntity) {
                SellHourEntity entity = (SellHourEntity) o;
                return (begin == null ? entity.begin == null : begin.equals(entity.begin)) &&
                        (end == null ? entity.end == null : end.equals(entity.end));
            }
            return false;
        }
    }

    /**
     * The default holds seven entries of 1. Arrays.asList gives a fixed-size list, so set works on
     * it but add or remove throws UnsupportedOperationException until Gson or the Parcel
     * constructor replaces the list.
     */
    @SerializedName("day")
    public List<Integer> sellDays = Arrays.asList(1, 1, 1, 1, 1, 1, 1);

    @SerializedName("time")
    public List<SellHourEntity> sellHours;

    private SellTimeEntity(Parcel in) {
        // readList appends, so both lists must be fresh and growable
        sellDays = new ArrayList<>();
        // The day values are Integers, which need no class loader, so null is passed.
        in.readList(sellDays, null);
        sellHours = new ArrayList<>();
        in.readList(sellHours, SellHourEntity.class.getClassLoader());
    }

    public SellTimeEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The days must be written before the hours, because the Parcel constructor reads them in
        // that order.
        dest.writeList(sellDays);
        dest.writeList(sellHours);
    }

    public static final Creator<SellTimeEntity> CREATOR = new Creator<SellTimeEntity>() {
        @Override
        public SellTimeEntity createFromParcel(Parcel in) {
            return new SellTimeEntity(in);
        }

        @Override
        public SellTimeEntity[] newArray(int size) {
            return new SellTimeEntity[size];
        }
    };
}
