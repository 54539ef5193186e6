/*
 * Carries what a web page's native title bar should show (a title, a right-hand button text and
 * the JavaScript callback that button fires) from the JS bridges to the page through
 * HybridDataRepo. Only the two strings go through a Parcel; the callback is never written, so an
 * instance rebuilt from a Parcel has a null callback.
 */
package com.didi.soda.merchant.function.hybrid;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.onehybrid.jsbridge.CallbackFunction;

public class HybridData implements Parcelable {

    private String rightText;

    private String title;

    private CallbackFunction callback;

    public HybridData() {
    }

    /**
     * Reads in the same order writeToParcel writes: right text first, then title.
     */
    protected HybridData(Parcel in) {
        rightText = in.readString();
        title = in.readString();
    }

    public static final Creator<HybridData> CREATOR = new Creator<HybridData>() {
        @Override
        public HybridData createFromParcel(Parcel in) {
            return new HybridData(in);
        }

        @Override
        public HybridData[] newArray(int size) {
            return new HybridData[size];
        }
    };

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CallbackFunction getCallback() {
        return callback;
    }

    public void setCallback(CallbackFunction callback) {
        this.callback = callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rightText);
        dest.writeString(title);
    }
}
