/*
 * Keeps one empty marker file, init.pid, in the app's files directory. The constructor fixes its
 * path, create makes the file only when it is absent, and pidFileExists reports whether it is
 * there. With a null context the path stays null, so create does nothing and pidFileExists returns
 * false.
 */
package com.igexin.sdk.pid;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.File;
import java.io.IOException;

public class InitPidFile {

  private String pidFilePath;

  public InitPidFile(Context context) {
    if (context != null) {
      pidFilePath = context.getFilesDir().getPath() + "/init.pid";
    }
    // hot patch marker, never executed
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable ignored) {
      }
    }
  }

  public void create() {
    if (!pidFileExists() && pidFilePath != null) {
      File file = new File(pidFilePath);
      try {
        file.createNewFile();
      } catch (IOException ignored) {
      }
    }
  }

  public boolean pidFileExists() {
    return pidFilePath != null && new File(pidFilePath).exists();
  }
}
