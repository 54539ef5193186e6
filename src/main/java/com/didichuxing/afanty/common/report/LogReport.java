/*
 * Report that carries logcat bytes and keeps the 'screenshots' and 'logcat' entries out of its
 * JSON: toJson removes both from the shared values before the parent serializes them, then puts
 * back whichever were present.
 */
package com.didichuxing.afanty.common.report;

/**
 * 提供日志上报能力
 *
 */
public class LogReport extends ReportBase {
    public void setLogcat(byte[] logcat){
        setValue("logcat", logcat);
    }

    public byte[] getLogcat() {
        return (byte[]) getValue("logcat");
    }

    @Override
    public String toJson() {
        Object bitmapsObj = values.remove("screenshots");
        Object logcatObj = values.remove("logcat");
        String json = super.toJson();
        if (bitmapsObj != null) {
            values.put("screenshots", bitmapsObj);
        }
        if (logcatObj != null) {
            values.put("logcat", logcatObj);
        }
        return json;
    }
}
