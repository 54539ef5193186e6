/*
 * Builds the shop list from the merchant stored in the repository when the presenter is created.
 * For each contractor it adds a HeaderItem followed by one ContentItem per shop, and marks the
 * shop equal to the repository's current shop. It then passes the flat list to the logic view.
 */
package com.didi.soda.merchant.business.account.shop.select.component;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.support.view.recyclerview.binder.BinderListener;
import com.didi.soda.merchant.business.account.common.model.Contractor;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;

import java.util.ArrayList;
import java.util.List;

class ShopsPresenter extends Contract.Presenter {

    @Override
    public void onCreate() {
        MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
        List<BinderListener> list = new ArrayList<>();
        Merchant merchant = repo.getMerchant();
        if (merchant == null) {
            // With no merchant, setItems is skipped and the view gets no items.
            return;
        }
        for (Contractor contractor : merchant.getContractors()) {
            list.add(new Contract.HeaderItem(contractor.getContractorName(), contractor.getLogo()));
            if (contractor.getShops() != null) {
                for (Shop shop : contractor.getShops()) {
                    boolean isCurrent = repo.getShop() != null && shop.equals(repo.getShop());
                    list.add(new Contract.ContentItem(shop.getShopName(), contractor, shop, isCurrent));
                }
            } else {
                // A contractor with null shops still gets its header row, followed by an empty
                // content section.
                LoggerProvider.getLogger("ShopsPresenter").warn(contractor.getContractorName() + " shops is null");
            }
        }
        getLogicView().setItems(list);
    }


}
