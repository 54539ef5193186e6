package com.didi.soda.merchant.business.setting.business.main.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Business hours from the program's start (drawer, 设置, 营业时间): three slots are added
 * with the picker's wheels, a fourth is refused, one is edited and one deleted, each saved on the
 * API stand-in and shown in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessHourJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    /** Waits for the picker (opened by the add button or a row's Edit), turns its wheels and confirms. */
    private static void pick(MainActivity main, int[] from, int[] to) {
        View screen = SettingSteps.screen(main);
        FromStart.waitUntil(() -> screen.findViewById(R.id.ll_picker_container) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup wheels = screen.findViewById(R.id.ll_picker_container);
        for (int tab = 0; tab < 2; tab++) {
            FromStart.click(screen, tab == 0 ? "开始时间" : "结束时间");
            for (int column = 0; column < 2; column++) {
                SettingSteps.turnWheel(wheels.getChildAt(column), from[tab * 2 + column], to[tab * 2 + column]);
            }
        }
        screen.findViewById(R.id.merchant_popup_btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void slotsAreAddedEditedDeletedAndAFourthIsRefused() {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800000411", "Noodle House");
        List<String[]> saved = StubServers.api().settings.of(shop).times;
        MainActivity main = SettingSteps.openSettings("13800000411");
        SettingSteps.open(main, "营业时间");
        // the shop's hours have loaded once the business-day row shows the days
        FromStart.waitUntil(() -> ((TextView) SettingSteps.screen(main).findViewById(R.id.tv_business_day_content)).length() > 0);

        int[][] slots = {{8, 0, 10, 0}, {11, 0, 13, 0}, {17, 0, 20, 0}};
        for (int i = 0; i < slots.length; i++) {
            FromStart.click(SettingSteps.screen(main), "添加营业时间");
            pick(main, new int[4], slots[i]);
            final int n = i + 1;
            FromStart.waitUntil(() -> saved.size() == n);
            SettingSteps.waitFor(main, String.format("%02d:00-%02d:00", slots[i][0], slots[i][2]));
        }

        // at three slots the add row is greyed out; a tap that still reaches it gets the picker's refusal
        assertFalse(SettingSteps.screen(main).findViewById(R.id.tv_add_business_hour).isEnabled());
        FromStart.click(SettingSteps.screen(main), "添加营业时间");
        pick(main, new int[4], new int[]{21, 0, 22, 0});
        assertEquals("营业时间最多设置三段", SettingSteps.lastToast());
        assertEquals(3, saved.size());
        SettingSteps.screen(main).findViewById(R.id.merchant_popup_btn_cancel).performClick();

        SettingSteps.clickInRow(main, "11:00-13:00", "编辑");
        pick(main, new int[]{11, 0, 13, 0}, new int[]{11, 3, 13, 3});
        FromStart.waitUntil(() -> "11:30".equals(saved.get(1)[0]));
        assertEquals("13:30", saved.get(1)[1]);
        SettingSteps.waitFor(main, "11:30-13:30");

        SettingSteps.clickInRow(main, "17:00-20:00", "删除");
        FromStart.waitUntil(() -> saved.size() == 2);
        FromStart.waitUntil(() -> FromStart.find(SettingSteps.screen(main), "17:00-20:00") == null);
        assertEquals("08:00", saved.get(0)[0]);
    }
}
