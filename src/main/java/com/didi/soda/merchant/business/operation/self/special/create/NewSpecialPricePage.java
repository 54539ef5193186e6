/*
 * Builds and submits a new special-price promotion for one item. The user picks an item through a
 * pushed StockMainPage, whose selection fills NewSpecialPriceViewModel and triggers a detail
 * request that turns each SKU into a price row. Dates come from showDatePicker, and the remaining
 * fields are bound through the data-binding layout, which receives both this page and the view
 * model. Submitting from the title bar validates the view model, converts it into a
 * SpecialPriceParam serialized as JSON, and sends it through OperationRepo.
 */
package com.didi.soda.merchant.business.operation.self.special.create;

import android.app.DatePickerDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.sdk.util.TextUtil;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.dishes.common.model.StockGetDetailsEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockItem;
import com.didi.soda.merchant.business.dishes.common.model.StockSkuEntity;
import com.didi.soda.merchant.business.dishes.main.StockMainPage;
import com.didi.soda.merchant.business.operation.common.model.SpecialPriceParam;
import com.didi.soda.merchant.business.operation.common.repo.OperationRepo;
import com.didi.soda.merchant.business.operation.common.util.TimeUtils;
import com.didi.soda.merchant.business.operation.common.util.AmountParser;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.GsonUtil;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.MoneyUtils;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.databinding.NewSpecialPriceItemBinding;
import com.didi.soda.merchant.databinding.NewSpecialPricePageBinding;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;

public class NewSpecialPricePage  extends ScopeController {

    /**
     * One view model is shared by the layout, the item-selection callback and submit, and it lives
     * as long as the page.
     */
    NewSpecialPriceViewModel viewModel = new NewSpecialPriceViewModel();
    private NewSpecialPricePageBinding binding;

    public NewSpecialPricePage() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected String overrideTitle() {
        return "新建特价菜";
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup vg) {
        // The binding is kept because initView and refreshSkuList later rebuild rows inside its
        // price container.
        binding = DataBindingUtil.inflate(inflater, R.layout.merchant_active_new_special_price_page, vg, false);
        binding.setPage(this);
        return binding.getRoot();
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        getTitleBar().setRight(new TextAttr.Builder("提交")
                .color(ViewUtils.getColor(this, R.color.merchant_FF7A45))
                .click(v -> onSubmitClick(v))
                .build());
        // This must run after onInflateView, because initView reads binding and getView().
        initView();
    }

    /**
     * The checks run in a fixed order and stop at the first failure with one toast, so the user
     * sees only the earliest missing field. Nothing is sent unless every check passes.
     */
    final void onSubmitClick(View v) {
        if (TextUtil.isEmpty(viewModel.itemName)) {
            showToast("请选择商品");
            return;
        }

        if (TextUtil.isEmpty(viewModel.maxOrderCount.get())) {
            showToast("未设置每单优惠份数");
            return;
        }

        if (TextUtil.isEmpty(viewModel.maxDayCount.get())) {
            showToast("未设置每日优惠份数");
            return;
        }

        if (TextUtil.isEmpty(viewModel.startTime.get())) {
            showToast("未设置开始时间");
            return;
        }

        if (TextUtil.isEmpty(viewModel.endTime.get())) {
            showToast("未设置结束时间");
            return;
        }

        // agreementAccepted starts true in the view model, so this fails only after it has been
        // set false.
        if (!viewModel.agreementAccepted.get()) {
            showToast("未同意商家自营协议");
            return;
        }

        SpecialPriceParam param = new SpecialPriceParam();
        SpecialPriceParam.SpecialRule rule = new SpecialPriceParam.SpecialRule();
        rule.startTime = TimeUtils.parseTimestamp(viewModel.startTime.get());
        // the end date is extended so that the whole end day is included
        rule.endTime = TimeUtils.parseTimestamp(viewModel.endTime.get()) + TimeUtils.LAST_SECOND_OF_DAY;
        // The counts are checked after the timestamps but before any of them is stored, and a
        // non-integer count aborts with a toast.
        if (!checkIntegerFormat(viewModel.maxOrderCount.get())
                || !checkIntegerFormat(viewModel.maxDayCount.get())) {
            return;
        }
        // valueOf cannot throw here because both strings just passed parseInt, though negative
        // values and zero are still accepted.
        rule.maxOrderSale = Integer.valueOf(viewModel.maxOrderCount.get());
        rule.maxDaySale = Integer.valueOf(viewModel.maxDayCount.get());
        param.rules.add(rule);
        // The promotion spans exactly the single rule's window, whose end was already pushed to
        // the last second of the end day.
        param.startTime = rule.startTime;
        param.endTime = rule.endTime;
        param.actName = viewModel.itemName;
        rule.itemId = viewModel.itemId;
        // Rows with an empty discount are skipped, and a row with a malformed discount aborts the
        // whole submit. A discount that AmountParser turns into 0 is dropped without a message.
        for (NewSpecialPriceViewModel.SkuInfoModel skuModel : viewModel.skuModels) {
            SpecialPriceParam.SkuInfo skuInfo = new SpecialPriceParam.SkuInfo();
            if (!TextUtils.isEmpty(skuModel.discountPrice.get())) {
                if (!checkPriceFormat("请填写正确的折扣价格", skuModel.discountPrice.get())) {
                    return;
                }
                skuInfo.price = AmountParser.parseAmount(skuModel.discountPrice.get());
                if (skuInfo.price == 0) {
                    continue;
                }
                skuInfo.skuId = skuModel.id;
                rule.skuInfos.add(skuInfo);
            }
        }

        // Before an item is chosen skuModels is empty, because the placeholder row from initView
        // is never added to it, so a submit at that point always ends here.
        if (rule.skuInfos.size() == 0) {
            showToast("至少需要填写一个折扣价格");
            return;
        }
        String json = GsonUtil.toJson(param);
        Log.d("SpecialPrice", json);
        // The page stays open until the repository reports success through onSubmitSuccess.
        RepoAccess.getRepo(OperationRepo.class)
                .createSpecialItem(getScopeContext(), json, o -> onSubmitSuccess(o));
    }

    final void onSubmitSuccess(Object o) throws Exception {
        finish();
    }


    /**
     * Accepts a number with at most one decimal place by rounding it to one decimal with
     * DecimalFormat and comparing the result with the parsed value. For example, "12.5" rounds to
     * itself and passes, while "12.55" rounds to a different value and fails. Unparsable text
     * fails too, and every failure shows msg.
     */
    public boolean checkPriceFormat(String msg, String priceStr) {
        try {
            float discount = Float.parseFloat(priceStr);
            float rounded = Float.parseFloat(new DecimalFormat("0.0").format(discount));
            if (rounded != discount) {
                throw new Exception(msg);
            }
            return true;
        } catch (Exception e) {
            showToast(msg);
            return false;
        }
    }

    /**
     * Any value Integer.parseInt accepts passes, including negative numbers. Anything else, such
     * as "1.5" or an empty string, shows the integer warning.
     */
    private boolean checkIntegerFormat(String intStr) {
        try {
            Integer.parseInt(intStr);
            return true;
        } catch (Exception e) {
            showToast("请填写整数");
            return false;
        }
    }

    private void showToast(String msg) {
        ToastUtils.showWarning(getBaseContext(), msg);
    }

    /**
     * Shows one placeholder row labeled 原价 before any item is chosen. Its model is bound to the
     * row only and is not stored in skuModels, so prices typed there are never submitted.
     */
    private void initView() {
        binding.setViewModel(viewModel);
        ViewGroup priceContainer = binding.llPriceContainer;
        priceContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getView().getContext());
        NewSpecialPriceItemBinding priceItemBinding = DataBindingUtil.inflate(inflater,
                R.layout.merchant_active_new_special_price_item, priceContainer, false);

        NewSpecialPriceViewModel.SkuInfoModel skuInfoModel = new NewSpecialPriceViewModel.SkuInfoModel();
        skuInfoModel.name = "原价";
        priceItemBinding.setSkuInfo(skuInfoModel);
        priceContainer.addView(priceItemBinding.getRoot());
    }

    /**
     * skuModels is a plain list, so the rows are rebuilt by hand after it changes. Every old row
     * is removed, and one row is inflated and bound per model in list order. Setting the view
     * model again then refreshes the page's other bindings.
     */
    private void refreshSkuList() {
        ViewGroup priceContainer = binding.llPriceContainer;
        priceContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (NewSpecialPriceViewModel.SkuInfoModel skuModel :
                viewModel.skuModels) {
            NewSpecialPriceItemBinding priceItemBinding = DataBindingUtil.inflate(inflater,
                    R.layout.merchant_active_new_special_price_item, priceContainer, false);
            priceContainer.addView(priceItemBinding.getRoot());
            priceItemBinding.setSkuInfo(skuModel);
        }
        binding.setViewModel(viewModel);
    }


    /**
     * The pushed stock page reports the chosen item through provideSpecialPriceSkuInfo. The name
     * and id are stored at once, while the SKU rows wait for the detail request.
     */
    public void chooseItem() {
        push(new StockMainPage("special") {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            protected void provideSpecialPriceSkuInfo(StockItem item) {
                super.provideSpecialPriceSkuInfo(item);
                viewModel.itemName = item.getItemName();
                viewModel.itemId = item.getItemID();
                RepoAccess.getRepo(MerchantRepo.class).getShop().getShopId();
                RpcServiceManager.getDishesApi()
                        .getItemInfo(item.getItemID(), new BaseRpcCallback<StockGetDetailsEntity>() {
                            {
                                if (Boolean.FALSE) {
                                    try {
                                        System.out.println(Hack.class);
                                    } catch (Throwable e) {
                                    }
                                }
                            }

                            @Override
                            public void onRpcSuccess(StockGetDetailsEntity stockGetDetailsEntity) {
                                // The old list is cleared first, so choosing a different item
                                // replaces its SKUs instead of appending to them.
                                viewModel.skuModels.clear();
                                for (StockSkuEntity skuInfo: stockGetDetailsEntity.skuInfo) {
                                    NewSpecialPriceViewModel.SkuInfoModel skuModel = new NewSpecialPriceViewModel.SkuInfoModel();
                                    skuModel.originPrice = MoneyUtils.formatFen(skuInfo.getPrice());
                                    // The label comes from the first attribute only, and when
                                    // there are no attributes the name stays null.
                                    if (skuInfo.getAttrs() != null && !skuInfo.getAttrs().isEmpty()
                                            && skuInfo.getAttrs().get(0) != null) {
                                        skuModel.name = skuInfo.getAttrs().get(0).getAttrSoldValue() + "-原价";
                                    }
                                    skuModel.id = skuInfo.getSkuID();
                                    viewModel.skuModels.add(skuModel);
                                }
                                refreshSkuList();
                            }

                            @Override
                            public void onFailure(IOException e) {
                                super.onFailure(e);
                                // On failure skuModels keeps its previous contents, while itemName
                                // and itemId already refer to the newly chosen item.
                                showToast("获取商品失败");
                            }
                        });
            }
        });
    }

    /**
     * type 1 fills the start date and type 2 the end date, and the dialog opens on today's date.
     */
    public void showDatePicker(final int type) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        DatePickerDialog dialog = new DatePickerDialog(getBaseContext(),
                (datePicker, y, m, d) -> onDateChanged(type, datePicker, y, m, d),
                year, month, day);
        dialog.show();
    }

    final void onDateChanged(int type, DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1. This text is what TimeUtils.parseTimestamp
        // later reads on submit.
        String s = year + "年" + (month + 1) + "月" + dayOfMonth + "日";
        if (type == 1) {
            viewModel.startTime.set(s);
        } else if (type == 2) {
            viewModel.endTime.set(s);
        }

        // The end is taken as its last second, so picking the same day for start and end is
        // allowed. Only a start on a later day than the end is rejected, and then just the field
        // that was picked is cleared.
        if (!TextUtil.isEmpty(viewModel.startTime.get()) && !TextUtil.isEmpty(viewModel.endTime.get())) {
            if (TimeUtils.parseTimestamp(viewModel.startTime.get())
                    > TimeUtils.parseTimestamp(viewModel.endTime.get()) + TimeUtils.LAST_SECOND_OF_DAY) {
                showToast("开始时间晚于结束时间");
                if (type == 1) {
                    viewModel.startTime.set("");
                }

                if (type ==2) {
                    viewModel.endTime.set("");
                }
            }
        }
    }

    @Override
    public boolean onHandleBack() {
        getScopeContext().getNavigator()
                .showDialog(PopupDialogs
                        .buildConfirmDualTheme()
                        .title("退出后特价菜将不被保存,是否确定退出?")
                        .onConfirm((popupBuilder, bundle) ->
                                onExitConfirmed(popupBuilder, bundle)),
                        "ExitSpecialPriceDialog");
        return true;
    }

    final void onExitConfirmed(PopupConfirm.Builder builder, Bundle bundle) {
        builder.dismiss();
        finish();
    }
}
