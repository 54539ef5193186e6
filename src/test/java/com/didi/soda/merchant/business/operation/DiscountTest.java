package com.didi.soda.merchant.business.operation;

import static org.junit.Assert.assertEquals;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.ShopsJobs;
import com.didi.soda.merchant.business.operation.common.model.DiscountParams;
import com.didi.soda.merchant.business.operation.common.repo.OperationRepo;
import com.didi.soda.merchant.business.operation.common.util.TimeUtils;
import com.didi.soda.merchant.business.operation.self.main.ActiveEntrancePage;
import com.didi.soda.merchant.common.net.GsonUtil;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.OperationRoutes;
import com.didi.soda.merchant.stub.StubServers;
import com.didi.soda.router.Router;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A discount with two rules is created as the create page sends it, shows in the list and is stopped there. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShopsJobs.startServers();
    }

    @Test
    public void discountIsCreatedListedAndStopped() throws Exception {
        ShopsJobs jobs = new ShopsJobs();
        DiscountParams params = new DiscountParams();
        params.actName = "满减活动";
        params.startTime = TimeUtils.parseTimestamp("2020年01月01日");
        params.endTime = TimeUtils.parseTimestamp("2099年12月31日") + TimeUtils.LAST_SECOND_OF_DAY;
        params.rules.add(rule(3000, 500));
        params.rules.add(rule(5000, 1000));
        RepoAccess.getRepo(OperationRepo.class).createActive(null, "threshold_rebate", GsonUtil.toJson(params), o -> { });
        List<OperationRoutes.Activity> acts = StubServers.api().operations.activities(jobs.shop.shopId);
        jobs.until(() -> acts.size() == 1 || StubServers.api().operations.activities(jobs.shop.shopId).size() == 1);

        new ActiveEntrancePage();
        Router.request().path("operate").open();
        jobs.until(() -> jobs.activity.findViewById(R.id.merchant_ll_active_discount) != null);
        jobs.activity.findViewById(R.id.merchant_ll_active_discount).performClick();
        jobs.until(() -> jobs.shows("终止"));

        jobs.click("终止");
        jobs.until(() -> jobs.shows("终止以后将不可以再次激活"));
        jobs.click("OK");
        OperationRoutes.Activity act = StubServers.api().operations.activities(jobs.shop.shopId).get(0);
        jobs.until(() -> act.terminated);
        assertEquals(2, act.param.getAsJsonArray("rule").size());
        jobs.until(() -> jobs.shows("已终止"));
    }

    private static DiscountParams.DiscountRule rule(long fill, long cut) {
        DiscountParams.DiscountRule r = new DiscountParams.DiscountRule();
        r.fill = fill;
        r.cut = cut;
        return r;
    }
}
