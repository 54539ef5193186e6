package com.didi.soda.merchant.business.account.common.repo;

import static com.didi.soda.merchant.FromStart.waitUntil;
import static org.junit.Assert.assertEquals;

import com.didi.soda.merchant.business.home.common.model.ShopFunctionsEntity;
import com.didi.soda.merchant.business.order.OrdersTestSupport;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.PassportServer;
import com.didi.soda.merchant.stub.StubServers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's functions come from the merchant API (/common/sidebar/get, through MerchantRepo and
 * FetchShopFunctionsTask): a refused request shows the built-in list and is tried again on the next
 * fetch; once the server's list has come, later fetches send nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopFunctionsTest {

    private static int sidebarRequests() {
        int n = 0;
        for (String line : StubServers.api().requestLog()) {
            if (line.endsWith("/common/sidebar/get")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void serverListAfterARefusedFetch() {
        String phone = "13800007777";
        OrdersTestSupport.signInToShop(phone, 1);
        MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
        List<List<ShopFunctionsEntity.FuncItem>> shown = new ArrayList<>();
        repo.observeFunctions(null, shown::add);
        waitUntil(() -> shown.size() == 1);

        // switching shop fetches again; the server refuses the signed-out ticket
        PassportServer.revoke(repo.getMerchant().getLogo());
        repo.switchShop(repo.getContractor(), repo.getShop());
        waitUntil(() -> shown.size() == 2);
        assertEquals("sodamerchant://merchant.example/operate", shown.get(1).get(0).url);

        repo.getMerchant().setLogo(PassportServer.issueTicket(phone));
        int before = sidebarRequests();
        repo.fetchShopFunctions();
        waitUntil(() -> shown.size() == 3);
        assertEquals("sodamerchant://router.example/operate", shown.get(2).get(0).url);
        assertEquals("权限", shown.get(2).get(3).name);

        repo.fetchShopFunctions();
        assertEquals(before + 1, sidebarRequests());
    }
}
