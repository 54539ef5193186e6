package com.didi.soda.merchant.business.setting.main;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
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
 * The settings home page from the program's start (drawer, 设置) shows the shop's hours and
 * meal-prep time from the API stand-in, the printer state and the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingHomeJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void homeShowsHoursMealTimePrinterAndAccount() {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800000431", "Noodle House");
        StubServers.api().settings.of(shop).times.add(new String[]{"09:00", "14:00", ""});
        StubServers.api().settings.of(shop).times.add(new String[]{"17:00", "21:00", ""});
        shop.avgProduceTime = 1200;

        MainActivity main = SettingSteps.openSettings("13800000431");
        SettingSteps.waitFor(main, "20分钟");
        assertEquals("09:00-14:00、17:00-21:00", text(main, R.id.tv_biz_time));
        assertEquals("13800000431", text(main, R.id.tv_account));
        // no printer has been chosen yet: the row names none and shows no error mark
        assertEquals("", text(main, R.id.tv_printer));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
