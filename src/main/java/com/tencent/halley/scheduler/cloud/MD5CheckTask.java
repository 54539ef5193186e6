/*
 * Mutable record of one byte range, startIndex to endIndex, and the MD5 string paired with it, all
 * filled in by DetectTaskJob.
 */
package com.tencent.halley.scheduler.cloud;

import com.didi.hotpatch.Hack;

public class MD5CheckTask {

    public int startIndex = 0;
    public int endIndex = 0;
    public String md5Value = "";

    public MD5CheckTask() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
