/*
 * Creates a full-size white SodaRecyclerView inside the container and uses it as both the view and
 * the list, with item decoration enabled. It registers one row binder whose callbacks go to the
 * presenter: the presenter's assigner supplies row text, its selected strings decide check state,
 * and toggles are passed to handleItemChecked.
 */
package com.didi.soda.merchant.common.component.selection;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.util.DisplayUtil;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpView;
import com.didi.soda.merchant.common.widget.ItemSpacingConfig;

import java.util.Set;

class MultiSelectionView extends RecyclerMvpView<MultiSelectionPresenter> {

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        SodaRecyclerView recyclerView = new SodaRecyclerView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setBackgroundColor(Color.WHITE);
        // The recycler is added to the container here, so inflateView returns it already attached.
        container.addView(recyclerView, params);
        return recyclerView;
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        // Reuses the view from inflateView instead of building a second recycler, so it relies on
        // that method having produced a SodaRecyclerView.
        return (SodaRecyclerView) getView();
    }

    @Override
    public void setupSodaRecyclerView(SodaRecyclerView sodaRecyclerView) {
        sodaRecyclerView.setItemDecorationEnable(true);
    }

    @Override
    protected void initItemBinders() {
        ItemSpacingConfig config = new ItemSpacingConfig();
        // Rows are inset 15dp on each side, converted to pixels for the current display.
        config.setLeftMargin(DisplayUtil.dp2px(getContext(), 15.0F));
        config.setRightMargin(DisplayUtil.dp2px(getContext(), 15.0F));
        registerBinder(new MultiSelectionListItemBinder(config) {
            @Override
            protected void onItemCheckedChanged(boolean isChecked, SelectableItem item,
                                                String itemContent) {
                getPresenter().handleItemChecked(isChecked, item, itemContent);
            }

            @Override
            protected String assignItemContent(Object item) {
                ItemValueAssigner valueAssigner = getPresenter().getValueAssigner();
                return valueAssigner.assignItemValue(item);
            }

            @Override
            protected Set<String> getCheckedStringSet() {
                return getPresenter().getSelectedStrings();
            }
        });
    }

}
