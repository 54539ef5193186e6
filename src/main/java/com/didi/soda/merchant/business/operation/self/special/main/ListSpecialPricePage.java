/*
 * Shows a merchant's special-price activities in a recycler list and lets each one be stopped. On
 * each resume the page hands itself to its View, which passes it on to the Binder, and then asks
 * OperationRepo for the activities. Each returned item becomes an RV row, the rows replace the
 * presenter's DiffListData, and the empty hint is then refreshed. The Binder draws each row, with
 * one price cell per SKU, and its onAction opens a confirm dialog through the page. Confirming
 * asks the repo for status 2; on success the row is marked terminated and written back into the
 * list.
 */
package com.didi.soda.merchant.business.operation.self.special.main;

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
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didi.app.nova.skeleton.image.FitType;
import com.didi.app.nova.skeleton.image.ImageLoader;
import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.support.view.recyclerview.binder.BinderListener;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpView;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.operation.common.model.SpecialListEntity;
import com.didi.soda.merchant.business.operation.common.repo.OperationRepo;
import com.didi.soda.merchant.business.operation.common.util.TimeUtils;
import com.didi.soda.merchant.business.operation.self.special.create.NewSpecialPricePage;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.MoneyUtils;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.databinding.SpecialPriceListItemBinding;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonPage;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

@SkeletonPage
public class ListSpecialPricePage extends MvpPage<ListSpecialPricePage.View, ListSpecialPricePage.Presenter> {

    @BindView(R.id.ll_no_discount_hint)
    LinearLayout mNoDiscountHintLL;

    @BindView(R.id.fl_popup_container)
    FrameLayout mPopupContainer;

    @Override
    public void onCreate(android.view.View rootView) {
        // ButterKnife fills the empty hint and the popup container from the root view;
        // DebouncingOnClickListener drops taps that come in quick succession, so a double tap
        // pushes only one NewSpecialPricePage.
        super.onCreate(rootView);
        ButterKnife.bind(this, rootView);

        rootView.findViewById(R.id.bt_1).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                push(new NewSpecialPricePage());
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the list is fetched again whenever the page comes back, for
        // example after NewSpecialPricePage is closed; setPage comes first because the Binder
        // needs the page for onAction and for image loading, and the hint is updated right away
        // from the rows already held.
        super.onResume();
        getLogicView().setPage(this);
        updateEmptyHint();
        OperationRepo repo = RepoAccess.getRepo(OperationRepo.class);
        repo.getSpecialActives(getScopeContext(), this::bindSpecialList);
    }

    /**
     * Maps each entity item through toSpecialPriceItem into one list and hands it to updateList;
     * with no scheduler given, fromIterable emits synchronously during subscribe, so updateList
     * runs on the thread that delivered the repo callback. An empty item list yields an empty row
     * list, which shows the hint.
     */
    final void bindSpecialList(SpecialListEntity entity) throws Exception {
        Observable.fromIterable(entity.items).map(ListSpecialPricePage::toSpecialPriceItem).toList().subscribe(this::updateList);
    }

    /**
     * Replaces every row at once, then re-checks the hint so that it matches the new count.
     */
    final void updateList(List<RV> specialPriceItems) throws Exception {
        getPresenter().mChildManager.setItems(specialPriceItems);
        updateEmptyHint();
    }

    /**
     * The hint is shown exactly when the presenter holds no rows: zero rows makes it VISIBLE,
     * three rows make it GONE.
     */
    private void updateEmptyHint() {
        if (getPresenter().mChildManager.getCount() > 0) {
            mNoDiscountHintLL.setVisibility(android.view.View.GONE);
        } else {
            mNoDiscountHintLL.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Declared with throws Exception so that the method reference fits the map function in
     * bindSpecialList.
     */
    static final RV toSpecialPriceItem(SpecialListEntity.Item item) throws Exception {
        return RV.convertDiscountItemToRV(item);
    }

    /**
     * Owns the single row list; the page reads and writes mChildManager directly, so it must be
     * created in initDataManagers before any of those page methods run.
     */
    public static class Presenter extends com.didi.nova.assembly.recycler.mvp.RecyclerMvpPresenter {

        private DiffListData<RV> mChildManager;

        @Override
        public void initDataManagers() {
            mChildManager = createChildDataListManager();
            addDataManager(mChildManager);
        }
    }

    /**
     * Inflates the page layout and binds mRecyclerView from it, then hands that view to the base
     * class; generateSodaRecyclerView returns null if it is called before inflateView.
     */
    public static class View extends RecyclerMvpView {

        private Binder mBinder;

        @BindView(R.id.rv_1)
        SodaRecyclerView mRecyclerView;

        /**
         * Needs initItemBinders to have run first, since mBinder is only created there.
         */
        public void setPage(ListSpecialPricePage page) {
            mBinder.setPage(page);
        }

        @Override
        protected android.view.View inflateView(LayoutInflater inflater, ViewGroup parentView) {
            android.view.View view = inflater.inflate(R.layout.merchant_active_special_price_page, parentView, false);
            ButterKnife.bind(this, view);
            return view;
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
     * One binder serves every RV row; it keeps the LayoutInflater from create for use in bind, and
     * it needs setPage before a row is bound or tapped.
     */
    public static class Binder extends ItemBinder<RV, Holder> {

        private ListSpecialPricePage mPage;

        private LayoutInflater inflater;

        @Override
        public Holder create(LayoutInflater inflater, ViewGroup parent) {
            this.inflater = inflater;
            SpecialPriceListItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.merchant_active_special_price_list_item, parent, false);
            return new Holder(binding);
        }

        public void setPage(ListSpecialPricePage page) {
            this.mPage = page;
        }

        /**
         * bind passes this binder into each row's binding, which gives the row layout a way to
         * call this with its item.
         */
        public void onAction(RV item) {
            mPage.showStopDialog(item);
        }

        @Override
        public void bind(Holder holder, RV item) {
            holder.binding.setItem(item);
            holder.binding.setBinder(this);
            GridLayout priceGrid = holder.binding.glPrice;
            priceGrid.removeAllViews();

            for (RV.PriceModel priceModel : item.prices) {
                ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.merchant_active_special_price_sku_price_item, priceGrid, false);
                TextView tvName = (TextView) viewGroup.findViewById(R.id.tv_1);
                tvName.setText(priceModel.name);
                TextView tvPrice = (TextView) viewGroup.findViewById(R.id.tv_2);
                tvPrice.setText(priceModel.price);
                TextView tvOrigin = (TextView) viewGroup.findViewById(R.id.tv_3);
                // The strike-through flag is added to the existing flags, so the original price is
                // drawn struck through.
                tvOrigin.setPaintFlags(tvOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvOrigin.setText(priceModel.originPrice);

                // the SKU name is only shown when there is more than one price
                viewGroup.findViewById(R.id.tv_1).setVisibility(item.prices.size() == 1 ? android.view.View.GONE : android.view.View.VISIBLE);
                priceGrid.addView(viewGroup);
            }

            // An empty imgUrl shows the placeholder. The placeholder covers both loading and
            // errors.
            if (!TextUtils.isEmpty(item.imgUrl)) {
                // The loader is tied to mPage, so setPage must already have run when a row with an
                // image is bound.
                ImageLoader.with(mPage).load(FitType.FIT_4_3, item.imgUrl).placeholder(R.drawable.merchant_place_holder_img_small).error(R.drawable.merchant_place_holder_img_small).centerCrop().into(holder.binding.iv);
            } else {
                holder.binding.iv.setImageResource(R.drawable.merchant_place_holder_img_small);
            }
        }

        @Override
        public Class<RV> bindDataType() {
            return RV.class;
        }
    }

    /**
     * The cast assumes that the binding was inflated from merchant_active_special_price_list_item,
     * as Binder.create does.
     */
    static class Holder extends ItemViewHolder<RV> {

        SpecialPriceListItemBinding binding;

        public Holder(ViewDataBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            binding = (SpecialPriceListItemBinding) viewDataBinding;
        }
    }

    protected void showStopDialog(RV rv) {
        // The confirm callback captures rv, so confirming acts on the row that was tapped; the tag
        // names this dialog for the navigator.
        final PopupConfirm.Builder confirm = PopupDialogs.buildConfirmDualTheme()
                .title("是否终止特价菜活动？")
                .subtitle("终止以后将不可以再次激活");
        confirm.onConfirm((popup, data) -> onStopConfirmed(rv, popup, data));
        getScopeContext().getNavigator().showDialog(confirm, "StopSpecialPricePopup");
    }

    final void onStopConfirmed(RV rv, PopupConfirm.Builder popup, Bundle data) {
        // The popup is dismissed before the request is sent; status 2 is the same value as
        // RV.ACTIVE_STATUS_TERMINATE.
        popup.dismiss();
        OperationRepo repo = RepoAccess.getRepo(OperationRepo.class);
        repo.updateActiveStatus(getScopeContext(), rv.id, 2, aVoid -> this.onStopSucceeded(rv, aVoid));
    }

    /**
     * RV does not override equals, so the match is by identity: the row object that was stopped is
     * found and written back with setItem so that the list redraws it. If the list was replaced in
     * the meantime, no row matches and only the toast appears.
     */
    final void onStopSucceeded(RV rv, Object value) throws Exception {
        ToastUtils.showSuccess(getBaseContext(), "终止成功");
        rv.updateStatus(RV.ACTIVE_STATUS_TERMINATE);
        Presenter p = getPresenter();
        int count = p.mChildManager.size();
        for (int i = 0; i < count; i++) {
            RV item = p.mChildManager.get(i);
            if (rv.equals(item)) {
                p.mChildManager.setItem(i, rv);
                break;
            }
        }
    }

    /**
     * Display model for one activity row; its fields are public and are handed to the row binding
     * as the item.
     */
    public static class RV implements BinderListener {

        /**
         * These codes match the values in item.status, and updateStatus turns them into the
         * displayed state.
         */
        private static final int ACTIVE_STATUS_ONGOING = 1;
        private static final int ACTIVE_STATUS_TERMINATE = 2;
        private static final int ACTIVE_STATUS_FUTURE = 3;
        private static final int ACTIVE_STATUS_FINISH = 4;

        public long id;

        public String imgUrl;

        public String title;

        public String statusDescription;

        public String action;

        public List<PriceModel> prices = new ArrayList<>();

        public String rules;

        public String createTime;

        public String enableTime;

        public boolean enable = true;

        /**
         * The finished and terminated cases leave action unchanged, so a newly built RV keeps a
         * null action, while a row stopped after being ongoing keeps its old action text. Any
         * other code, such as 0 or 5, is shown as unknown but stays enabled.
         */
        void updateStatus(int status) {
            switch (status) {
                case ACTIVE_STATUS_FINISH:
                    this.statusDescription = "已结束";
                    this.enable = false;
                    break;
                case ACTIVE_STATUS_ONGOING:
                    this.statusDescription = "进行中";
                    this.action = "终止";
                    this.enable = true;
                    break;
                case ACTIVE_STATUS_FUTURE:
                    this.statusDescription = "未开始";
                    this.action = "终止";
                    this.enable = true;
                    break;
                case ACTIVE_STATUS_TERMINATE:
                    this.statusDescription = "已终止";
                    this.enable = false;
                    break;
                default:
                    this.statusDescription = "未知状态";
                    this.action = "终止";
                    this.enable = true;
            }
        }

        /**
         * Holds text for one SKU cell that is already formatted for display.
         */
        public static class PriceModel {
            public String price;

            public String name;

            public String originPrice;
        }

        public static RV convertDiscountItemToRV(SpecialListEntity.Item item) {
            // Only the first rule is read; if actShow is null or has no rules, the title, imgUrl
            // and rules text stay null and prices stays empty, so the row shows the placeholder
            // image and no price cells. enableTime joins the formatted start and end with a dash.
            RV vm = new RV();
            vm.id = item.actId;
            vm.createTime = TimeUtils.formatTimestamp(item.createTime);
            vm.enableTime = TimeUtils.formatTimestamp(item.startTime) + "-" + TimeUtils.formatTimestamp(item.endTime);

            vm.updateStatus(item.status);
            if (item.actShow != null && item.actShow.rules != null && item.actShow.rules.size() > 0) {
                SpecialListEntity.SpeicialPriceRule rule = item.actShow.rules.get(0);
                vm.title = rule.imgName;
                vm.imgUrl = rule.imgUrl;
                // For example, maxOrderSale 1 and maxDaySale 20 put the numbers 1 and 20 into this
                // sentence.
                vm.rules = "每单限购" + rule.maxOrderSale + "份，每日限购" + rule.maxDaySale + "份";
                if (item.actShow.rules.get(0).skuInfo != null) {
                    for (SpecialListEntity.SkuInfo skuInfo : item.actShow.rules.get(0).skuInfo) {
                        PriceModel s = new PriceModel();
                        s.name = skuInfo.skuValue;
                        s.originPrice = MoneyUtils.formatYuan(skuInfo.originPrice);
                        s.price = MoneyUtils.formatYuan(skuInfo.price);
                        vm.prices.add(s);
                    }
                }
            }
            return vm;
        }

    }
}
