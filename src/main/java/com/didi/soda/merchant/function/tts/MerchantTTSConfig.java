/*
 * Parcelable holder for a single flag, enabled, which MerchantTTSRepo stores and reads.
 * writeToParcel writes the flag as one byte, 1 or 0. The protected constructor, reached through
 * CREATOR, reads that byte back, so both must keep the same field order if fields are added.
 */
package com.didi.soda.merchant.function.tts;

import android.os.Parcel;
import android.os.Parcelable;

public class MerchantTTSConfig implements Parcelable
{

    public boolean enabled;

    public MerchantTTSConfig()
    {
    }

    protected MerchantTTSConfig(Parcel in)
    {
        // Any nonzero byte reads as true, so 1 comes back as true and 0 as false.
        enabled = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public static final Creator<MerchantTTSConfig> CREATOR = new Creator<MerchantTTSConfig>()
    {
        @Override
        public MerchantTTSConfig createFromParcel(Parcel in)
        {
            return new MerchantTTSConfig(in);
        }

        @Override
        public MerchantTTSConfig[] newArray(int size)
        {
            return new MerchantTTSConfig[size];
        }
    };
}
