/* Stand-in for the download SDK's segment store interface (com.didi.download.core.dao.DownloadDao). */
package com.didi.download.core.dao;

import com.didi.download.core.DownloadSegment;

import java.util.List;

public interface DownloadDao {
    List<DownloadSegment> querySegments(String url);

    void saveSegment(DownloadSegment segment);

    void completeSegment(DownloadSegment segment);
}
