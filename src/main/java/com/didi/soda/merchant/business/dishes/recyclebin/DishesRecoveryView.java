/*
 * Binds the recovery list screen. It inflates the data-bound layout, registers a binder that
 * renders each DishesRecoveryItem as a date row with a check box, and asks the presenter to load
 * data once it is created. Row taps go to the presenter's processItemClick. The confirm button
 * opens a dialog for the selected item, and choosing recovery there calls the presenter's
 * recovery. The success handler shows a toast and closes the page.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.support.dialog.PopupDialog;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryItem;
import com.didi.soda.merchant.common.widget.listview.DefaultItemListener;
import com.didi.soda.merchant.common.widget.listview.listener.ItemHolder;
import com.didi.soda.merchant.common.widget.loading.MerchantLoading;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.databinding.ItemDishesRecoveryDateBinding;
import com.didi.soda.merchant.databinding.PageDishesRecoveryListBinding;

import java.util.List;

import rui.widget.popup.type.list.ListPopup;

public class DishesRecoveryView extends DishesRecoveryContract.View implements View.OnClickListener {

    private PageDishesRecoveryListBinding binding;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        binding = (PageDishesRecoveryListBinding) DataBindingUtil.inflate(inflater, R.layout.merchant_page_dishes_recovery_list, container, false);
        return binding.getRoot();
    }

    @Override
    protected void initBinders() {
        registerBinder(new MyBinder());
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // This view is the click listener; onClick picks out the confirm button by identity.
        binding.btnConfirm.setOnClickListener(this);
        // Loading starts as soon as the view is created, after the click listener is set.
        getPresenter().loadData();
    }

    @Override
    void showData(List<DishesRecoveryItem> list) {
        mListView.setAllData(list);
    }

    @Override
    void updateItem(DishesRecoveryItem item) {
        // Passes the single item to the list view's addItem, rather than replacing the whole data
        // set as showData does.
        mListView.addItem(item);
    }

    @Override
    void updateConfirmStatus(boolean enable) {
        binding.btnConfirm.setEnabled(enable);
    }

    @Override
    void showRecoveryConfirmDialog() {
        // The dialog appears only when the presenter reports a selected item; with none, pressing
        // confirm shows nothing.
        DishesRecoveryItem item = getPresenter().getSelectedItem();
        if (item != null) {
            PopupDialog dialog = new PopupDialog(getContext());
            ListPopup popup = new ListPopup();
            // The title is formatted from the selected item's dateInfo.
            popup.title = getContext().getString(R.string.merchant_dishes_recover_dishes_confirm_title_format, item.dateInfo);
            popup.addItem(getContext().getString(R.string.merchant_common_cancel), "BUTTON_GHOST_DARK", v -> dialog.dismiss());
            // Dismisses the dialog first and then asks the presenter to recover; the cancel entry
            // only dismisses.
            popup.addItem(getContext().getString(R.string.merchant_dishes_recover_dishes_confirm_recovery), "BUTTON_MAIN_ORANGE", v -> {
                dialog.dismiss();
                getPresenter().recovery();
            });
            dialog.setModel(popup);
            getScopeContext().getNavigator().showDialog(dialog, "DishesRecoveryView");
        }
    }

    @Override
    void showRecoverySuccess() {
        ToastUtils.showSuccess(getContext(), getContext().getString(R.string.merchant_dishes_recover_dishes_success_tip));
        // Closes the page through the navigator after the success toast.
        getScopeContext().getNavigator().finish();
    }

    @Override
    void showError(String msg) {
        ToastUtils.showError(getContext(), msg);
    }

    @Override
    void showLoading() {
        MerchantLoading.show(getScopeContext());
    }

    @Override
    void hideLoading() {
        MerchantLoading.dismiss();
    }

    public void onDishClick(DishesRecoveryItem data, View holder) {
        getPresenter().processItemClick(data);
    }

    public void onItemSelected(DishesRecoveryItem data) {}

    @Override
    public void onRefresh() {}

    /**
     * A row click is forwarded through onDishClick to the presenter's processItemClick; the row
     * view is not used.
     */
    @Override
    public void onItemClick(DishesRecoveryItem item, View holder) {
        onDishClick(item, holder);
    }

    @Override
    public void onLoadMore(DishesRecoveryItem item) {
        onItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnConfirm) {
            showRecoveryConfirmDialog();
        }
    }

    /**
     * Tells the list that DishesRecoveryItem rows are rendered by MyItem.
     */
    private static class MyBinder extends DefaultItemListener<DishesRecoveryItem> {

        @Override
        public ItemHolder createItemHolder() {
            return new MyItem();
        }

        @Override
        public Class<? extends DishesRecoveryItem> bindDataType() {
            return DishesRecoveryItem.class;
        }
    }

    private static class MyItem implements ItemHolder<DishesRecoveryItem, ItemDishesRecoveryDateBinding> {

        @Override
        public int getLayoutId() {
            return R.layout.merchant_item_dishes_recovery_date;
        }

        /**
         * Sets the date text and checks the box according to isSelected, so a rebound row reflects
         * the item's current selection flag.
         */
        @Override
        public void bindData(ItemDishesRecoveryDateBinding binding, DishesRecoveryItem item) {
            binding.tvDate.setText(item.dateInfo);
            binding.checkBox.setChecked(item.isSelected);
        }
    }

}
