/*
 * Tracks a running state through two marker files in the app's files directory, run.pid and
 * stop.lock. isRunning does the work, and it can delete or rename files and start a restore.
 * markRunning and clearRunning both call it first, so they can change state on disk too. A null
 * context leaves both paths null, and then every method does nothing and reports not running.
 */
package com.igexin.sdk.pid;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.io.File;
import java.io.IOException;

public class RunStateFile {

  private String runPidPath;
  private String stopLockPath;
  private Context context;

  public RunStateFile(Context context) {
    if (context != null) {
      this.context = context;
      runPidPath = context.getFilesDir().getPath() + "/run.pid";
      stopLockPath = context.getFilesDir().getPath() + "/stop.lock";
    }
    // hot patch marker, never executed
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable ignored) {
      }
    }
  }

  public void markRunning() {
    if (!isRunning() && runPidPath != null) {
      File file = new File(runPidPath);
      try {
        file.createNewFile();
      } catch (IOException ignored) {
      }
    }
  }

  public void clearRunning() {
    if (isRunning() && runPidPath != null) {
      new File(runPidPath).delete();
    }
  }

  /**
   * When run.pid exists, any leftover stop.lock is deleted and true is returned. Otherwise an
   * existing stop.lock is renamed to run.pid, and only a successful rename runs RestoreHandler and
   * returns true.
   */
  public boolean isRunning() {

    boolean isRunning = false;

    File pidFile = null;
    if (runPidPath != null) {
      pidFile = new File(runPidPath);
    }

    File lockFile = null;
    if (stopLockPath != null) {
      lockFile = new File(stopLockPath);
    }

    if (pidFile != null && pidFile.exists()) {

      if (lockFile != null && lockFile.exists()) {
        lockFile.delete();
      }

      isRunning = true;
    } else if (lockFile != null && lockFile.exists()) {
      // a stop lock turned back into the run pid file restores the running state
      boolean success = lockFile.renameTo(new File(runPidPath));

      if (success) {
        new RestoreHandler(context).handle();

        isRunning = true;
      } else {
        isRunning = false;
      }
    }

    return isRunning;
  }

}
