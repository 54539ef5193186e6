/*
 * Appends one timestamped line to a daily file in a ".DDMPL" folder on external storage when run.
 * It follows the same steps and line format as the file writer inside HawaiiLogger.log, with
 * "_passenger_" added to the file name. The caller supplies the message and a thread id; logTag is
 * read from HawaiiLogger at run time and must be non-empty.
 */
package com.didi.map.hawaii.logger;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

final class PassengerLogWriter
        implements Runnable
{
    final String log;
    /**
     * Stamped into the line prefix; it is whatever id the creator passed in, not the id of the
     * thread running this task.
     */
    final long threadId;

    PassengerLogWriter(String log, long threadId)
    {
        this.log = log;
        this.threadId = threadId;
    }

    @Override
    public void run()
    {
        try
        {
            // Both the shared tag and the message must be non-empty, otherwise nothing is written.
            if ((!TextUtils.isEmpty(HawaiiLogger.logTag)) && (!TextUtils.isEmpty(this.log)))
            {
                String text = Environment.getExternalStorageState();
                if (text.equals(Environment.MEDIA_MOUNTED))
                {
                    String path = Environment.getExternalStorageDirectory().toString() + "/.DDMPL/";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // With tag "drv" this is ".DDMPL/drv_sctx_hwi_passenger_" plus the yyyyMMdd
                    // stamp plus ".txt".
                    path = path + HawaiiLogger.logTag + "_sctx_hwi_passenger_" + HawaiiLogger.formatDate(System.currentTimeMillis()) + ".txt";
                    text = HawaiiLogger.formatTime(System.currentTimeMillis()) + "-" + this.threadId + " ";
                    FileOutputStream outputStream = null;
                    try
                    {
                        // Append mode keeps earlier lines of the same day.
                        outputStream = new FileOutputStream(new File(path), true);
                        OutputStreamWriter writer = new OutputStreamWriter(outputStream, "utf-8");
                        writer.write(text + this.log);
                        writer.write("\n");
                        writer.flush();
                        writer.close();
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        // Closing again after the writer's close is harmless, and any error from
                        // it is ignored.
                        if (outputStream != null)
                        {
                            try
                            {
                                outputStream.close();
                            }
                            catch (Throwable e) {}
                        }
                    }
                }
            }
            // The outer catch below swallows every Throwable, so a failed write ends the task
            // without reporting anything.
            return;
        }
        catch (Throwable e) {}
    }
}
