/*
 * Checks that OrderRepo skips an unforced list refresh made right after a fetch and that a forced
 * refresh fetches again. Fetches are counted in the stub API's request log by the daily-orders
 * path, always relative to a baseline taken after sign-in. A refresh with a callback makes the
 * first fetch. An unforced refresh plus a short wait must add nothing, and a forced refresh must
 * add exactly one. Servers start once for the class, and services are released after it.
 */
package com.didi.soda.merchant.business.order.common.repo;

import static com.didi.soda.merchant.FromStart.waitUntil;
import static org.junit.Assert.assertEquals;

import com.didi.soda.merchant.business.order.OrdersTestSupport;
import com.didi.soda.merchant.business.order.common.model.OrderListResult;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * OrderRepo's polling rule against the merchant API stand-in: an unforced refresh waits out
 * AppConfig's polling interval. (Its auto-confirm branch, open shop or resting, runs from the
 * program's start in HomeJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRepoTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @AfterClass
    public static void release() {
        OrdersTestSupport.releaseServices();
    }

    /**
     * Counts every logged request whose line ends with the path, so only the difference from a
     * baseline means anything.
     */
    private int count(String path) {
        int n = 0;
        for (String line : StubServers.api().requestLog()) {
            if (line.endsWith(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void unforcedRefreshWaitsForThePollingInterval() {
        OrdersTestSupport.signInToShop("13700000003", 2);
        OrderRepo repo = RepoAccess.getRepo(OrderRepo.class);
        // The baseline is taken after sign-in, so fetches made while signing in are not counted.
        int before = count("/bench/order/dailyOrders");

        // A one-element array, because the anonymous callback can only capture an effectively
        // final local; waitUntil polls the flag it sets.
        final boolean[] refreshed = new boolean[1];
        repo.refreshOrderListWithCallback(null, new BaseRpcCallback<OrderListResult>() {
            @Override
            public void onRpcSuccess(OrderListResult result) {
                refreshed[0] = true;
            }
        });
        waitUntil(() -> refreshed[0]);
        // false: an unforced refresh, made while the previous fetch is only moments old.
        repo.refreshOrderList(null, false);
        // 300 ms gives a fetch that would wrongly start the time to reach the log; waitUntil polls
        // the clock instead of sleeping.
        long settle = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > settle);

        // AppConfig's polling interval (30 s by default) has not passed, so no second fetch
        assertEquals(before + 1, count("/bench/order/dailyOrders"));
        // true forces the fetch past the interval, so the count must reach baseline + 2.
        repo.refreshOrderList(null, true);
        waitUntil(() -> count("/bench/order/dailyOrders") == before + 2);
    }
}
