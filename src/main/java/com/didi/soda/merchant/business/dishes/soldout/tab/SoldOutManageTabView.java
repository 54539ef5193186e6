/*
 * Builds the tab strip from title items and keeps tab selection and those items in step. Each tab
 * carries its DishesTitleItem as its tag. User selections are read from that tag and passed to the
 * presenter, while selectTab finds the tab to select by comparing titles. The tab listener is
 * added when the view is inflated and removed in onDestroy.
 */
package com.didi.soda.merchant.business.dishes.soldout.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.DishesTitleItem;
import com.didi.soda.merchant.common.widget.tablayout.MerchantTabLayout;

import java.util.List;

public class SoldOutManageTabView extends MvpView<SoldOutManageTabPresenter> {

    private MerchantTabLayout tabLayout;
    private MerchantTabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false and then added to container by hand, so it is attached
        // once.
        View root = LayoutInflater.from(getContext()).inflate(
                R.layout.merchant_component_sold_out_manage_tab, container, false);
        tabLayout = (MerchantTabLayout) root.findViewById(R.id.tab);
        tabSelectedListener = createTabSelectedListener();
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        container.addView(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
    }

    void setTabs(List<DishesTitleItem> tabs) {
        // Old tabs are cleared first, so calling this again replaces the tabs instead of appending
        // to them.
        tabLayout.removeAllTabs();
        for (DishesTitleItem titleItem : tabs) {
            // The tag holds the item itself, and onTabSelected casts it back, so the tabs need to
            // be created here.
            tabLayout.addTab(tabLayout.newTab().setText(titleItem.title).setTag(titleItem));
        }
    }

    /**
     * Matches by title string, not by identity, so a different object with the same title still
     * selects the tab. The first match wins, and a target with no match changes nothing.
     */
    void selectTab(DishesTitleItem target) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            MerchantTabLayout.Tab tab = tabLayout.getTabAt(i);
            // Tabs without a tag are skipped rather than cast.
            if (tab != null && tab.getTag() != null) {
                if (((DishesTitleItem) tab.getTag()).title.equals(target.title)) {
                    tab.select();
                    break;
                }
            }
        }
    }

    private MerchantTabLayout.OnTabSelectedListener createTabSelectedListener() {
        return new MerchantTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MerchantTabLayout.Tab tab) {
                getPresenter().emitSelection((DishesTitleItem) tab.getTag());
            }

            @Override
            public void onTabUnselected(MerchantTabLayout.Tab tab) {
            }

            // Reselecting the current tab emits nothing.
            @Override
            public void onTabReselected(MerchantTabLayout.Tab tab) {
            }
        };
    }
}
