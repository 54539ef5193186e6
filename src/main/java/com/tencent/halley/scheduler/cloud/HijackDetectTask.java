/*
 * Plain mutable holder for one detection job: a URL, its resource size as text, a repeat count,
 * and the MD5CheckTask entries that DetectTaskJob adds to the untyped md5DetectTasks list; extra
 * starts as null.
 */
package com.tencent.halley.scheduler.cloud;

import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HijackDetectTask {
    public String detectUrl = "";
    public String resourseSize = "";

    public List md5DetectTasks = new ArrayList();

    public int times = 0;

    public Map extra = null;

    public HijackDetectTask() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
