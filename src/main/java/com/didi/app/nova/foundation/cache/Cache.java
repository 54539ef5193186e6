package com.didi.app.nova.foundation.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

import java.util.Collections;
import java.util.Map;

public interface Cache {

    /**
     * The parcel layout is positional. The Parcel constructor must read fields in exactly the
     * order writeToParcel writes them, or every later field is misread.
     */
    public static class Entry implements Parcelable{
        /** The data returned from cache. */
        public byte[] data;

        /** ETag for cache coherence. */
        public String etag;

        /** Date of this response as reported by the server. */
        public long serverDate;

        /** The last modified date for the requested object. */
        public long lastModified;

        /** TTL for this record. */
        public long ttl;

        /** Soft TTL for this record. */
        public long softTtl;

        /** Response headers; not written to the parcel. */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /** True if the entry is expired. */
        public boolean isExpired() {
            // ttl and softTtl are absolute wall-clock milliseconds, not durations. For example,
            // ttl = now + 60000 expires one minute from now.
            return this.ttl < System.currentTimeMillis();
        }

        /** True if a refresh is needed from the original data source. */
        public boolean refreshNeeded() {
            return this.softTtl < System.currentTimeMillis();
        }

        public Entry(){
            // Never runs; only references Hack.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
        /**
         * responseHeaders is not read, so an unparceled entry keeps the empty-map default.
         */
        protected Entry(Parcel in){
            data = in.createByteArray();
            etag = in.readString();
            serverDate = in.readLong();
            lastModified = in.readLong();
            ttl = in.readLong();
            softTtl = in.readLong();
        }
        @Override
        public int describeContents() {
            // 0 because the contents hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByteArray(data);
            dest.writeString(etag);
            dest.writeLong(serverDate);
            dest.writeLong(lastModified);
            dest.writeLong(ttl);
            dest.writeLong(softTtl);
        }
        public static final Creator<Entry> CREATOR = new Creator<Entry>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public Entry createFromParcel(Parcel in) {
                return new Entry(in);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };
    }
}
