// Stand-in for the location SDK's error info (obfuscated com.didichuxing.bigdata.dp.locsdk.k).
package com.didichuxing.bigdata.dp.locsdk;

public class k {

    private final int errNo;
    private final String errMessage;

    public k(int errNo, String errMessage) {
        this.errNo = errNo;
        this.errMessage = errMessage;
    }

    public int getErrNo() {
        return errNo;
    }

    public String getErrMessage() {
        return errMessage;
    }

    @Override
    public String toString() {
        return "ErrInfo{" + errNo + " " + errMessage + "}";
    }
}
