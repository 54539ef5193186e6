package com.didi.soda.merchant.business.setting.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.setting.SignedInShop;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-out from the settings home page: the row asks first, and only the confirm button signs the
 * merchant out.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void logoutAsksAndThenSignsOut() {
        SignedInShop.signIn(RuntimeEnvironment.getApplication(), "13900000071");
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        activity.createHost().addController(new SettingHomePage());
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<TextView> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        TextView title = null;
        for (TextView t : texts) {
            if ("Sign out of this account?".contentEquals(t.getText())) {
                title = t;
            }
        }
        assertNotNull(title);
        assertTrue(RepoAccess.getRepo(MerchantRepo.class).isLoggedIn());

        // the dialog's buttons follow its title: cancel on the left, confirm on the right
        TextView confirm = null;
        for (TextView t : texts.subList(texts.indexOf(title) + 1, texts.size())) {
            if (t.hasOnClickListeners() || t.isClickable()) {
                confirm = t;
            }
        }
        assertNotNull(texts.toString(), confirm);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RepoAccess.getRepo(MerchantRepo.class).isLoggedIn());
    }
}
