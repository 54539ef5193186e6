/*
 * Callback receiving an activity result's Intent together with the request code that produced it.
 */
package com.didi.soda.merchant.common.support;

import android.content.Intent;

public interface ActivityResultListener {
    void onResult(Intent data, int requestCode);
}
