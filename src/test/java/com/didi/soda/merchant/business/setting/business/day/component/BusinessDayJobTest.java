/*
 * Seeds a shop with one business-hour slot on the stub API and signs in as it. The test goes
 * through settings to business hours, then business days, and unticks Saturday and Sunday. It
 * saves and then waits until the shop's stored days read Monday to Friday on and the weekend off.
 */
package com.didi.soda.merchant.business.setting.business.day.component;


import android.view.View;
import android.widget.CheckBox;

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

import java.util.Arrays;
import java.util.List;

/**
 * Business days from the program's start (设置, 营业时间, 营业天数): Saturday and Sunday
 * are unticked and the days are saved on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessDayJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        // Closes the app after each test, so the next one starts from launch again.
        FromStart.close();
    }

    @Test
    public void businessDaysAreSaved() {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800000412", "Noodle House");
        StubServers.api().settings.of(shop).times.add(new String[]{"09:00", "21:00", ""});
        // The final wait reads this same list again and again, so it passes once the save changes
        // this list.
        List<Integer> saved = StubServers.api().settings.of(shop).days;
        MainActivity main = SettingSteps.openSettings("13800000412");
        SettingSteps.open(main, "营业时间");
        SettingSteps.open(main, "营业天数");

        for (String day : new String[]{"每周六", "每周日"}) {
            View row = FromStart.find(SettingSteps.screen(main), day);
            // The CheckBox is looked up among the visible views of the row that holds the day's
            // label.
            CheckBox box = SettingSteps.views((View) row.getParent(), CheckBox.class).get(0);
            // Waiting until the box is ticked ensures the click unticks the day rather than
            // ticking a box that has not loaded yet.
            FromStart.waitUntil(box::isChecked);
            box.performClick();
        }
        FromStart.click(SettingSteps.screen(main), "保存");
        // Seven flags in week order, where the 6th and 7th are Saturday and Sunday.
        FromStart.waitUntil(() -> saved.equals(Arrays.asList(1, 1, 1, 1, 1, 0, 0)));
    }
}
