/*
 * Holds one server reply envelope, filled from the JSON keys errno, errmsg, data and time.
 * ResultHandler treats a code of 0 as success and passes the time on to ServerClock.
 */
package com.didi.soda.merchant.common.net;

import com.didi.app.nova.foundation.net.BaseResult;
import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> extends BaseResult<T> {

    @SerializedName("errno")
    private int errno;

    @SerializedName("errmsg")
    private String errmsg;

    @SerializedName("data")
    private T data;

    @SerializedName("time")
    private long time;

    /**
     * Reports errno through the BaseResult contract. The deserializers set it either from the body
     * or to their own local error numbers.
     */
    @Override
    public int getCode() {
        return this.errno;
    }

    @Override
    public String getMessage() {
        return this.errmsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
