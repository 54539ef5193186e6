/*
 * Builds a one-line log description of the files found for one file-name pattern.
 */
package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

import java.io.File;

public class FileCollectLogEntity {
    private File[] files;
    private StringBuilder fileNames;
    private String regex;

    public FileCollectLogEntity(File[] files, String regex) {
        this.files = files;
        // Each name is followed by a comma, giving "a.log,b.log,"; a null or empty array is shown
        // as the text null.
        if (files != null && files.length != 0) {
            this.fileNames = new StringBuilder();
            File[] fileArray = files;
            int fileCount = files.length;

            for(int index = 0; index < fileCount; ++index) {
                File file = fileArray[index];
                this.fileNames.append(file.getName());
                this.fileNames.append(",");
            }
        } else {
            this.fileNames = new StringBuilder("null");
        }

        this.regex = regex;
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(this.regex) ? "FileCollectLogEntity{files=" + this.fileNames.toString() + '}' : "FileCollectLogEntity{files=" + this.fileNames.toString() + ", reg='" + this.regex + '\'' + '}';
    }
}
