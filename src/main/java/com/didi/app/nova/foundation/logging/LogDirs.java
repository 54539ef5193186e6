package com.didi.app.nova.foundation.logging;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class LogDirs {

    /**
     * Returns the directory {@code name} on external storage when it is mounted,
     * otherwise the app's private directory of that name.
     *
     * @param context the context used for the private directory
     * @param name directory name
     * @return the directory, or null on failure
     */
    public static File getLogDir(Context context, String name){

        String dirPath = null;
        try {
            // External storage is used whenever it is mounted. The private app directory is used
            // only otherwise.
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                dirPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + name;

            } else {
                dirPath = context.getDir(name, Context.MODE_PRIVATE).getAbsolutePath();
            }

            // new File drops the trailing separator again, so the result is the same directory.
            dirPath += File.separator;

            return  new File(dirPath);

        } catch (Exception e) {
            // Any failure, such as a null context on the private path, returns null, so callers
            // must check for it.
            return null;
        }
    }
}
