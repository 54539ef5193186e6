/*
 * Shows two toasts through ToastUtils and checks through ShadowToast that the second cancels the
 * first and uses the custom layout with its message and its icon. The main looper is idled after
 * each call so the toast work posted to it has run before the toast is read.
 */
package com.didi.soda.merchant.common.widget.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.soda.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilsTest {

    @Test
    public void theNewestToastReplacesTheOneShowingAndCarriesItsIcon() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.showWarning(app, "Printer offline");
        shadowOf(Looper.getMainLooper()).idle();
        // Kept so its cancelled state can be checked after the next toast.
        Toast first = ShadowToast.getLatestToast();

        // This overload takes a string resource id, and the shown text is compared against the
        // resolved string below.
        ToastUtils.showSuccess(app, R.string.merchant_common_no_more_data);
        shadowOf(Looper.getMainLooper()).idle();
        Toast latest = ShadowToast.getLatestToast();

        // The earlier toast is cancelled once the newer one shows.
        assertEquals(true, shadowOf(first).isCancelled());
        View view = latest.getView();
        assertEquals(app.getString(R.string.merchant_common_no_more_data),
                ((TextView) view.findViewById(R.id.tv_msg)).getText().toString());
        // The icon view is visible on the success toast.
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_icon).getVisibility());
        // Both toasts were shown, so the first was cancelled rather than skipped.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
