package com.didi.soda.merchant.business.order;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.one.login.LoginFacade;
import com.didi.soda.merchant.business.account.common.model.Contractor;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.RpcCallback;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.PassportServer;
import com.didi.soda.merchant.stub.StubServers;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Signs the app in to a shop of the merchant API stand-in, and waits on the main looper. */
public final class OrdersTestSupport {

    private OrdersTestSupport() {
    }

    /** A shop on the stand-in with the given open status (1 open, 2 resting), signed in in the app. */
    public static AccountRoutes.ShopRecord signInToShop(String phone, int bizStatus) {
        LocalServers.start();
        // what the sign-in set-up does at the program's start
        LoginFacade.init(RuntimeEnvironment.getApplication());
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop(phone, "Noodle House");
        shop.bizStatus = bizStatus;
        Merchant merchant = new Merchant();
        merchant.setName(phone);
        merchant.setLogo(PassportServer.issueTicket(phone));
        final MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
        repo.setData(merchant);
        final boolean[] loaded = new boolean[1];
        repo.loadContractors(null, new RpcCallback() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onFailure(SFRpcException e) {
                throw new AssertionError("contractors: " + e.getMessage());
            }
        });
        await(() -> loaded[0]);
        Contractor contractor = repo.getMerchant().getContractors().get(0);
        repo.switchShop(contractor, contractor.getShops().get(contractor.getShops().size() - 1));
        repo.updateShopType(bizStatus);
        return shop;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
