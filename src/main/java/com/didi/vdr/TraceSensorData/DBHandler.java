/*
 * Buffers trace records, stored as GPS or sensor protobuf bytes, in the vdrtrace SQLite table and
 * hands them out in batches. saveSensorData and restoreOldData post their writes to a dedicated
 * HandlerThread, while fetchAndRemove and getRecordCount run on the caller's thread. All of them
 * lock on the single instance, so inserts, reads and deletes do not overlap. Each new insert makes
 * sure a start time is stored and calls UploadManager.startUpload. encodeTraces packs fetched rows
 * into one TraceInfo message, and once the table holds 60000 rows it is trimmed through DBHelper
 * before the next write.
 */
package com.didi.vdr.TraceSensorData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.HandlerThread;

import com.didi.vdr.TraceInfoProtoBuf.GPSTraceInfo;
import com.didi.vdr.TraceInfoProtoBuf.SensorDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.TraceInfo;
import com.squareup.wire.Wire;

import java.util.ArrayList;

class DBHandler {

    /**
     * The field is volatile so that the double-checked locking in getInstance sees a fully built
     * instance.
     */
    private static volatile DBHandler instance;
    private DBHelper dbHelper;
    private Context context;
    private Handler handler;

    private SQLiteDatabase database;

    public interface DBListener {

        void onInsertNewData();

        void onInsertOldData();

        void onDeleteData();
    }

    private DBListener listener;

    /**
     * Runs for every database change before the optional external listener. Only new inserts also
     * store a start time and start the upload.
     */
    private DBListener internalListener = new DBListener() {
        @Override
        public void onInsertNewData() {
            ensureStartTime();
            UploadManager.getInstance(context).startUpload();
            if (listener != null) {
                listener.onInsertNewData();
            }
        }

        @Override
        public void onInsertOldData() {
            if (listener != null) {
                listener.onInsertOldData();
            }
        }

        @Override
        public void onDeleteData() {
            if (listener != null) {
                listener.onDeleteData();
            }
        }
    };

    /**
     * Only the first caller's context is used; contexts passed in later calls are ignored.
     */
    static DBHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (DBHandler.class) {
                if (instance == null) {
                    instance = new DBHandler(context);
                }
            }
        }
        return instance;
    }

    private DBHandler(Context context) {
        // Keeps the application context so the singleton does not hold on to whatever context the
        // first caller passed.
        this.context = context.getApplicationContext();
        dbHelper = new DBHelper(this.context);
        // Opens the database once. The same handle serves queries, inserts and deletes.
        database = dbHelper.getReadableDatabase();
        // Because there is a single looper thread, posted writes run one at a time in the order
        // they were posted.
        HandlerThread thread = new HandlerThread("vdrtrace-db");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    void saveSensorData(byte[] sensorData) {
        insertData("SENSOR", sensorData);
    }

    public final class DataWrapper {
        public long ts;
        public String type;
        public byte[] byteData;
    }

    /**
     * Returns up to nums rows, newest ts first with ties broken by rowid, then deletes those same
     * rows. Example: with rows at ts 1, 2 and 3 and nums 2, it returns ts 3 then ts 2 and leaves
     * ts 1. On an empty table it returns an empty list, yet the delete and onDeleteData still run.
     */
    synchronized ArrayList<DataWrapper> fetchAndRemove(int nums) {
        ArrayList<DataWrapper> protobufList = new ArrayList<>();
        String sql = "select * from vdrtrace order by ts DESC, rowid DESC limit ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(nums)});
        if (null != cursor) {
            int ts = cursor.getColumnIndex("ts");
            int type = cursor.getColumnIndex("type");
            int byteData = cursor.getColumnIndex("byte_data");
            try {
                // If the database cannot be opened during the read, the rows read so far are kept
                // and the delete still happens.
                while (cursor.moveToNext()) {
                    DataWrapper wrapper = new DataWrapper();
                    wrapper.ts = cursor.getLong(ts);
                    wrapper.type = cursor.getString(type);
                    wrapper.byteData = cursor.getBlob(byteData);
                    protobufList.add(wrapper);
                }
            } catch (SQLiteCantOpenDatabaseException ignored) {
            }
            cursor.close();
            // Deletes exactly the nums newest rows that were returned, using the same ordering.
            String deleteSql = "delete from vdrtrace where rowid in (select rowid from vdrtrace order by ts DESC, rowid DESC LIMIT ?);";
            database.execSQL(deleteSql, new Object[]{nums});
            internalListener.onDeleteData();
        }
        return protobufList;
    }

    /**
     * Decodes each wrapper according to its type into one TraceInfo. Rows of another type, or
     * whose bytes fail to decode, are skipped, so the output can hold fewer entries than the
     * input. Both lists are set up front, so an empty input still encodes.
     */
    byte[] encodeTraces(ArrayList<DataWrapper> protobufList) {
        TraceInfo.Builder builder = new TraceInfo.Builder();
        Wire wire = new Wire();

        builder.mGpsTraceList = new ArrayList<>();
        builder.mSensorDataInfoList = new ArrayList<>();
        for (DataWrapper wrapper : protobufList) {
            try {
                if (wrapper.type.equals("GPS")) {
                    GPSTraceInfo info = wire.parseFrom(wrapper.byteData, GPSTraceInfo.class);
                    builder.mGpsTraceList.add(info);
                } else if (wrapper.type.equals("SENSOR")) {
                    SensorDataInfo info = wire.parseFrom(wrapper.byteData, SensorDataInfo.class);
                    builder.mSensorDataInfoList.add(info);
                }
            } catch (Throwable ignore) {
            }
        }
        return builder.build().toByteArray();
    }

    /**
     * Puts rows back with their original ts in one transaction.
     */
    void restoreOldData(final ArrayList<DataWrapper> dataList) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (DBHandler.this) {
                        // A count of -1 means the count query failed, and then nothing is written.
                        if (getRecordCount() != -1) {
                            if (getRecordCount() >= 60000L) {
                                // With 60000 or more rows, DBHelper.trimOldRecords runs before the
                                // batch is inserted.
                                dbHelper.trimOldRecords(database);
                            }

                            database.beginTransaction();
                            try {
                                for (DataWrapper data : dataList) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("ts", data.ts);
                                    cv.put("type", data.type);
                                    cv.put("byte_data", data.byteData);
                                    database.insert("vdrtrace", null, cv);
                                    internalListener.onInsertOldData();
                                }

                                database.setTransactionSuccessful();
                            } catch (Exception ignored) {

                            } finally {
                                try {
                                    // Committing can throw SQLiteFullException when the disk is
                                    // full. That exception is swallowed here, so the batch is
                                    // silently lost.
                                    database.endTransaction();
                                } catch (SQLiteFullException ignored) {
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The row is written asynchronously on the handler's thread.
     */
    private void insertData(final String deviceType, final byte[] deviceData) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (DBHandler.this) {
                        if (getRecordCount() != -1) {
                            // Applies the same 60000-row trim threshold as restoreOldData, checked
                            // before every single insert.
                            if (getRecordCount() >= 60000L) {
                                dbHelper.trimOldRecords(database);
                            }

                            long currentTs = System.currentTimeMillis();
                            ContentValues cv = new ContentValues();
                            cv.put("ts", currentTs);
                            cv.put("type", deviceType);
                            cv.put("byte_data", deviceData);
                            database.insert("vdrtrace", null, cv);
                            internalListener.onInsertNewData();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns -1 if compiling or running the count query throws. Both writers treat -1 as a reason
     * to skip writing.
     */
    synchronized long getRecordCount() {
        long count = -1;
        try {
            SQLiteStatement statement = database.compileStatement("select count(*) from vdrtrace");
            if (null != statement) {
                count = statement.simpleQueryForLong();
            }
        } catch (Exception ignored) {
        }

        return count;
    }

    /**
     * A stored value of zero means no start time is set, so only the first new insert after that
     * records the current time.
     */
    void ensureStartTime() {
        if (TraceDateStore.getInstance(context).getStartTime() == 0) {
            TraceDateStore.getInstance(context).setStartTime(System.currentTimeMillis());
        }
    }
}
