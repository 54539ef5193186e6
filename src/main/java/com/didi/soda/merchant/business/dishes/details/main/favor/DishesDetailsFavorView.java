/*
 * Draws the favor rows of the dish details screen after the first two views in the container, and
 * shows the add or edit label above them. showFavors rebuilds the rows from a list and sets the
 * label and divider. It also wires each row's delete stream to removeFavorItem, which drops that
 * row and removes the favor from the presenter. Tapping the favor row opens DishesFavorEditPage
 * with the presenter's current list and the item id. That page's result redraws the rows and
 * replaces the presenter's list, flagging the stock repo. Row subscriptions are released whenever
 * rows are rebuilt and in onDestroy.
 */
package com.didi.soda.merchant.business.dishes.details.main.favor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.BundleBuilder;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.FavorInfo;
import com.didi.soda.merchant.business.dishes.common.widget.FavorInfoView;
import com.didi.soda.merchant.business.dishes.details.favor.DishesFavorEditPage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

class DishesDetailsFavorView extends MvpView<DishesDetailsFavorPresenter> {

    @BindView(R.id.merchant_tv_edit_favor)
    TextView mTVEditFavor;
    @BindView(R.id.merchant_v_divider)
    View mDivider;

    LinearLayout container;
    String itemId;

    public DishesDetailsFavorView(String itemId) {
        this.itemId = itemId;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot true, inflate returns viewGroup itself. So container is the host
        // group, which must be a LinearLayout, and the layout's views become its children.
        container = (LinearLayout) inflater.inflate(R.layout.merchant_component_dishes_favor, viewGroup, true);
        ButterKnife.bind(this, container);
        return container;
    }

    void showFavors(List<FavorInfo> favors) {
        if (favors == null || favors.isEmpty()) {
            mTVEditFavor.setText(R.string.merchant_common_new);
            ViewUtils.hideView(mDivider);
        } else {
            mTVEditFavor.setText(R.string.merchant_common_edit);
            ViewUtils.showView(mDivider);
        }

        // A null list only resets the label and divider and leaves the old rows in place. An empty
        // list goes on and clears them.
        if (favors == null)
            return;

        // the first two children belong to the layout itself, the rest are favor items
        for (int i = 2; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof FavorInfoView) {
                ((FavorInfoView) container.getChildAt(i)).unsubscribe();
            }
        }
        // Expects at least the two layout children. Every view after them is removed, whether or
        // not it is a FavorInfoView.
        container.removeViews(2, container.getChildCount() - 2);

        for (final FavorInfo favor : favors) {
            final FavorInfoView favorItem = createFavorItem(favor);
            container.addView(favorItem);
            // Each callback captures its own row and favor, so a delete removes exactly that pair.
            favorItem.subscribeDelete(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    removeFavorItem(favorItem, favor, aBoolean);
                }
            });
        }

    }

    /**
     * Unsubscribes first so the removed row sends no further deletes. Once only the two layout
     * children remain, the label and divider match what showFavors sets for an empty list. The
     * presenter call then removes the favor and flags the stock repo.
     */
    final void removeFavorItem(FavorInfoView favorItem, FavorInfo favor, Boolean aBoolean) throws Exception {
        favorItem.unsubscribe();
        container.removeView(favorItem);
        if (container.getChildCount() == 2) {
            mTVEditFavor.setText(R.string.merchant_common_new);
            ViewUtils.hideView(mDivider);
        }
        getPresenter().removeFavor(favor);
    }

    @OnClick()
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.merchant_rl_favor:
                DishesFavorEditPage page = new DishesFavorEditPage() {
                    @Override
                    protected void onPageResult(List<FavorInfo> favorInfos) {
                        //更新自身
                        showFavors(favorInfos);
                        //更新Presenter
                        DishesDetailsFavorView.this.getPresenter().updateFavors(favorInfos, true);
                    }
                };
                // The cast needs the presenter's list to be an ArrayList at runtime; any other
                // List type throws ClassCastException here.
                page.setArgs(new BundleBuilder(new Bundle()).putArrayList("favor_data_key",
                        (ArrayList<FavorInfo>) getPresenter().getFavors())
                        .putString("item_id_key", itemId).build());
                getScopeContext().getNavigator().push(page);
                break;
            default:
                break;
        }
    }


    private FavorInfoView createFavorItem(FavorInfo favor) {
        FavorInfoView view = new FavorInfoView(getContext());
        view.bindInfo(favor);
        return view;
    }

    @Override
    protected void onDestroy() {

        // Only the row subscriptions are released here; the rows stay in the container.
        for (int i = 2; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof FavorInfoView) {
                ((FavorInfoView) container.getChildAt(i)).unsubscribe();
            }
        }

        super.onDestroy();
    }
}
