package com.didi.soda.merchant.business.setting;

import android.app.Application;

import com.didi.one.login.LoginFacade;
import com.didi.soda.merchant.business.account.common.model.Contractor;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.PassportServer;
import com.didi.soda.merchant.stub.StubServers;
import com.google.gson.Gson;

/**
 * A merchant signed in to a shop of the API stand-in, held in MerchantRepo as the sign-in leaves
 * it (name = phone, logo = ticket, the chosen shop).
 */
public final class SignedInShop {

    private SignedInShop() {
    }

    public static AccountRoutes.ShopRecord signIn(Application app, String phone) {
        LoginFacade.init(app);
        AccountRoutes.ShopRecord record = StubServers.api().accounts.addShop(phone, "Noodle House");
        Merchant merchant = new Merchant();
        merchant.setName(phone);
        merchant.setPhone(phone);
        merchant.setLogo(PassportServer.issueTicket(phone));
        MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
        repo.setData(merchant);
        Shop shop = new Gson().fromJson("{\"shopId\":\"" + record.shopId + "\",\"shopName\":\"Noodle House\"}", Shop.class);
        repo.switchShop(new Contractor(), shop);
        return record;
    }
}
