/*
 * Callback that receives an activity result's request code, result code and data Bundle.
 */
package com.didi.one.login;

import android.os.Bundle;

public interface ActivityResultCallback {
    public void onActivityResult(int requestCode, int resultCode, Bundle data);
}
