/*
 * Lets a merchant create a threshold-rebate activity from a data-bound form holding a name, start
 * and end dates picked in a date dialog, agreement consent, and up to three fill/cut rules. The
 * rules live in DiscountRuleComponent, whose presenter owns the shared models list and the data
 * manager built over it. Adding or removing a rule edits that list and then pushes it back with
 * setData. Rule rows reach the page through the view's Binder, which works only after onCreate has
 * passed the page to the view. Submit validates everything, converts it to DiscountParams and
 * sends it as JSON through ActiveService.
 */
package com.didi.soda.merchant.bizs.active;

import android.app.DatePickerDialog;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.app.nova.support.view.recyclerview.data.ChildDataListManager;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.sdk.util.TextUtil;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.account.BasePopupPage;
import com.didi.soda.merchant.bizs.active.net.ActiveDateFormatter;
import com.didi.soda.merchant.bizs.active.net.ActiveService;
import com.didi.soda.merchant.bizs.active.net.DiscountParams;
import com.didi.soda.merchant.bizs.active.net.PriceUtil;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.databinding.MerchantActiveDiscountRuleListItemBinding;
import com.didi.soda.merchant.net.GsonUtil;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.widget.toast.ToastUtils;
import com.didi.soda.nova.skeleton.dsl.annotation.PageDsl;
import com.didi.soda.router.Router;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新建折扣活动页面
 */
@PageDsl
public class NewDiscountPage extends BasePopupPage {
    /**
     * Inflated in inflateView, with the form and this page set on it so the layout can read the
     * fields and call the page's public methods.
     */
    com.didi.soda.merchant.databinding.MerchantActiveNewDiscountPageBinding pageBinding;
    @BindView(R.id.fl_popup_container)
    FrameLayout mPopupContainer;
    /**
     * 新建活动所需要的参数
     */
    DiscountForm form = new DiscountForm();


    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        pageBinding = DataBindingUtil.inflate(inflater, R.layout.merchant_active_new_discount_page, container, false);
        pageBinding.setForm(form);
        pageBinding.setPage(this);
        return pageBinding.getRoot();
    }

    @Override
    protected void onCreate(View contentView) {
        super.onCreate(contentView);
        // Adds the right-hand submit action to the title bar; a click runs onSubmitClick.
        getTitleBar().setRight(new TextAttr.Builder("提交").color(ViewUtils.getColor(this, R.color.merchant_FF7A45)).click(this::onSubmitClick).build());
        DiscountRuleComponent component = (DiscountRuleComponent) getComponent(DiscountRuleComponent.class);
        // Passes this page to the rule list view so row delete clicks can reach removeRule; until
        // this runs the view holds no page.
        component.getLogicView().setPage(this);
    }

    /**
     * 提交活动细则
     */
    final void onSubmitClick(View v) {
        submit();
    }

    /**
     * 提交活动数据 {@link DiscountParams}
     */
    private void submit() {
        DiscountRulePresenter presenter = ((DiscountRuleComponent) getComponent(DiscountRuleComponent.class)).getPresenter();
        int size = presenter.models.size();
        // An empty name is replaced by a default name before any check, so the name check that
        // follows sees the default.
        if (TextUtil.isEmpty(form.actName.get())) {
            form.actName.set("满减活动");
        }
        if (!TextUtil.isEmpty(form.actName.get())) {
            // Rules are checked in list order, and the first failing one stops submission with its
            // own toast, labelled by its 1-based position, e.g. the second row is "第2项规则".
            for (int i = 0; i < size; i++) {
                RV model = presenter.models.get(i);
                boolean success = checkRule("第" + (i + 1) + "项规则", model.fill.get(), model.cut.get());
                if (!success) return;
            }

            // Start time, end time and agreement are checked in that order, and each stops at its
            // first miss with a matching toast.
            if (TextUtil.isEmpty(form.startTime.get())) {
                ToastUtils.showError(getBaseContext(), "未设置开始时间");
                return;
            }

            if (TextUtil.isEmpty(form.endTime.get())) {
                ToastUtils.showError(getBaseContext(), "未设置结束时间");
                return;
            }
            if (!form.agreed.get()) {
                ToastUtils.showError(getBaseContext(), "未同意商家自营销协议");
                return;
            }
            DiscountParams params = new DiscountParams();
            params.startTime = ActiveDateFormatter.parse(form.startTime.get());
            // The stored end is the parsed end date plus ActiveDateFormatter.END_TIME_OFFSET; the
            // start is used as parsed.
            params.endTime = ActiveDateFormatter.parse(form.endTime.get()) + ActiveDateFormatter.END_TIME_OFFSET;
            // The per-rule loop above does nothing for zero rows, so an empty rule list passes it
            // and is rejected here instead.
            if (size == 0) {
                ToastUtils.showError(getBaseContext(), "请添加活动规则");
                return;
            }
            for (int i = 0; i < size; i++) {
                RV model = presenter.models.get(i);
                buildRule(params.rules, model.fill.get(), model.cut.get());
            }
            params.actName = form.actName.get();
            // Sends the activity type "threshold_rebate" with the params as JSON, passing
            // onCreateSuccess as the result callback, which shows a success toast and pops the
            // page.
            RepoManager.get(ActiveService.class).createActive(getScopeContext(), "threshold_rebate", GsonUtil.toJson(params), this::onCreateSuccess);
        } else {
            ToastUtils.showError(getBaseContext(), "请填写活动名称");
        }
    }

    final void onCreateSuccess(Object res) throws Exception {
        ToastUtils.showSuccess(getBaseContext(), "创建活动成功");
        pop();
    }

    /**
     * Converts both text amounts with PriceUtil.parse and appends one rule to dst, so the rules
     * keep the rows' order.
     */
    private void buildRule(List<DiscountParams.DiscountRule> dst, String fill, String cut) {
        DiscountParams.DiscountRule rule = new DiscountParams.DiscountRule();
        rule.fill = PriceUtil.parse(fill);
        rule.cut = PriceUtil.parse(cut);
        dst.add(rule);
    }

    /**
     * Any parse failure, including null, empty or out-of-int-range text, shows the integer toast
     * and returns false.
     */
    private boolean checkInteger(String input) {
        try {
            Integer.parseInt(input);
            return true;
        } catch (Exception e) {
            ToastUtils.showError(getBaseContext(), "请填写整数");
            return false;
        }
    }

    /**
     * Both amounts must parse as int, and fill must be strictly greater than cut: fill "100" with
     * cut "20" passes, while fill "20" with cut "20" fails with the cut-versus-fill toast.
     */
    private boolean checkRule(String title, String fill, String cut) {
        if (!checkInteger(fill) || !checkInteger(cut)) {
            return false;
        }

        if (TextUtil.isEmpty(fill) || TextUtil.isEmpty(cut)) {
            ToastUtils.showError(getBaseContext(), title + "未正确填写");
            return false;
        }
        if (Integer.valueOf(fill) <= Integer.valueOf(cut)) {
            ToastUtils.showError(getBaseContext(), title + "减价格不得大于满价格");
            return false;
        }
        return true;
    }

    /**
     * 添加折扣活动规则
     */
    public void addRule() {
        DiscountRuleComponent component = (DiscountRuleComponent) getComponent(DiscountRuleComponent.class);
        DiscountRulePresenter presenter = component.getPresenter();
        // Caps the list at three rules; the presenter starts with one empty row, so two more can
        // be added.
        if (presenter.models.size() >= 3) {
            ToastUtils.showError(getBaseContext(), "活动规则最多可以创建3个");
        } else {
            presenter.models.add(new RV());
            // setData hands the same, now longer, list to the data manager so the recycler shows
            // the new row.
            presenter.mChildManager.setData(presenter.models);
        }
    }

    /**
     * 展示时间选择器
     */
    public void showDatePicker(int type) {
        // The dialog opens on today's date; type chooses the field that receives the pick, 1 for
        // start and 2 for end.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        DatePickerDialog dialog = new DatePickerDialog(getBaseContext(), (view, year1, month1, dayOfMonth) -> onDateChosen(type, view, year1, month1, dayOfMonth),
                year, month, day);
        dialog.show();
    }

    final void onDateChosen(int type, DatePicker view, int year1, int month1, int dayOfMonth) {

        // DatePicker months are zero-based, so one is added; month and day are then zero-padded,
        // e.g. month1 2 and dayOfMonth 7 give "03" and "07".
        int month = month1 + 1;
        String m = month < 10 ? "0" + month : String.valueOf(month);
        String d = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
        String text = year1 + "年" + m + "月" + d + "日";


        // Any other type value sets neither field but still goes through the order check below.
        if (type == 1) {
            form.startTime.set(text);
        } else if (type == 2) {
            form.endTime.set(text);
        }

        if (!TextUtil.isEmpty(form.startTime.get()) && !TextUtil.isEmpty(form.endTime.get())) {
            final long startTime = ActiveDateFormatter.parse(form.startTime.get());
            final long endTime = ActiveDateFormatter.parse(form.endTime.get());
            // Equal dates pass; only a start after the end is rejected, and then only the field
            // just picked is cleared, leaving the other choice in place.
            if (startTime > endTime) {
                ToastUtils.showError(getBaseContext(), "开始时间晚于结束时间");
                if (type == 1) {
                    form.startTime.set("");
                }

                if (type == 2) {
                    form.endTime.set("");
                }
            }
        }
    }

    /**
     * 页面退栈逻辑拦截
     */
    @Override
    protected boolean onHandleBack() {
        // Super gets the back press first; the exit confirmation is shown only when super did not
        // finish it.
        boolean isFinished = super.onHandleBack();
        if (!isFinished) {
            PopupConfirm.Builder builder = (PopupConfirm.Builder) PopupFactory.confirm().title("退出后折扣将不被保存,是否确定退出?");
            builder.onConfirm((dialog, which) -> onExitConfirmed((PopupConfirm.Builder) dialog, which)).show(getInstrument(), "ExitDisCountPopup");
        }
        // Returns true either way, so on this path the page leaves only through the pop in
        // onExitConfirmed.
        return true;
    }

    final void onExitConfirmed(PopupConfirm.Builder dialog, Bundle which) {
        dialog.dismiss();
        pop();
    }

    @Override
    public ViewGroup getPopupContainer() {
        // Supplies the bound fl_popup_container frame as this page's popup container.
        return mPopupContainer;
    }

    /**
     * 移除活动规则
     */
    public void removeRule(RV model) {
        DiscountRuleComponent component = (DiscountRuleComponent) getComponent(DiscountRuleComponent.class);
        DiscountRulePresenter presenter = component.getPresenter();
        // Removal uses RV's identity equals, so the exact row clicked is removed even when another
        // row holds the same amounts.
        presenter.models.remove(model);
        presenter.mChildManager.setData(presenter.models);
    }

    /**
     * 展示具体协议
     */
    public void openAgreement() {
        Router.getInstance().path("https://merchant-h5.example/shop/markting/agreement").open();
    }

    @com.didi.soda.nova.skeleton.dsl.annotation.ComponentDsl
    public static class DiscountRuleComponent extends PageComponent<DiscountRuleView, DiscountRulePresenter> {

        public DiscountRuleComponent(ViewGroup container) {
            super(container);
        }

        @Override
        public DiscountRuleView onCreateView() {
            return new DiscountRuleView();
        }

        @Override
        public DiscountRulePresenter onCreatePresenter() {
            return new DiscountRulePresenter();
        }
    }


    public static class DiscountRuleView extends com.didi.nova.assembly.list.base.BaseListView {
        @BindView(R.id.srv_discount_rule)
        SodaRecyclerView mRecyclerView;
        private NewDiscountPage mPage;

        @Override
        protected View inflateView(LayoutInflater inflater, ViewGroup container) {
            // Reuses the component's container as its own view instead of inflating a layout;
            // mRecyclerView is bound from inside it.
            return container;
        }

        /**
         * 持有Page引用，管理器逻辑
         */
        public void setPage(NewDiscountPage page) {
            mPage = page;
        }

        @Override
        protected SodaRecyclerView generateSodaRecyclerView() {
            // Hands the bound recycler to the base list, so no other recycler is created.
            return mRecyclerView;
        }

        @Override
        public boolean useLinearLayout() {
            return true;
        }

        @Override
        protected void initItemBinders() {
            registerBinder(new Binder() {
                @Override
                public void onDelete(RV model) {
                    // Forwards to the page, relying on setPage having run in the page's onCreate.
                    mPage.removeRule(model);
                }
            });
        }
    }

    public static class DiscountRulePresenter extends com.didi.nova.assembly.list.base.BaseListPresenter {
        // 活动规则列表
        List<RV> models = new ArrayList<>();
        /**
         * Built over models itself, so changing models and then calling setData refreshes the
         * rows.
         */
        ChildDataListManager<RV> mChildManager;

        @Override
        public void initDataManagers() {
            // Seeds one empty rule so the page opens with a row ready to fill in.
            models.add(new RV());
            mChildManager = createChildDataListManager(models);
            addDataManager(mChildManager);
        }
    }


    public static class RV implements RecyclerModel {
        // 满价格
        public ObservableField<String> fill = new ObservableField<>();
        // 减价格
        public ObservableField<String> cut = new ObservableField<>();

        /**
         * Identity equality keeps two rows with the same text distinct for remove and other list
         * lookups.
         */
        @Override
        public boolean equals(Object obj) {
            return this == obj;
        }
    }

    public abstract static class Binder extends com.didi.app.nova.support.view.recyclerview.binder.ItemBinder<RV, Holder> {

        @Override
        public Holder create(LayoutInflater inflater, ViewGroup container) {
            MerchantActiveDiscountRuleListItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.merchant_active_discount_rule_list_item, container, false);
            return new Holder(binding);
        }

        @Override
        public void bind(Holder holder, RV data) {
            // Gives the item layout both the row model and this binder, which is how a row can
            // call onDelete.
            holder.binding.setRule(data);
            holder.binding.setBinder(this);
        }

        @Override
        public Class<RV> bindDataType() {
            return RV.class;
        }

        /**
         * Implemented in DiscountRuleView to route a row's delete to the page.
         */
        public abstract void onDelete(RV model);
    }


    public static class Holder extends ItemViewHolder<RV> {

        MerchantActiveDiscountRuleListItemBinding binding;

        public Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            // The cast requires the rule item layout's binding, which is what Binder.create passes
            // in.
            this.binding = (MerchantActiveDiscountRuleListItemBinding) binding;
        }
    }
}
