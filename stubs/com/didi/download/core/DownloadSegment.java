/* Stand-in for the download SDK's byte-range record (com.didi.download.core.DownloadSegment): one worker's range of a file and its progress. */
package com.didi.download.core;

public class DownloadSegment {
    public String id;
    public String url;
    public int threadId;
    public long start;
    public long end;
    public long downloadedLength;
    public long totalBytes;

    public static DownloadSegment create(String url, long start, long end, int index, long contentLength) {
        DownloadSegment s = new DownloadSegment();
        s.id = url + "#" + index;
        s.url = url;
        s.threadId = index;
        s.start = start;
        s.end = end;
        s.totalBytes = end - start + 1;
        return s;
    }

    @Override
    public String toString() {
        return "DownloadSegment{" + threadId + ": " + start + "-" + end + ", downloaded " + downloadedLength + "}";
    }
}
