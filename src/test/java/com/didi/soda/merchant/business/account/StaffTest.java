package com.didi.soda.merchant.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.permission.create.CreateAccountPage;
import com.didi.soda.merchant.business.account.permission.main.PermissionsPage;
import com.didi.soda.router.Router;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The staff page lists the shop's accounts; a new account needs a name and is created as staff. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShopsJobs.startServers();
    }

    @Test
    public void listsAccountsAndCreatesOne() throws Exception {
        ShopsJobs jobs = new ShopsJobs();
        new PermissionsPage();
        new CreateAccountPage();
        Router.request().path("permissions").open();
        jobs.until(() -> jobs.shows(ShopsJobs.PHONE));

        jobs.activity.findViewById(R.id.btn_go_create_account).performClick();
        jobs.until(() -> jobs.activity.findViewById(R.id.et_account_phone) != null);
        EditText phone = jobs.activity.findViewById(R.id.et_account_phone);
        phone.setText("13900139000");
        // a missing name is refused: nothing is sent
        jobs.activity.findViewById(R.id.btn_create_account_submit).performClick();
        ShopsJobs.settle();
        assertFalse(jobs.shop.staff.containsKey("13900139000"));

        ((EditText) jobs.activity.findViewById(R.id.et_account_name)).setText("小王");
        jobs.activity.findViewById(R.id.btn_create_account_submit).performClick();
        jobs.until(() -> jobs.shop.staff.containsKey("13900139000"));
        assertEquals(2, jobs.shop.staff.get("13900139000").role);
        assertEquals("小王", jobs.shop.staff.get("13900139000").name);
    }
}
