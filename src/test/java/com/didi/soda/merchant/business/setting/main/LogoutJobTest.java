package com.didi.soda.merchant.business.setting.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.didi.one.login.LoginFacade;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.setting.SettingSteps;
import com.didi.soda.merchant.common.activity.SplashActivity;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.LocalServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Sign-out from the settings home page, reached from the program's start: the row asks first,
 * cancel keeps the merchant signed in, and the confirm button signs the merchant out and starts
 * the app over at its launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void logoutAsksAndThenSignsOut() {
        MainActivity main = SettingSteps.openSettings("13800000471");
        assertTrue(RepoAccess.getRepo(MerchantRepo.class).isLoggedIn());

        FromStart.click(SettingSteps.screen(main), "退出登录");
        SettingSteps.waitFor(main, "您确定退出登录吗？");
        FromStart.click(SettingSteps.screen(main), "取消");
        assertTrue(RepoAccess.getRepo(MerchantRepo.class).isLoggedIn());

        FromStart.click(SettingSteps.screen(main), "退出登录");
        SettingSteps.waitFor(main, "您确定退出登录吗？");
        FromStart.click(SettingSteps.screen(main), "确定");
        FromStart.waitUntil(() -> !RepoAccess.getRepo(MerchantRepo.class).isLoggedIn());
        assertFalse(LoginFacade.isLoggedIn());
        // the app starts over at its launcher screen
        FromStart.waitUntil(main::isFinishing);
        Intent next;
        do {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !SplashActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
    }
}
