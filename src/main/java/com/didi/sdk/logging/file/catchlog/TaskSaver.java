/*
 * Keeps at most one upload resume record, stored as Gson JSON under a single key in a private
 * SharedPreferences file. All three methods are static synchronized, so saves, clears and restores
 * from different upload threads run one at a time.
 */
package com.didi.sdk.logging.file.catchlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.logging.file.LogWriter;
import com.google.gson.Gson;

public class TaskSaver {

    public static synchronized void saveTask(UploadTask taskEntity) {
        if (taskEntity != null && taskEntity.isValid()) {
            Context appContext = AppContextUtil.getApplication().getApplicationContext();
            if (appContext != null) {
                SharedPreferences sp = appContext.getSharedPreferences("tasksaver_name", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Clearing before putting keeps only the newest record, and commit writes
                // synchronously, so the record exists before the slice request starts.
                editor.clear();
                Gson gson = new Gson();
                String taskJson = gson.toJson(taskEntity);
                LogWriter.log("save unsuccess task, task = " + taskJson);
                editor.putString("task_key", taskJson);
                editor.commit();
            }
        }

    }

    /**
     * Removes every key in the preferences file, not only the task entry.
     */
    public static synchronized void clearTask() {
        Context appContext = AppContextUtil.getApplication().getApplicationContext();
        if (appContext != null) {
            SharedPreferences sp = appContext.getSharedPreferences("tasksaver_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        }

    }

    /**
     * Returns null when nothing is stored or the stored JSON does not describe a valid task.
     */
    public static synchronized UploadTask restoreTask() {
        UploadTask taskEntity = null;
        Context appContext = AppContextUtil.getApplication().getApplicationContext();
        if (appContext != null) {
            SharedPreferences sp = appContext.getSharedPreferences("tasksaver_name", Context.MODE_PRIVATE);
            String taskJson = sp.getString("task_key", "");
            LogWriter.log("restore task = " + taskJson);
            if (!TextUtils.isEmpty(taskJson)) {
                Gson gson = new Gson();
                taskEntity = gson.fromJson(taskJson, UploadTask.class);
                if (taskEntity == null || !taskEntity.isValid()) {
                    taskEntity = null;
                }
            }
        }

        return taskEntity;
    }
}
