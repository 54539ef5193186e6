/*
 * Parcelable holder for the merchant text-to-speech switch. Its single boolean is written to and
 * read from a Parcel as one byte.
 */
package com.didi.soda.merchant.tts;

import android.os.Parcel;
import android.os.Parcelable;

public class MerchantTTSConfig implements Parcelable {

    /**
     * Defaults to false, so a fresh config means speech is off.
     */
    public boolean enabled;

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<MerchantTTSConfig> CREATOR = new Creator<MerchantTTSConfig>() {
        @Override
        public MerchantTTSConfig createFromParcel(Parcel in) {
            return new MerchantTTSConfig(in);
        }

        @Override
        public MerchantTTSConfig[] newArray(int size) {
            return new MerchantTTSConfig[size];
        }
    };

    protected MerchantTTSConfig(Parcel in) {
        // Any non-zero byte reads as true. Reads must stay in the same order as the writes in
        // writeToParcel.
        enabled = in.readByte() != 0;
    }

    public MerchantTTSConfig() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as 1 or 0 because the code writes a byte, not a boolean.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

}
