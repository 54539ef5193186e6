package com.didi.soda.merchant.business.operation;

import static org.junit.Assert.assertEquals;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.ShopsJobs;
import com.didi.soda.merchant.business.operation.common.model.SpecialPriceParam;
import com.didi.soda.merchant.business.operation.common.repo.OperationRepo;
import com.didi.soda.merchant.business.operation.common.util.TimeUtils;
import com.didi.soda.merchant.business.operation.self.main.ActiveEntrancePage;
import com.didi.soda.merchant.common.net.GsonUtil;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.OperationRoutes;
import com.didi.soda.merchant.stub.StubServers;
import com.didi.soda.router.Router;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A special price for a dish is created as the create page sends it, shows in the list and is stopped there. */
@RunWith(RobolectricTestRunner.class)
public class SpecialPriceTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShopsJobs.startServers();
    }

    @Test
    public void discountIsCreatedListedAndStopped() throws Exception {
        ShopsJobs jobs = new ShopsJobs();
        DishRoutes.Category hot = StubServers.api().dishes.addCategory(jobs.shop.shopId, "热菜");
        String itemId = StubServers.api().dishes.addDish(jobs.shop.shopId, hot.cateId, "宫保鸡丁", 1800);
        SpecialPriceParam params = new SpecialPriceParam();
        params.actName = "特价菜";
        params.startTime = TimeUtils.parseTimestamp("2020年01月01日");
        params.endTime = TimeUtils.parseTimestamp("2099年12月31日") + TimeUtils.LAST_SECOND_OF_DAY;
        SpecialPriceParam.SpecialRule rule = new SpecialPriceParam.SpecialRule();
        rule.itemId = itemId;
        rule.maxOrderSale = 1;
        rule.maxDaySale = 10;
        rule.startTime = params.startTime;
        rule.endTime = params.endTime;
        SpecialPriceParam.SkuInfo sku = new SpecialPriceParam.SkuInfo();
        sku.skuId = itemId;
        sku.price = 990;
        rule.skuInfos.add(sku);
        params.rules.add(rule);
        RepoAccess.getRepo(OperationRepo.class).createSpecialItem(null, GsonUtil.toJson(params), o -> { });
        List<OperationRoutes.Activity> acts = StubServers.api().operations.activities(jobs.shop.shopId);
        jobs.until(() -> acts.size() == 1 || StubServers.api().operations.activities(jobs.shop.shopId).size() == 1);

        new ActiveEntrancePage();
        Router.request().path("operate").open();
        jobs.until(() -> jobs.activity.findViewById(R.id.merchant_ll_active_special_price) != null);
        jobs.activity.findViewById(R.id.merchant_ll_active_special_price).performClick();
        jobs.until(() -> jobs.shows("终止"));

        jobs.click("终止");
        jobs.until(() -> jobs.shows("终止以后将不可以再次激活"));
        jobs.click("OK");
        OperationRoutes.Activity act = StubServers.api().operations.activities(jobs.shop.shopId).get(0);
        jobs.until(() -> act.terminated);
        assertEquals(990, act.param.getAsJsonArray("rule").get(0).getAsJsonObject().getAsJsonArray("skuInfo").get(0).getAsJsonObject().get("price").getAsLong());
        jobs.until(() -> jobs.shows("已终止"));
    }
}
