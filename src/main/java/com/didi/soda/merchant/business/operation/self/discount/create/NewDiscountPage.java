/*
 * Shows a form for a "fill X, cut Y" discount campaign, checks it and sends it to OperationRepo as
 * JSON under type "threshold_rebate". The page inflates a data-bound layout backed by
 * DiscountFormModel and adds a DiscountRuleComponent whose presenter owns the list of RV rule
 * rows. The page edits that list directly when rows are added or removed, then hands it to the
 * presenter's data manager again. Picked dates are stored as formatted strings and parsed again
 * with TimeUtils when they are checked and when the form is sent.
 */
package com.didi.soda.merchant.business.operation.self.discount.create;

import android.app.DatePickerDialog;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.binder.BinderListener;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.nova.assembly.recycler.mvp.RecyclerLogicView;
import com.didi.nova.assembly.recycler.mvp.RecyclerPresenter;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.sdk.util.TextUtil;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.operation.common.model.DiscountParams;
import com.didi.soda.merchant.business.operation.common.repo.OperationRepo;
import com.didi.soda.merchant.business.operation.common.util.TimeUtils;
import com.didi.soda.merchant.business.operation.common.util.AmountParser;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.net.GsonUtil;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.databinding.DiscountRuleListItemBinding;
import com.didi.soda.merchant.databinding.NewDiscountPageBinding;
import com.didi.soda.nova.skeleton.dsl.DslComponent;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonComponent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewDiscountPage extends ScopeController {

    /**
     * Set in onInflateView; it is null until the view has been inflated.
     */
    NewDiscountPageBinding binding;
    DiscountFormModel formModel = new DiscountFormModel();

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.merchant_active_new_discount_page, container, false);
        binding.setViewModel(formModel);
        binding.setPage(this);
        return binding.getRoot();
    }


    @Override
    protected String overrideTitle() {
        return "新建满减活动";
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        // The title bar's right-hand submit text runs the whole validate-and-send path through
        // onSubmitClick.
        getTitleBar().setRight(new TextAttr.Builder("提交").color(ViewUtils.getColor(this, R.color.merchant_FF7A45)).click(botton -> onSubmitClick(botton)).build());
        // The rule view needs this page reference before a row's delete callback can call
        // removeRuleItem; until then its mPage is null.
        getComponent(DiscountRuleComponent.class).getLogicView().setPage(this);
    }

    final void onSubmitClick(View v) {
        submitDiscount();
    }

    @Override
    public void setupComponents(View page) {
        // The component takes over the existing ll_discount_rule view as its root rather than
        // inflating its own.
        addComponent(new DiscountRuleComponent((ViewGroup)page.findViewById(R.id.ll_discount_rule)));
    }

    /**
     * Checks run in a fixed order and the first failure shows an error toast and returns, so
     * nothing is sent unless every check passes.
     */
    private void submitDiscount() {
        DiscountRulePresenter p = getComponent(DiscountRuleComponent.class).getPresenter();
        int size = p.models.size();

        // 组装数据
        DiscountParams params = new DiscountParams();
        // 活动名称
        if (TextUtil.isEmpty(formModel.name.get())) {
            // An empty name is replaced with a default before the empty-name check below.
            formModel.name.set("满减活动");
        }
        if (TextUtil.isEmpty(formModel.name.get())) {
            ToastUtils.showError(getBaseContext(), "请填写活动名称");
            return;
        }

        // 活动规则
        for (int i = 0; i < size; i++) {
            // Rows are checked in list order and checking stops at the first bad one; the row at
            // index 1 is labelled "第2项规则" in its error.
            RV rv = p.models.get(i);
            if (!validateRule("第" + (i + 1) +"项规则"
                    , rv.fill.get(), rv.cut.get())) {
                return;
            }
        }

        // 活动开始时间
        if (TextUtil.isEmpty(formModel.startDate.get())) {
            ToastUtils.showError(getBaseContext(), "未设置开始时间");
            return;
        }
        // 活动结束时间
        if (TextUtil.isEmpty(formModel.endDate.get())) {
            ToastUtils.showError(getBaseContext(), "未设置结束时间");
            return;
        }
        // 是否同意协议
        if (!formModel.agreed.get()) {
            ToastUtils.showError(getBaseContext(), "未同意商家自营销协议");
            return;
        }

        // Timestamps are only computed once both dates are known to be non-empty.
        params.startTime = TimeUtils.parseTimestamp(formModel.startDate.get());
        // Only the end date gets TimeUtils.LAST_SECOND_OF_DAY added to its parsed value; the
        // start date uses the parsed value as is.
        params.endTime = TimeUtils.parseTimestamp(formModel.endDate.get()) + TimeUtils.LAST_SECOND_OF_DAY;
        // With no rows the validation loop above does nothing, so an empty rule list is caught
        // here instead.
        if (size == 0) {
            ToastUtils.showError(getBaseContext(), "请添加活动规则");
            return;
        }
        for (int i = 0; i < size; i++) {
            RV rv = p.models.get(i);
            // Only rows that passed validateRule reach here, so each fill and cut string is a
            // valid integer.
            appendRule(params.rules, rv.fill.get(), rv.cut.get());
        }
        params.actName = formModel.name.get();

        // 上报
        RepoAccess.getRepo(OperationRepo.class)
            .createActive(getScopeContext()
                , "threshold_rebate"
                , GsonUtil.toJson(params)
                , o -> onCreateSuccess(o));
    }

    /**
     * Shows a success toast, then closes the page.
     */
    final void onCreateSuccess(Object o) throws Exception {
        ToastUtils.showSuccess(getBaseContext(), "创建活动成功");
        finish();
    }

    /**
     * Converts one row's fill and cut strings with AmountParser and appends the result to the rule
     * list being built.
     */
    private void appendRule(List<DiscountParams.DiscountRule> rules, String fill, String cut) {
        DiscountParams.DiscountRule r = new DiscountParams.DiscountRule();
        r.fill = AmountParser.parseAmount(fill);
        r.cut = AmountParser.parseAmount(cut);
        rules.add(r);
    }

    /**
     * Null, empty, decimal or out-of-range text all throw here; "12.5", for example, shows the
     * integer error and returns false.
     */
    private boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch(Exception e) {
            ToastUtils.showError(getBaseContext(), "请填写整数");
            return false;
        }
        return true;
    }

    /**
     * Both strings must parse as integers and fill must be strictly greater than cut; fill "100"
     * with cut "20" passes, while "20" with "20" fails.
     */
    private boolean validateRule(String indexName, String ruleFill, String ruleCut) {
        if (!isInteger(ruleFill) || !isInteger(ruleCut)) {
            return false;
        }

        // 有一个为空,错误
        if (TextUtil.isEmpty(ruleFill) || TextUtil.isEmpty(ruleCut)) {
            ToastUtils.showError(getBaseContext(), indexName + "未正确填写");
            return false;
        }

        // 减价格>=满价格,错误
        if (Integer.valueOf(ruleFill) <= Integer.valueOf(ruleCut)) {
            ToastUtils.showError(getBaseContext(), indexName + "减价格不得大于满价格");
            return false;
        }

        return true;
    }

    /**
     * Allows at most 3 rows; when there is room it appends a blank row.
     */
    public void addRuleItem() {
        DiscountRulePresenter p = getComponent(DiscountRuleComponent.class).getPresenter();
        if (p.models.size() >= 3) {
            ToastUtils.showError(getBaseContext(), "活动规则最多可以创建3个");
            return;
        }
        p.models.add(new RV());
        // The same list instance is passed again so the recycler shows the changed rows.
        p.mChildManager.setItems(p.models);
    }

    /**
     * Opens a date dialog preset to today; which is 1 for the start date and 2 for the end date,
     * and any other value updates neither field.
     */
    public void showDatePicker(int which) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getBaseContext(), (picker, y, m, d) -> onDateSet(which, picker, y, m, d), year, month, dayOfMonth);
        datePickerDialog.show();
    }

    final void onDateSet(int which, DatePicker datePicker, int year, int month, int dayOfMonth) {
        String startDate = year + "年";
        // DatePicker months start at 0, so month index 2 becomes "03月" after adding 1 and
        // zero-padding.
        month += 1;
        if (month < 10) {
            startDate += "0" + String.valueOf(month) + "月";
        } else {
            startDate += String.valueOf(month) + "月";
        }
        // Days below 10 are zero-padded too, so day 5 becomes "05日" and every result keeps the
        // same yyyy年MM月dd日 shape.
        if (dayOfMonth < 10) {
            startDate += "0" + String.valueOf(dayOfMonth) + "日";
        } else {
            startDate += String.valueOf(dayOfMonth) + "日";
        }

        if (which == 1) {
            formModel.startDate.set(startDate);
        } else if (which == 2) {
            formModel.endDate.set(startDate);
        }

        // 校验时间
        if (!TextUtil.isEmpty(formModel.startDate.get())
                && !TextUtil.isEmpty(formModel.endDate.get())
                && (TimeUtils.parseTimestamp(formModel.startDate.get()) > TimeUtils.parseTimestamp(formModel.endDate.get()))) {
            ToastUtils.showError(getBaseContext(), "开始时间晚于结束时间");
            // 还原为空
            if (which == 1) {
                formModel.startDate.set("");
            }
            if (which == 2) {
                formModel.endDate.set("");
            }
        }
    }

    @Override
    public boolean onHandleBack() {
        // When the base class does not handle back, a confirm popup is shown instead; returning
        // true always uses up the back press, so the page closes only through onExitConfirmed.
        if (!super.onHandleBack()) {
            PopupDialogs.buildConfirmDualTheme()
                    .title("退出后折扣将不被保存,是否确定退出?")
                    .onConfirm((popup, which) -> onExitConfirmed(popup, which))
                    .show(getInstrument(), "ExitDisCountPopup");
        }
        return true;
    }

    /**
     * Dismisses the confirm popup and then closes the page without saving.
     */
    final void onExitConfirmed(PopupConfirm.Builder popup, Bundle builder) {
        popup.dismiss();
        finish();
    }

    public void removeRuleItem(RV discountRuleModel) {
        DiscountRulePresenter p = getComponent(DiscountRuleComponent.class).getPresenter();
        // RV.equals compares identity, so this removes that exact row even if another row holds
        // the same values.
        p.models.remove(discountRuleModel);
        p.mChildManager.setItems(p.models);
    }


    @SkeletonComponent()
    public static class DiscountRuleComponent extends MvpComponent<DiscountRuleView, DiscountRulePresenter> implements DslComponent {

        public DiscountRuleComponent(ViewGroup root) {
            super(root);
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

    /**
     * Owns the rule rows; models and mChildManager wrap the same list, which the page edits
     * directly.
     */
    public static class DiscountRulePresenter extends RecyclerPresenter {

        DiffListData<RV> mChildManager;
        List<RV> models = new ArrayList<>();

        @Override
        public void initDataManagers() {
            // add 初始值
            models.add(new RV());
            mChildManager = createChildDataListManager(models);
            addDataManager(mChildManager);
        }
    }

    public static class DiscountRuleView extends RecyclerLogicView {
        private NewDiscountPage mPage;
        @BindView(R.id.srv_discount_rule)
        SodaRecyclerView mRecyclerView;

        @Override
        protected View inflateView(LayoutInflater inflater, ViewGroup container) {
            // Binds fields from the given container and returns it as the view, so the recycler
            // must already be inside the component root.
            ButterKnife.bind(this, container);
            return container;
        }

        public void setPage(NewDiscountPage page) {
            mPage = page;
        }

        @Override
        protected SodaRecyclerView generateSodaRecyclerView() {
            return mRecyclerView;
        }

        @Override
        public boolean useLinearLayout() {
            return true;
        }

        @Override
        protected void initItemBinders() {
            // The only binder forwards a row's delete request to the page, which needs setPage to
            // have been called first.
            registerBinder(new Binder() {
                @Override
                public void onDelete(RV discountRuleModel) {
                    mPage.removeRuleItem(discountRuleModel);
                }
            });
        }
    }

    /**
     * One rule row; fill and cut start as null, and a null value fails isInteger with the integer
     * error.
     */
    public static class RV implements BinderListener {
        public ObservableField<String> fill = new ObservableField<>();
        public ObservableField<String> cut = new ObservableField<>();

        @Override
        public boolean equals(Object obj) {
            return this == obj;
        }
    }

    /**
     * Inflates each row with data binding, and subclasses decide what a delete does.
     */
    public static abstract class Binder extends ItemBinder<RV, Holder> {

        public abstract void onDelete(RV discountRuleModel);

        @Override
        public Holder create(LayoutInflater inflater, ViewGroup parent) {
            DiscountRuleListItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.merchant_active_discount_rule_list_item, parent, false);
            return new Holder(binding);

        }

        @Override
        public void bind(Holder viewHolder,
                RV discountRuleModel) {
            // The item layout receives both the row model and this binder.
            viewHolder.binding.setRv(discountRuleModel);
            viewHolder.binding.setBinder(this);
        }

        @Override
        public Class<RV> bindDataType() {
            return RV.class;
        }
    }

    public static class Holder extends ItemViewHolder<RV> {

        DiscountRuleListItemBinding binding;

        public Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            // The cast holds because create always passes a DiscountRuleListItemBinding.
            this.binding = (DiscountRuleListItemBinding)binding;
        }
    }

}
