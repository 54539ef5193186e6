/*
 * Runs the meal-prep editor end to end against a shop whose avgProduceTime is 1200 seconds, shown
 * as 20 minutes. Values are typed into the page's first EditText and saved one at a time. Each
 * refused value is checked by the last toast and by the stub field still holding 1200. The
 * accepted value is checked on the stub and then on the settings page.
 */
package com.didi.soda.merchant.business.setting.serve_meal;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.business.setting.SettingSteps;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Meal-prep time from the program's start (设置 shows it, 出餐时间 edits it): 61 and 2 minutes
 * are refused with their warnings and nothing is sent, 15 minutes is saved (in seconds) and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ServeMealJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void mealPrepTimeIsSavedAndAnOutOfRangeOneRefused() {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800000414", "Noodle House");
        StubServers.api().settings.of(shop).times.add(new String[]{"09:00", "21:00", ""});
        shop.avgProduceTime = 1200;
        MainActivity main = SettingSteps.openSettings("13800000414");
        // 1200 s / 60 = 20, so this text proves the stored time has loaded before the editor
        // opens.
        SettingSteps.waitFor(main, "20分钟");
        SettingSteps.open(main, "出餐时间");
        EditText minutes = SettingSteps.views(SettingSteps.screen(main), EditText.class).get(0);

        // 61 lies one above the 60-minute upper bound and 2 one below the 3-minute lower bound, so
        // each value probes one bound.
        minutes.setText("61");
        FromStart.click(SettingSteps.screen(main), "保存");
        assertEquals("最多60分钟", SettingSteps.lastToast());
        minutes.setText("2");
        FromStart.click(SettingSteps.screen(main), "保存");
        assertEquals("最少3分钟", SettingSteps.lastToast());
        // Still 1200, so neither refused value reached the stub.
        assertEquals(1200, shop.avgProduceTime);

        minutes.setText("15");
        FromStart.click(SettingSteps.screen(main), "保存");
        // 15 minutes are stored as 15 × 60 = 900 seconds. The value is polled because the stub may
        // be updated after the click returns.
        FromStart.waitUntil(() -> shop.avgProduceTime == 900);
        SettingSteps.waitFor(main, "15分钟");
    }
}
