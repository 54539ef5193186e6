/*
 * Reads a text file into a list of lines without line terminators, decoding with a named charset
 * when one is given. It returns null both when the file is absent and when reading fails, so
 * callers cannot tell these apart; an empty file gives an empty list.
 */
package com.didi.soda.merchant.common.util;

import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TextFileUtils {

    public static List<String> readLines(File file) {
        // No charset means the platform default is used.
        return readLines(file, null);
    }

    public static List<String> readLines(File file, String charsetName) {
        BufferedReader reader = null;
        List<String> lines = null;
        try {
            if (FileUtils2.fileExists(file)) {
                lines = new ArrayList<String>();
                // A null or empty name picks the platform default; an unknown name throws
                // UnsupportedEncodingException, which is caught below and turned into a null
                // return.
                if (TextUtils.isEmpty(charsetName)) {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                } else {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
                }
                String line = null;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing runs on success and failure alike; a close error is only logged and does not
            // change the returned value.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }

}
