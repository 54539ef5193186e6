package com.didi.soda.merchant.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.permission.create.CreateAccountPage;
import com.didi.soda.merchant.business.account.permission.main.PermissionsPage;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the drawer's "权限": the staff page lists the shop's accounts; a new account needs a name and is created as staff. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @Test
    public void listsAccountsAndCreatesOne() throws Exception {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800138104", "老街小馆");
        MainActivity main = ShopsJobs.signInToHome("13800138104");
        FromStart.openFunction(main, "权限");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof PermissionsPage && ShopsJobs.shows(main, "13800138104"));
        assertTrue(ShopsJobs.shows(main, main.getString(R.string.merchant_permissions_management_admin_summary)));

        FromStart.click(ShopsJobs.screen(main), main.getString(R.string.merchant_shops_create_account));
        FromStart.waitUntil(() -> FromStart.top(main) instanceof CreateAccountPage);
        ((EditText) main.findViewById(R.id.et_account_phone)).setText("13900139000");
        // a missing name is refused: nothing is sent
        ShopsJobs.tap(main, R.id.btn_create_account_submit);
        assertEquals(main.getString(R.string.merchant_account_name_submit_error), ShopsJobs.toast());
        assertFalse(shop.staff.containsKey("13900139000"));

        ((EditText) main.findViewById(R.id.et_account_name)).setText("小王");
        ShopsJobs.tap(main, R.id.btn_create_account_submit);
        FromStart.waitUntil(() -> FromStart.top(main) instanceof PermissionsPage && ShopsJobs.shows(main, "小王"));
        assertEquals(AccountRoutes.ROLE_STAFF, shop.staff.get("13900139000").role);
        assertEquals("小王", shop.staff.get("13900139000").name);
        assertTrue(ShopsJobs.shows(main, "13900139000"));
    }
}
