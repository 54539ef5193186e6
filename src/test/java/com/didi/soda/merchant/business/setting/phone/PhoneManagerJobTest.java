package com.didi.soda.merchant.business.setting.phone;

import static org.junit.Assert.assertNotEquals;

import android.view.KeyEvent;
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

import java.util.Arrays;
import java.util.List;

/**
 * Shop phones from the program's start (设置, 门店电话): a number is added through the input
 * dialog and another removed after its confirm dialog, on the screen and on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneManagerJobTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void aPhoneNumberIsAddedAndRemoved() {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800000413", "Noodle House");
        StubServers.api().settings.of(shop).times.add(new String[]{"09:00", "21:00", ""});
        List<String> saved = StubServers.api().settings.of(shop).phones;
        saved.add("01062345678");
        MainActivity main = SettingSteps.openSettings("13800000413");
        SettingSteps.open(main, "门店电话");
        SettingSteps.waitFor(main, "01062345678");

        FromStart.click(SettingSteps.screen(main), "添加联系电话");
        SettingSteps.waitFor(main, "新建联系电话");
        // typed key by key: the popup's key listener keeps the digits
        EditText input = SettingSteps.views(SettingSteps.screen(main), EditText.class).get(0);
        int empty = FromStart.backgroundColour(FromStart.find(SettingSteps.screen(main), "提交"));
        for (char c : "13911112222".toCharArray()) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        // 提交, disabled while the box was empty, looks otherwise once a number is in
        assertNotEquals(empty, FromStart.backgroundColour(FromStart.find(SettingSteps.screen(main), "提交")));
        FromStart.click(SettingSteps.screen(main), "提交");
        FromStart.waitUntil(() -> saved.equals(Arrays.asList("01062345678", "13911112222")));
        SettingSteps.waitFor(main, "13911112222");

        SettingSteps.clickInRow(main, "01062345678", "删除");
        SettingSteps.waitFor(main, "确定要删除联系电话吗?");
        FromStart.click(SettingSteps.screen(main), "确定");
        FromStart.waitUntil(() -> saved.equals(Arrays.asList("13911112222")));
        FromStart.waitUntil(() -> FromStart.find(SettingSteps.screen(main), "01062345678") == null);
    }
}
