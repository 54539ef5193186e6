/*
 * Keeps one app-wide progress dialog fragment in a static field. show first dismisses any current
 * dialog, then sets the message and cancelability and shows the fragment on the given activity.
 * dismiss closes the fragment and swaps in a new one. Both methods synchronize on the class and
 * print errors instead of throwing them.
 */
package com.didi.one.login.view;

import android.support.v4.app.FragmentActivity;

import com.didi.hotpatch.Hack;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

public class ProgressDialogUtil {

  private static ProgressDialogFragment dialog = new ProgressDialogFragment();

  static {
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }

  public static synchronized void show(FragmentActivity activity,
      String msg, boolean cancelable) {
    dismiss();

    // A dismissed fragment is replaced by a fresh one, so this show is skipped only if the
    // earlier dismiss failed.
    if (activity == null || dialog.isAdded()) {
      return;
    }

    try {
      dialog.setContent(msg, cancelable);
      dialog.show(activity.getSupportFragmentManager(), null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static synchronized void dismiss() {
    if (!dialog.isAdded()) {
      return;
    }

    try {
      dialog.dismiss();
      // The fresh instance is what lets the next show add a fragment again; if dismiss throws, the
      // old instance stays.
      dialog = new ProgressDialogFragment();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
