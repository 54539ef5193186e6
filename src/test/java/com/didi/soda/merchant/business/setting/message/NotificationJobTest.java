/*
 * Runs the notification settings through the whole program under Robolectric. The stub servers
 * start once for the class, each test seeds its own shop on the stub API and signs in by that
 * phone, and the program is closed after every test. The test follows the home tip through the
 * check page to the remind page. It then checks the repeat switch against the voice repo before
 * and after each of two clicks.
 */
package com.didi.soda.merchant.business.setting.message;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.SettingSteps;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.tts.MerchantTTSRepo;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notification settings from the program's start: the home page's "后台运行未开启 去检查" tip
 * asks, its "去设置" opens the page, and tapping the repeat-voice switch saves the new state in the
 * voice settings (and back again).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    /**
     * Started once for the whole class, before any test opens the program.
     */
    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    /**
     * Closing after each test keeps one run's screens from carrying into the next test's start.
     */
    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void repeatVoiceSwitchIsSaved() {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800000491", "Noodle House");
        // The shop gets one opening-hours span before the start: from, to, and an empty third
        // field.
        StubServers.api().settings.of(shop).times.add(new String[]{"09:00", "21:00", ""});
        MainActivity main = SettingSteps.start("13800000491");
        // The tip is only there once the home page has loaded, so its text is waited for before
        // the click.
        SettingSteps.waitFor(main, "后台运行未开启，可能收不到新订单提醒");
        FromStart.click(SettingSteps.screen(main), "去检查");
        SettingSteps.waitFor(main, "后台保持激活");
        SettingSteps.clickNear(main, "后台保持激活", "去设置");
        // The click only navigates, so the arrival is checked by the type of the page on top
        // rather than by a text.
        FromStart.waitUntil(() -> FromStart.top(main) instanceof SettingMessageRemindPage);

        MerchantTTSRepo voice = RepoAccess.getRepo(MerchantTTSRepo.class);
        // Read rather than assumed, so the test holds whichever state the repo starts in; the
        // second click brings it back to that state.
        boolean before = voice.isEnabled();
        CheckBox repeat = main.findViewById(R.id.cb_tts_play_cycle);
        assertEquals(before, repeat.isChecked());
        repeat.performClick();
        assertEquals(!before, voice.isEnabled());
        repeat.performClick();
        assertEquals(before, voice.isEnabled());
    }
}
