/*
 * Keeps an editable working list of favor groups (a group name plus tags) for one dish and
 * mediates between DishesFavorEditView and StockControlRepo. onCreate fetches the repo and seeds
 * one blank group if the list is empty. It then publishes the list to the recycler data manager
 * and starts loading server recommendations. The view's row callbacks call the add, remove and
 * update methods, which change the FavorInfo objects in place; only adding or removing a group
 * republishes the list. saveFavors validates the list, sends it as JSON and hands the server's
 * reply to OnFavorSavedListener.
 */
package com.didi.soda.merchant.business.dishes.details.favor;

import android.text.TextUtils;

import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpPresenter;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.FavorInfo;
import com.didi.soda.merchant.business.dishes.common.model.FavorListEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockRecommendFavorEntity;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.net.GsonUtil;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DishesFavorEditPresenter extends RecyclerMvpPresenter<DishesFavorEditView> {

    /**
     * Recycler data source for the group rows. It is created in initDataManagers, and
     * refreshFavorList pushes favorInfos into it whenever a group is added or removed.
     */
    private DiffListData<FavorInfo> favorListManager;

    private StockControlRepo stockControlRepo;

    /**
     * The single working list that validation, save and the recommendation getters all read. View
     * callbacks change its FavorInfo objects directly.
     */
    private List<FavorInfo> favorInfos = new ArrayList<>();

    /**
     * Server-recommended groups, kept in a set. Loads only add to it and nothing here removes
     * items, so its contents build up across loads.
     */
    private Set<StockRecommendFavorEntity.RecommendFavorItem> recommendFavors = new HashSet<>();

    private OnFavorSavedListener favorSavedListener;

    /**
     * Each incoming entry is copied with deepCopy. A null list leaves the working list empty,
     * which onCreate turns into one blank group.
     */
    DishesFavorEditPresenter(List<FavorInfo> favorInfos) {
        if (favorInfos != null) {
            this.favorInfos.clear();
            for (FavorInfo info : favorInfos) {
                this.favorInfos.add(info.deepCopy());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stockControlRepo = RepoAccess.getRepo(StockControlRepo.class);
        // An empty start shows one blank group to fill in rather than the empty-state panel.
        if (favorInfos.isEmpty()) {
            addFavor();
        } else {
            favorListManager.setItems(favorInfos);
        }
        loadRecommendFavors();
    }

    private void loadRecommendFavors() {
        stockControlRepo.getRecommendFavor(getScopeContext(),
            new StockControlRepo.StockRpcRequestFlow<StockRecommendFavorEntity>() {
            @Override
            public void beforeRequest() {
                getLogicView().setLoadingVisible(true);
            }

            @Override
            public void afterRequest(StockRecommendFavorEntity data) {
                // The response can arrive after the page's scope is no longer active; view and
                // toast work is skipped then.
                if (!getScopeContext().getLifecycle().isActive()) {
                    return;
                }
                getLogicView().setLoadingVisible(false);
                if (data != null && data.favorItems != null) {
                    recommendFavors.addAll(data.favorItems);
                }
            }

            @Override
            public void failRequest(Exception e) {
                if (!getScopeContext().getLifecycle().isActive()) {
                    return;
                }
                getLogicView().setLoadingVisible(false);
                ToastUtils.showError(getContext(), R.string.merchant_stock_rpc_action_failed);
            }
        });
    }

    public void setFavorSavedListener(OnFavorSavedListener listener) {
        favorSavedListener = listener;
    }

    /**
     * An empty list skips validation and the request and reports the empty list straight to the
     * listener. Deleting every group therefore saves as no favors.
     */
    public void saveFavors(String spuId) {
        if (favorInfos.isEmpty()) {
            if (favorSavedListener != null) {
                favorSavedListener.onFavorSaved(favorInfos);
            }
            return;
        }

        final String validResult = validateFavors();
        if (validResult != null) {
            ToastUtils.showWarning(getContext(), validResult);
            return;
        }

        // The whole working list is posted as JSON with the spu id. On success the listener
        // receives the server-returned favors, not the local list.
        stockControlRepo.loadDetailsByIds(getScopeContext(), spuId,
            GsonUtil.toJson(favorInfos), new StockControlRepo.StockRpcRequestFlow<FavorListEntity>() {
                @Override
                public void beforeRequest() {
                    getLogicView().setLoadingVisible(true);
                }

                @Override
                public void afterRequest(FavorListEntity data) {
                    if (!getScopeContext().getLifecycle().isActive()) {
                        return;
                    }
                    getLogicView().setLoadingVisible(false);
                    if (favorSavedListener != null) {
                        favorSavedListener.onFavorSaved(data.favors);
                    }
                }

                @Override
                public void failRequest(Exception e) {
                    if (!getScopeContext().getLifecycle().isActive()) {
                        return;
                    }
                    getLogicView().setLoadingVisible(false);
                    ToastUtils.showError(getContext(), R.string.merchant_stock_rpc_action_failed);
                }
            });
    }

    // Each group needs a name and at least two tags; group names and tag names must not repeat.
    private String validateFavors() {
        // Returns the first error found, in list order, or null. Tag names are checked across all
        // groups, not just within one. Example: "Spice" [mild, hot] then "Size" [hot, large] fails
        // at the second "hot".
        Set<String> favorSet = new HashSet<>();
        Set<String> tagSet = new HashSet<>();

        for (FavorInfo info : favorInfos) {
            if (TextUtils.isEmpty(info.getFavorGroupName())) {
                return getContext().getString(R.string.merchant_stock_detail_favor_input_error_tip);
            }

            // A group with zero or one tag gets the same message as a missing name.
            if (info.getFavorTags() == null || info.getFavorTags().size() < 2) {
                return getContext().getString(R.string.merchant_stock_detail_favor_input_error_tip);
            }

            if (favorSet.contains(info.getFavorGroupName())) {
                return getContext().getString(R.string.merchant_stock_detail_favor_name_repeat_tip);
            }
            favorSet.add(info.getFavorGroupName());

            for (FavorInfo.FavorTag tag : info.getFavorTags()) {
                if (tagSet.contains(tag.getTagName())) {
                    return getContext().getString(R.string.merchant_stock_detail_favor_tag_repeat_tip);
                }
                tagSet.add(tag.getTagName());
            }
        }

        return null;
    }

    int getFavorCount() {
        return favorInfos.size();
    }

    /**
     * Recomputes isSelected on every recommended item by matching favorName against the current
     * group names. It returns the shared set itself, so callers see the updated flags.
     */
    Set<StockRecommendFavorEntity.RecommendFavorItem> getRecommendFavors() {
        Set<String> favorNameSet = new HashSet<>(favorInfos.size());
        for (FavorInfo info : favorInfos) {
            if (info != null) {
                favorNameSet.add(info.getFavorGroupName());
            }
        }

        for (StockRecommendFavorEntity.RecommendFavorItem item : recommendFavors) {
            if (item != null) {
                item.isSelected = favorNameSet.contains(item.favorName);
            }
        }
        return recommendFavors;
    }

    /**
     * Gathers tag names from every group named groupName. It then marks the tags of the first
     * recommended item with that name and non-null favorTags and returns that item's list. The
     * result is null when there is no such item or groupName is null.
     */
    List<StockRecommendFavorEntity.RecommendFavorItem.RecommendTag> getRecommendTags(String groupName) {
        Set<String> tagSet = new HashSet<>(10);
        for (FavorInfo info : favorInfos) {
            if (info == null || info.getFavorGroupName() == null
                    || !info.getFavorGroupName().equals(groupName) || info.getFavorTags() == null) {
                continue;
            }
            for (FavorInfo.FavorTag tag : info.getFavorTags()) {
                if (tag != null) {
                    tagSet.add(tag.getTagName());
                }
            }
        }

        for (StockRecommendFavorEntity.RecommendFavorItem item : recommendFavors) {
            if (item == null || item.favorName == null
                    || !item.favorName.equals(groupName) || item.favorTags == null) {
                continue;
            }
            for (StockRecommendFavorEntity.RecommendFavorItem.RecommendTag tag : item.favorTags) {
                if (tag != null) {
                    tag.isSelected = tagSet.contains(tag.tagName);
                }
            }
            return item.favorTags;
        }
        return null;
    }

    /**
     * Removal uses equals on FavorInfo. The refresh also switches to the empty state when the last
     * group goes.
     */
    void removeFavor(FavorInfo info) {
        favorInfos.remove(info);
        refreshFavorList();
    }

    /**
     * A new group has an empty tag list and no name, so it fails validation until filled in.
     */
    void addFavor() {
        FavorInfo favorInfo = new FavorInfo();
        favorInfo.setFavorTags(new ArrayList<FavorInfo.FavorTag>());
        favorInfos.add(favorInfo);
        refreshFavorList();
    }

    /**
     * Changes the group in place without republishing the recycler list.
     */
    void addTag(FavorInfo info, FavorInfo.FavorTag tag) {
        if (info.getFavorTags() != null) {
            info.getFavorTags().add(tag);
        } else {
            List<FavorInfo.FavorTag> tagList = new ArrayList<>();
            tagList.add(tag);
            info.setFavorTags(tagList);
        }
    }

    void updateFavorName(FavorInfo info, String newName) {
        info.setFavorGroupName(newName);
        //新名字重新设置标签
        if (info.getFavorTags() != null) {
            // Renaming sets every tag's ID to an empty string while keeping the tag names.
            for (FavorInfo.FavorTag tag : info.getFavorTags()) {
                tag.setTagID("");
            }
        }
    }

    void removeTag(FavorInfo info, FavorInfo.FavorTag tag) {
        if (info.getFavorTags() != null) {
            info.getFavorTags().remove(tag);
        }
    }

    /**
     * Does nothing until initDataManagers has created the manager. Otherwise it sets the empty
     * state from the list size and republishes the list.
     */
    private void refreshFavorList() {
        if (favorListManager != null) {
            if (favorInfos.size() <= 0) {
                getLogicView().updateEmptyState(true);
            } else {
                getLogicView().updateEmptyState(false);
            }
            favorListManager.setItems(favorInfos);
        }
    }

    @Override
    public void initDataManagers() {
        // Reuses an existing manager so repeated calls never create a second one, though it is
        // added again on each call.
        if (favorListManager == null) {
            favorListManager = createChildDataListManager();
        }
        addDataManager(favorListManager);
    }

    /**
     * Receives the saved group list: the local empty list, or the server's list after a successful
     * request.
     */
    public interface OnFavorSavedListener {
        void onFavorSaved(List<FavorInfo> favorInfos);
    }
}
