/*
 * Holds the settings for opening a web page (title, URL, title bar, zoom, cache clearing, user
 * agent and string extras) and makes them Parcelable. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR is how Android rebuilds the object on
 * the other side.
 */
package com.didi.nova.assembly.web.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

import java.util.HashMap;

public class WebConfig implements Parcelable {
    public String title = "";

    public String url = "";

    public boolean showTitleBar = true;

    public boolean allowZoom = false;

    public boolean clearCache = false;

    public HashMap<String, String> extras = new HashMap<>();

    /**
     * Unlike the other fields it has no initial value, so it stays null unless set.
     */
    public String userAgent;

    /**
     * The read order must mirror writeToParcel, since a parcel has no field names. Booleans travel
     * as one byte, where nonzero means true.
     */
    protected WebConfig(Parcel in) {
        title = in.readString();
        url = in.readString();
        showTitleBar = in.readByte() != 0;
        allowZoom = in.readByte() != 0;
        clearCache = in.readByte() != 0;
        userAgent = in.readString();
        // The map is read back with the class loader taken from HashMap.
        extras = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Creator<WebConfig> CREATOR = new Creator<WebConfig>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public WebConfig createFromParcel(Parcel in) {
            return new WebConfig(in);
        }

        @Override
        public WebConfig[] newArray(int size) {
            return new WebConfig[size];
        }
    };

    public WebConfig() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public int describeContents() {
        // Zero declares that no special objects such as file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeByte((byte) (showTitleBar ? 1 : 0));
        parcel.writeByte((byte) (allowZoom ? 1 : 0));
        parcel.writeByte((byte) (clearCache ? 1 : 0));
        parcel.writeString(userAgent);
        // Written last, so it is also read last in the parcel constructor.
        parcel.writeMap(extras);
    }
}
