/*
 * Groups business-hours slots with the days they apply to, both parsed from JSON, and moves them
 * through a Parcel. findTime looks up a slot in timeList by its exact begin and end strings.
 */
package com.didi.soda.merchant.model.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * description:
 * 营业时间list entity
 */
public class BizTimeListEntity implements Parcelable, Cloneable {

    @SerializedName("time")
    public List<BizTimeEntity> timeList = new ArrayList<>();

    @SerializedName("day")
    public List<Integer> dayList = new ArrayList<>();

    public BizTimeListEntity() {
    }

    protected BizTimeListEntity(Parcel in) {
        // The typed list is read first and the day count plus the days follow, matching
        // writeToParcel; a null dayList was written with count 0 and reads back as an empty list.
        timeList = in.createTypedArrayList(BizTimeEntity.CREATOR);
        int count = in.readInt();
        dayList = new ArrayList<>();
        while (count > 0) {
            dayList.add(in.readInt());
            --count;
        }
    }

    /**
     * 从该对象中找一个包含指定开始时间、结束时间的营业时段。
     *
     * @param begin 开始时间
     * @param end 结束时间
     * @return 营业时间，若无合适则为null
     */
    public BizTimeEntity findTime(String begin, String end) {
        // Returns null when there is no list or either bound is null or empty, before any string
        // comparison runs.
        if (timeList == null || TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
            return null;
        }

        final int size = timeList.size();
        BizTimeEntity bizTimeEntity;
        for (int i = 0; i < size; ++i) {
            bizTimeEntity = timeList.get(i);
            // Uses an exact string match and the first hit wins: with slots 09:00-14:00 and
            // 17:00-22:00, findTime("17:00", "22:00") returns the second slot; a slot with a null
            // begin never matches.
            if (begin.equals(bizTimeEntity.begin) && end.equals(bizTimeEntity.end)) {
                return bizTimeEntity;
            }
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(timeList);
        dest.writeInt(dayList == null ? 0 : dayList.size());
        if (dayList != null) {
            for (int day : dayList) {
                dest.writeInt(day);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BizTimeListEntity> CREATOR = new Creator<BizTimeListEntity>() {
        @Override
        public BizTimeListEntity createFromParcel(Parcel in) {
            return new BizTimeListEntity(in);

        }

        @Override
        public BizTimeListEntity[] newArray(int size) {
            return new BizTimeListEntity[size];
        }
    };
}
