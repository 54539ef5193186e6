package com.didi.soda.merchant.business.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.ShopsJobs;
import com.didi.soda.merchant.business.operation.self.main.ActiveEntrancePage;
import com.didi.soda.merchant.common.widget.DecimalEditText;
import com.didi.soda.merchant.stub.StubServers;
import com.didi.soda.router.Router;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The create page refuses a rule whose cut is not below its threshold; nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class DiscountRuleTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShopsJobs.startServers();
    }

    @Test
    public void cutNotBelowThresholdIsRefused() throws Exception {
        ShopsJobs jobs = new ShopsJobs();
        new ActiveEntrancePage();
        Router.request().path("operate").open();
        jobs.until(() -> jobs.activity.findViewById(R.id.merchant_ll_active_discount) != null);
        jobs.activity.findViewById(R.id.merchant_ll_active_discount).performClick();
        jobs.until(() -> jobs.activity.findViewById(R.id.btn_go_create_discount_activity) != null
                && jobs.activity.findViewById(R.id.btn_go_create_discount_activity).isShown());
        jobs.activity.findViewById(R.id.btn_go_create_discount_activity).performClick();
        List<DecimalEditText> fields = new ArrayList<>();
        jobs.until(() -> collect(jobs.activity.getWindow().getDecorView(), fields).size() >= 2);

        fields.get(0).setText("10");
        fields.get(1).setText("20");
        jobs.click("提交");
        ShopsJobs.settle();

        assertEquals("第1项规则减价格不得大于满价格", jobs.toast());
        assertTrue(StubServers.api().operations.activities(jobs.shop.shopId).isEmpty());
    }

    private static List<DecimalEditText> collect(View v, List<DecimalEditText> out) {
        if (v instanceof DecimalEditText && v.isShown() && !out.contains(v)) {
            out.add((DecimalEditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
