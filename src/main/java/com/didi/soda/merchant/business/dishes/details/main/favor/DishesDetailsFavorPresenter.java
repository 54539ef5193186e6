/*
 * Holds the dish's current favor list and keeps it in step with edits made in the view.
 * updateFavors replaces the list, ignoring null, and flags the stock repo only when asked.
 * removeFavor always flags it. joinFavorTagIds flattens every tag of every favor into one
 * comma-separated string.
 */
package com.didi.soda.merchant.business.dishes.details.main.favor;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.merchant.business.dishes.common.model.FavorInfo;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;

import java.util.ArrayList;
import java.util.List;

class DishesDetailsFavorPresenter extends MvpPresenter<DishesDetailsFavorView> {

    private List<FavorInfo> favors = new ArrayList<>();

    void updateFavors(List<FavorInfo> favorInfo, Boolean needUpdateRepo) {
        if (favorInfo != null) {
            // The list is stored by reference, not copied.
            this.favors = favorInfo;
            if (needUpdateRepo) {
                notifyStockRepo();
            }
        }
    }

    void removeFavor(FavorInfo favor) {
        favors.remove(favor);
        notifyStockRepo();
    }

    List<FavorInfo> getFavors(){
        return favors;
    }

    String joinFavorTagIds(){
        String ids = "";
        if (favors != null && !favors.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (FavorInfo favor : favors) {
                if(favor!= null && favor.getFavorTags() != null && !favor.getFavorTags().isEmpty()){
                    for (FavorInfo.FavorTag tag : favor.getFavorTags()) {
                        stringBuilder.append(tag.getTagID()).append(",");
                    }
                }
            }
            // Trims the trailing comma. For example, tags 3 and 7 build "3,7," and return "3,7".
            // Favors with no tags add nothing, so the result can be empty.
            ids = stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
        }
        return ids;
    }

    /**
     * Both edit paths (edit page result and row delete) end here, and enabling the stock repo is
     * the only signal sent.
     */
    private void notifyStockRepo(){
        RepoAccess.getRepo(StockControlRepo.class).setEnabled(true);
    }
}
