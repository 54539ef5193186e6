/*
 * Decodes a binary detect-task response and turns each hijack task entry into a HijackDetectTask
 * holding one MD5CheckTask per MD5 segment. doDetectTask reads the bytes through
 * DetectTaskResponse.readFrom, then copies URL, size and repeat count field by field. It then
 * copies each segment's start index, end index and MD5 value into the nested list. Finally it puts
 * the response's detectTaskCode into a string map under the key "detectTaskCode".
 */
package com.tencent.halley.scheduler.cloud;

import com.didi.hotpatch.Hack;
import com.tencent.halley.scheduler.protocol.ByteDataReader;
import com.tencent.halley.scheduler.protocol.DetectTaskResponse;
import com.tencent.halley.scheduler.protocol.HijackTaskInfo;
import com.tencent.halley.scheduler.protocol.Md5SegmentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetectTaskJob {

    public static DetectListener detectListener;

    public DetectTaskJob() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Any Exception from decoding or copying is caught and dropped, so such a failure ends the
     * method quietly with no result and no log. This includes a NullPointerException from null
     * input or a null task list.
     */
    public static void doDetectTask(byte[] detectTaskData) {
        try {
            DetectTaskResponse rsp = new DetectTaskResponse();
            rsp.readFrom(new ByteDataReader(detectTaskData));

            List<HijackTaskInfo> hijackTaskInfos = rsp.hijackTaskInfos;
            List<HijackDetectTask> tasks = new ArrayList<HijackDetectTask>();
            for (HijackTaskInfo taskInfo : hijackTaskInfos) {
                HijackDetectTask task = new HijackDetectTask();
                task.detectUrl = taskInfo.detectUrl;
                task.resourseSize = taskInfo.resourseSize;
                task.times = taskInfo.times;
                for (Md5SegmentInfo segmentInfo : taskInfo.md5Segments) {
                    MD5CheckTask track = new MD5CheckTask();
                    track.startIndex = segmentInfo.startIndex;
                    track.endIndex = segmentInfo.endIndex;
                    track.md5Value = segmentInfo.md5Value;
                    task.md5DetectTasks.add(track);
                }
                tasks.add(task);
            }

            String detectTaskCode = rsp.detectTaskCode;
            Map<String, String> attr = new HashMap<String, String>();
            attr.put("detectTaskCode", detectTaskCode);
        }catch (Exception e) {}
    }
}
