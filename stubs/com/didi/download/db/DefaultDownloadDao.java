/*
 * Stand-in for the download SDK's database segment store (com.didi.download.db.DefaultDownloadDao):
 * keeps unfinished segments per URL in the process, so a paused download resumes its ranges; a
 * completed segment is removed.
 */
package com.didi.download.db;

import android.content.Context;

import com.didi.download.core.DownloadSegment;
import com.didi.download.core.Logger2;
import com.didi.download.core.dao.DownloadDao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultDownloadDao implements DownloadDao {
    private static final Map<String, DownloadSegment> SEGMENTS = new LinkedHashMap<>();
    private final Logger2 logger;

    public DefaultDownloadDao(Context context, Logger2 logger) {
        this.logger = logger;
    }

    @Override
    public List<DownloadSegment> querySegments(String url) {
        List<DownloadSegment> list = new ArrayList<>();
        synchronized (SEGMENTS) {
            for (DownloadSegment s : SEGMENTS.values()) {
                if (url != null && url.equals(s.url)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    @Override
    public void saveSegment(DownloadSegment segment) {
        synchronized (SEGMENTS) {
            SEGMENTS.put(segment.id, segment);
        }
        logger.log("save " + segment);
    }

    @Override
    public void completeSegment(DownloadSegment segment) {
        synchronized (SEGMENTS) {
            SEGMENTS.remove(segment.id);
        }
    }
}
