/*
 * Holds app configuration that Gson parses from the JSON keys polling and historyConfig, and
 * passes it between Android components as a Parcelable. AppConfig writes its long first and the
 * nested HistoryOrderConfig second, and its Parcel constructor must read them back in that same
 * order. HistoryOrderConfig does the same with its long and then its int.
 * HistoryOrderConfig.getDefault builds a fallback window anchored at the current time from
 * ServerClock.
 */
package com.didi.soda.merchant.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.common.net.ServerClock;
import com.google.gson.annotations.SerializedName;

public class AppConfig implements Parcelable {

    @SerializedName("polling")
    private long polling;

    @SerializedName("historyConfig")
    private HistoryOrderConfig historyConfig;

    public AppConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping the two reads would misalign the
     * parcel. A null historyConfig written by writeParcelable reads back as null.
     */
    protected AppConfig(Parcel in) {
        this.polling = in.readLong();
        this.historyConfig = in.readParcelable(HistoryOrderConfig.class.getClassLoader());
    }

    /**
     * Android uses this to recreate instances; createFromParcel delegates to the Parcel
     * constructor above.
     */
    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);                
            }

        }
        @Override
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };

    public void setPolling(long polling) {
        this.polling = polling;
    }

    public long getPolling() {
        return polling;
    }

    public HistoryOrderConfig getHistoryConfig() {
        return historyConfig;
    }

    public void setHistoryConfig(HistoryOrderConfig historyConfig) {
        this.historyConfig = historyConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.polling);
        // Passes flags on to the nested config. getHistoryConfig can therefore return null after
        // unparceling, just as it can after parsing JSON that lacks historyConfig.
        dest.writeParcelable(this.historyConfig, flags);
    }

    public static class HistoryOrderConfig implements Parcelable {

        /**
         * ServerClock.getServerTime returns seconds, so latestDayTime holds seconds here. Before
         * any server sync that value comes from the device clock.
         */
        public static HistoryOrderConfig getDefault(){
            HistoryOrderConfig historyOrderConfig = new HistoryOrderConfig();
            historyOrderConfig.latestDayTime = ServerClock.getServerTime();
            historyOrderConfig.dayCount = DEFAULT_DAY_COUNT;
            return historyOrderConfig;
        }

        private static final int DEFAULT_DAY_COUNT = 30;

        @SerializedName("latestDay")
        public long latestDayTime;

        @SerializedName("maxDays")
        public int dayCount;

        public HistoryOrderConfig() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Mirrors writeToParcel: the long first, then the int.
         */
        protected HistoryOrderConfig(Parcel in) {
            this.latestDayTime = in.readLong();
            this.dayCount = in.readInt();
        }

        public static final Creator<HistoryOrderConfig> CREATOR
                = new Creator<HistoryOrderConfig>() {

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HistoryOrderConfig createFromParcel(Parcel in) {
                return new HistoryOrderConfig(in);
            }

            @Override
            public HistoryOrderConfig[] newArray(int size) {
                return new HistoryOrderConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.latestDayTime);
            dest.writeInt(this.dayCount);
        }
    }
}
