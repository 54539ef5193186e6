/*
 * Chooses and implements where monitor records, already turned into JSON strings, are kept.
 * getInstance returns a file-backed store that delegates to AppStatusLog when onDisk is set, or
 * else an in-memory list. Callers add a record when a state begins, update the newest record while
 * that state lasts, and read records back by time window.
 */
package com.didi.nova.monitor;

import com.didi.nova.monitor.applog.AppStatusLog;

import java.io.FileWriter;
import java.util.LinkedList;
import java.util.List;

public abstract class ILogStorage {

    public static ILogStorage getInstance(ILogStorage.ILogFolderPath path) {
        return onDisk ? new LogStorageFileImpl(path) : new LogStorageCacheImpl();
    }

    private static boolean onDisk = true;

    static class LogStorageCacheImpl extends ILogStorage {


        List<Entry> store = new LinkedList<>();
        static class Entry{
            long time;
            String log;
            Entry(long t, String s) { time = t; log = s;}
        }

        @Override
        public void addLog(String log) {
            store.add(new Entry(System.currentTimeMillis(), log));
        }

        @Override
        void updateLog(String log) {
            // Overwrites only the text of the newest entry and keeps its original time stamp; with
            // an empty list it falls back to adding.
            if (store.size() > 0) {
                store.get(store.size() - 1).log = log;
            } else {
                addLog(log);
            }
        }

        /**
         * 返回 (beg, end) 区间内的记录, 时间倒退的记录会被跳过
         */
        @Override
        public List<String> queryLog(long beg, long end) {
            List<String> filtered = new LinkedList<>();
            long last = 0;
            for (Entry e : store) {
                // Both bounds are exclusive and compared in milliseconds. An in-range entry older
                // than the previous in-range one is dropped, so times 10, 12, 11, 13 within (0,
                // 20) yield the logs at 10, 12 and 13.
                if (beg < e.time && end > e.time) {
                    if (e.time >= last) {
                        filtered.add(e.log);
                    }
                    last = e.time;
                }
            }
            return filtered;
        }

        private static FileWriter mFileWriter;

    }

    static class LogStorageFileImpl extends ILogStorage {
        public LogStorageFileImpl(ILogStorage.ILogFolderPath path) {
            // A null path leaves AppStatusLog's folder setting untouched.
            if (path != null) AppStatusLog.setLogFolderPath(path);
        }

        @Override
        void addLog(String log) {
            AppStatusLog.writeLog(log);
        }

        @Override
        void updateLog(String log) {
            AppStatusLog.writeLogAt(log, null);
        }

        @Override
        public List<String> queryLog(long beg, long end) {
            return AppStatusLog.readLogs(beg, end);
        }
    }

    abstract void addLog(String log);
    abstract void updateLog(String log);

    public abstract List<String> queryLog(long beg, long end);


    public interface ILogFolderPath {
        String getBamaiLogFolderPath();
    }

}
