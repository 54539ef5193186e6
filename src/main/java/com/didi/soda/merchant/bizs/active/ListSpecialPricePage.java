/*
 * Shows a merchant's special-price promotions as a list, with a hint when there are none, and lets
 * each one be stopped through a confirmation popup. On each resume the page gives its View a page
 * reference for the Binder, then asks ActiveService for the list. Each entity item is converted
 * into an RV model and stored in the Presenter's ChildDataListManager. The Binder draws each RV
 * and sends its action back to the page. Stopping calls updateActiveStatus with status 2 and, on
 * success, changes the matching row in place.
 */
package com.didi.soda.merchant.bizs.active;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.didi.app.nova.foundation.imageloader.FitType;
import com.didi.app.nova.foundation.imageloader.ImageLoader;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.app.nova.support.view.recyclerview.data.ChildDataListManager;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.nova.assembly.list.page.ListPagePresenter;
import com.didi.nova.assembly.list.page.ListPageView;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.account.BasePopupPage;
import com.didi.soda.merchant.bizs.active.net.ActiveDateFormatter;
import com.didi.soda.merchant.bizs.active.net.ActiveService;
import com.didi.soda.merchant.bizs.active.net.SpecialListEntity;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.databinding.SpecialPriceItemBinding;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.support.PriceFormatter;
import com.didi.soda.merchant.widget.toast.ToastUtils;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonPage;

import io.reactivex.w;

import java.util.ArrayList;
import java.util.List;

@SkeletonPage
public class ListSpecialPricePage extends BasePopupPage {

    @BindView(R.id.fl_popup_container)
    FrameLayout mPopupContainer;
    @BindView(R.id.ll_no_discount_hint)
    LinearLayout mNoDiscountHintLL;

    @Override
    protected void onCreate(android.view.View view) {
        super.onCreate(view);
        // The debouncing listener keeps rapid repeat taps on bt_1 from pushing more than one
        // NewSpecialPricePage.
        view.findViewById(R.id.bt_1).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                push(new NewSpecialPricePage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((View) getLogicView()).setPage(this);
        // The hint is set from whatever data the manager holds now, before the query, and set
        // again in setListItems once results arrive.
        updateNoDiscountHint();
        // This runs on every resume, so the list is fetched again after returning from
        // NewSpecialPricePage.
        RepoManager.getRepo(ActiveService.class)
                .queryActiveList(getScopeContext(), this::showSpecialList);
    }

    private void showSpecialList(SpecialListEntity data) throws Exception {
        // Each entry in data.items passes through toItemModel, then toList, and setListItems is
        // given to the final call.
        w.fromIterable(data.items)
                .map(ListSpecialPricePage::toItemModel)
                .toList()
                .a(this::setListItems);
    }

    private static RV toItemModel(SpecialListEntity.Item item) throws Exception {
        return RV.convertDiscountItemToRV(item);
    }


    private void setListItems(List<RV> items) throws Exception {
        ((Presenter)getPresenter()).mChildManager.setData(items);
        updateNoDiscountHint();
    }

    private void updateNoDiscountHint() {
        // A count of zero, including before the first response, shows the no-discount hint; one or
        // more rows hides it.
        if (((Presenter) getPresenter()).mChildManager.getDataCount() > 0) {
            mNoDiscountHintLL.setVisibility(android.view.View.GONE);
        } else {
            mNoDiscountHintLL.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public ViewGroup getPopupContainer() {
        return mPopupContainer;
    }

    /**
     * The page reads mChildManager directly (it is private, but the page is the outer class), so
     * initDataManagers must have run before any page call that uses it.
     */
    public static class Presenter extends ListPagePresenter {
        private ChildDataListManager<RV> mChildManager;

        @Override
        public void initDataManagers() {
            mChildManager = createChildDataListManager();
            addDataManager(mChildManager);
        }
    }

    /**
     * Holds one list row already formatted for display: dates and prices are strings, and only the
     * first rule of the entity is kept.
     */
    public static class RV implements RecyclerModel {
        public long id;
        public String title; //标题
        public String rules; //优惠规则，<单限购?份，当日限购?份>
        public List<PriceModel> prices = new ArrayList<>(); //规格price
        public String createTime;
        public String enableTime; //起始结束时间
        public String statusDescription;
        public String action;
        public String imgUrl;
        public boolean enable = true;

        /**
         * These codes must match the status values the service returns. Code 2 is also the value
         * sent by onStopConfirmed and applied by onStopSuccess.
         */
        private static final int ACTIVE_STATUS_ONGOING = 1;
        private static final int ACTIVE_STATUS_TERMINATE = 2;
        private static final int ACTIVE_STATUS_FUTURE = 3;
        private static final int ACTIVE_STATUS_FINISH = 4;

        /**
         * Maps a status code to the label "进行中" (ongoing), "已终止" (terminated), "未开始" (not started)
         * or "已结束" (finished), and sets whether the item can still be stopped. The terminated and
         * finished cases leave action as it was. For example, code 1 followed by code 2 keeps
         * action "终止" with enable false, while a new RV given code 4 keeps action null.
         */
        void updateStatus(int statusCode) {
            switch (statusCode) {
                case ACTIVE_STATUS_ONGOING:
                    this.statusDescription = "进行中";
                    this.action = "终止";
                    this.enable = true;
                    break;
                case ACTIVE_STATUS_TERMINATE:
                    this.statusDescription = "已终止";
                    this.enable = false;
                    break;
                case ACTIVE_STATUS_FUTURE:
                    this.statusDescription = "未开始";
                    this.action = "终止";
                    this.enable = true;
                    break;
                case ACTIVE_STATUS_FINISH:
                    this.statusDescription = "已结束";
                    this.enable = false;
                    break;
                // Unknown codes are treated like active ones, so the label reads "未知状态" (unknown
                // status) and the terminate action stays available.
                default:
                    this.statusDescription = "未知状态";
                    this.action = "终止";
                    this.enable = true;
                    break;
            }
        }

        public static class PriceModel {
            public String name;
            public String originPrice;
            public String price;
        }

        /**
         * If actShow or its rules are null or empty, title, imgUrl and rules stay null and prices
         * stays empty. For example, startTime and endTime become "formatted start-formatted end"
         * in enableTime.
         */
        public static RV convertDiscountItemToRV(SpecialListEntity.Item item) {
            RV targetItem = new RV();
            targetItem.id = item.actId;
            targetItem.createTime = ActiveDateFormatter.formatDate(item.createTime);
            targetItem.enableTime = ActiveDateFormatter.formatDate(item.startTime) + "-"
                    + ActiveDateFormatter.formatDate(item.endTime);
            targetItem.updateStatus(item.status);
            if (null != item.actShow && null != item.actShow.rules && item.actShow.rules.size() > 0) {
                SpecialListEntity.SpeicialPriceRule rule = item.actShow.rules.get(0);
                targetItem.title = rule.imgName;
                targetItem.imgUrl = rule.imgUrl;
                // Builds text of the form "per order max N, per day max M", filled from
                // maxOrderSale and maxDaySale.
                targetItem.rules = "每单限购" + rule.maxOrderSale + "份，每日限购" + rule.maxDaySale + "份";
                // Each skuInfo entry adds one PriceModel, in order; a null skuInfo list leaves
                // prices empty.
                if (null != item.actShow.rules.get(0).skuInfo) {
                    for (SpecialListEntity.SkuInfo skuInfo : item.actShow.rules.get(0).skuInfo) {
                        PriceModel priceModel = new PriceModel();
                        priceModel.name = skuInfo.skuValue;
                        priceModel.originPrice = PriceFormatter.formatPrice(skuInfo.originPrice);
                        priceModel.price = PriceFormatter.formatPrice(skuInfo.price);
                        targetItem.prices.add(priceModel);
                    }
                }
            }

            return targetItem;
        }
    }


    public static class View extends ListPageView {
        private Binder mBinder;
        @BindView(R.id.rv_1)
        SodaRecyclerView mRecyclerView;

        /**
         * This depends on initItemBinders having created mBinder, and it must run before bind() or
         * onAction use the Binder's page.
         */
        public void setPage(ListSpecialPricePage page) {
            mBinder.setPage(page);
        }

        @Override
        protected SodaRecyclerView generateSodaRecyclerView() {
            return mRecyclerView;
        }

        @Override
        protected void initItemBinders() {
            mBinder = new Binder();
            registerBinder(mBinder);
        }
    }


    /**
     * The cast expects the binding inflated in Binder.create from
     * merchant_active_special_price_list_item.
     */
    static class Holder extends ItemViewHolder<RV> {
        SpecialPriceItemBinding binding;
        public Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = (SpecialPriceItemBinding) binding;
        }
    }

    /**
     * Binds RV rows: data binding fills the fixed fields, and code inflates one child row per
     * price into the sku grid.
     */
    public static class Binder extends ItemBinder<RV, Holder> {

        private ListSpecialPricePage mPage;
        private LayoutInflater inflater;

        @Override
        public Holder create(LayoutInflater inflater, ViewGroup group) {
            // The inflater is kept because bind() uses it to inflate sku rows, so create must run
            // before bind on this Binder.
            this.inflater = inflater;
            SpecialPriceItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.merchant_active_special_price_list_item, group, false);
            return new Holder(binding);
        }

        public void setPage(ListSpecialPricePage page) {
            mPage = page;
        }

        /**
         * Reached through the binding's handler, which bind() sets to this Binder; it relies on
         * setPage having been called.
         */
        public void onAction(RV data) {
            mPage.showStopDialog(data);
        }

        @Override
        public void bind(final Holder holder, final RV data) {
            holder.binding.setItem(data);
            holder.binding.setHandler(this);
            GridLayout container = holder.binding.skuContainer;
            // Holders are recycled, so old sku rows must be removed first, or rows from a
            // previously bound item would remain.
            container.removeAllViews();
            for (RV.PriceModel price: data.prices) {
                ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.merchant_active_special_price_sku_price_item, container, false);
                ((TextView)layout.findViewById(R.id.tv_1)).setText(price.name);
                ((TextView)layout.findViewById(R.id.tv_2)).setText(price.price);
                ((TextView)layout.findViewById(R.id.tv_3)).setPaintFlags(((TextView)layout.findViewById(R.id.tv_3)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                ((TextView)layout.findViewById(R.id.tv_3)).setText(price.originPrice);
                // With exactly one price the spec name is hidden, since a single price needs no
                // label; with two or more, each row shows its name.
                layout.findViewById(R.id.tv_1).setVisibility(data.prices.size() == 1 ? android.view.View.GONE : android.view.View.VISIBLE);
                container.addView(layout);
            }

            // Only a non-empty URL is loaded, with the same placeholder for loading and errors;
            // otherwise the placeholder is set directly, so a recycled view does not keep the
            // previous item's image.
            if (!TextUtils.isEmpty(data.imgUrl)) {
                ImageLoader.with(mPage)
                        .load(FitType.FIT_4_3, data.imgUrl)
                        .placeholder(R.drawable.merchant_place_holder_img_small)
                        .error(R.drawable.merchant_place_holder_img_small)
                        .centerCrop()
                        .into(holder.binding.imageView);
            } else {
                holder.binding.imageView.setImageResource(R.drawable.merchant_place_holder_img_small);
            }
        }

        @Override
        public Class<RV> bindDataType() {
            // The framework uses this class to route RV models to this Binder.
            return RV.class;
        }
    }

    protected void showStopDialog(RV data) {
        // The tag "StopSpecialPricePopup" names this dialog in the dialog manager. The title asks
        // whether to stop the promotion, and the subtitle warns that it cannot be turned back on.
        getScopeContext().getDialogManager().showDialog(((PopupConfirm.Builder) PopupFactory.createConfirmBuilder()
                        .title("是否终止特价菜活动？").subtitle("终止以后将不可以再次激活"))
                        .onConfirm((dialog, args) -> onStopConfirmed(data, (PopupConfirm.Builder) dialog, args)),
                "StopSpecialPricePopup");
    }

    private void onStopConfirmed(final RV data, PopupConfirm.Builder builder, Bundle args) {
        // The popup is dismissed before the request, so the confirm button cannot be pressed again
        // while the request is running.
        builder.dismiss();
        RepoManager.getRepo(ActiveService.class)
                .updateActiveStatus(getScopeContext(), data.id, 2, result -> onStopSuccess(data, result));
    }

    private void onStopSuccess(RV data, Object result) throws Exception {
        ToastUtils.showToast(getBaseContext(), "终止成功");
        // The RV already in the list is updated in place, so its label becomes terminated and
        // enable becomes false.
        data.updateStatus(2);
        Presenter presenter = (Presenter) getPresenter();
        int count = presenter.mChildManager.getItemCount();

        for (int i = 0; i < count; i++) {
            RV item = presenter.mChildManager.getItem(i);
            // RV does not override equals, so this is an identity match against the object the
            // dialog was opened for. Only the first match is replaced, to refresh that row; if the
            // list was reloaded meanwhile, no row matches and nothing is redrawn.
            if (data.equals(item)) {
                presenter.mChildManager.setItem(i, data);
                break;
            }
        }
    }
}
