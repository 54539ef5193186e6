/*
 * Builds the screen for creating a special-price dish offer. The merchant picks a product in a
 * stock picker page, enters a discount price per SKU, per-order and per-day limits and a date
 * range, then submits. The data-bound layout gets both this page, whose public methods serve as
 * click handlers, and a NewSpecialPriceViewModel that holds every input. Picking a product fetches
 * its stock details, replaces viewModel.skuInfos and rebuilds one row per SKU. submit checks the
 * model in a fixed order, packs it into a SpecialPriceParam and posts it as JSON, popping the page
 * on success; back press first asks for confirmation.
 */
package com.didi.soda.merchant.bizs.active;

import android.app.DatePickerDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.didi.app.nova.skeleton.Page;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.toast.IconToast;
import com.didi.sdk.util.TextUtil;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.active.NewSpecialPriceViewModel.SkuInfoModel;
import com.didi.soda.merchant.bizs.active.net.ActiveDateFormatter;
import com.didi.soda.merchant.bizs.active.net.ActiveService;
import com.didi.soda.merchant.bizs.active.net.PriceConverter;
import com.didi.soda.merchant.bizs.active.net.SpecialPriceParam;
import com.didi.soda.merchant.bizs.stock.main.StockMainPage;
import com.didi.soda.merchant.databinding.NewSpecialPriceItemBinding;
import com.didi.soda.merchant.databinding.NewSpecialPriceBinding;
import com.didi.soda.merchant.model.SpecItem;
import com.didi.soda.merchant.model.SpecificationInfo;
import com.didi.soda.merchant.model.StockItem;
import com.didi.soda.merchant.model.entities.StockGetDetailsEntity;
import com.didi.soda.merchant.net.GsonUtil;
import com.didi.soda.merchant.net.MerchantApi;
import com.didi.soda.merchant.net.RpcCallback;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.support.PriceFormatter;
import com.didi.soda.merchant.widget.toast.ToastUtils;
import com.didi.soda.router.Router;
import com.didi.soda.merchant.component.popup.PopupFactory;

import java.io.IOException;
import java.util.Calendar;

public class NewSpecialPricePage extends Page {
    private NewSpecialPriceBinding binding;
    /**
     * Shared form state: the layout reads and writes its observable fields, the picker callback
     * fills productName, productId and skuInfos, onDateSet writes the dates, and submit reads all
     * of it.
     */
    NewSpecialPriceViewModel viewModel = new NewSpecialPriceViewModel();
    /**
     * Filled by NewSpecialPricePage_ViewBinding from the fl_popup_container view.
     */
    @BindView(R.id.fl_popup_container)
    FrameLayout mPopupContainer;

    public NewSpecialPricePage() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected String getTitle() {
        return "新建特价菜";
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated with attach set to false because the root is returned to the caller; setPage
        // lets layout expressions call this page's public methods such as showStockPicker and
        // showDatePicker.
        this.binding = (NewSpecialPriceBinding) DataBindingUtil.inflate(layoutInflater, R.layout.merchant_active_new_special_price_page, viewGroup, false);
        this.binding.setPage(this);
        return this.binding.getRoot();
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        // The right-hand title button routes taps to submit. initOriginPriceItem needs the view
        // from inflateView, so it runs here after super.onCreate.
        getTitleBar().setRight(new TextAttr.Builder("提交").color(ViewUtils.getColor(this, R.color.merchant_FF7A45)).click(this::submit).build());
        initOriginPriceItem();
    }

    /**
     * Checks run in this order and the first failure shows one toast and returns, so nothing is
     * sent; emptiness is checked here, and number format is checked later, only once every field
     * is present.
     */
    final void submit(View view) {
        if (TextUtil.isEmpty(this.viewModel.productName)) {
            showMessage("请选择商品");
        } else if (TextUtil.isEmpty(this.viewModel.maxOrderCount.get())) {
            showMessage("未设置每单优惠份数");
        } else if (TextUtil.isEmpty(this.viewModel.maxDayCount.get())) {
            showMessage("未设置每日优惠份数");
        } else if (TextUtil.isEmpty(this.viewModel.startTime.get())) {
            showMessage("未设置开始时间");
        } else if (TextUtil.isEmpty(this.viewModel.endTime.get())) {
            showMessage("未设置结束时间");
        } else if (!this.viewModel.agreed.get()) {
            showMessage("未同意商家自营协议");
        } else {
            SpecialPriceParam param = new SpecialPriceParam();
            SpecialPriceParam.SpecialRule rule = new SpecialPriceParam.SpecialRule();
            rule.startTime = ActiveDateFormatter.toMillis(this.viewModel.startTime.get());
            // The stored end is the picked day's millis plus ActiveDateFormatter.endOffset, the
            // same shift onDateSet applies when comparing the two dates.
            rule.endTime = ActiveDateFormatter.toMillis(this.viewModel.endTime.get()) + ActiveDateFormatter.endOffset;
            // Short-circuit: if the per-order count fails to parse, only its toast shows and the
            // per-day count is not checked; either failure ends submit with no request.
            if (checkInteger(this.viewModel.maxOrderCount.get()) && checkInteger(this.viewModel.maxDayCount.get())) {
                rule.maxOrderSale = Integer.valueOf(this.viewModel.maxOrderCount.get());
                rule.maxDaySale = Integer.valueOf(this.viewModel.maxDayCount.get());
                // The rule is added to param before its skuInfos are filled; the list is checked
                // for emptiness after the loop below.
                param.rules.add(rule);
                param.startTime = rule.startTime;
                param.endTime = rule.endTime;
                param.actName = this.viewModel.productName;
                rule.itemId = this.viewModel.productId;
                // Only rows held in viewModel.skuInfos count; the placeholder row from
                // initOriginPriceItem is not in that list.
                for (SkuInfoModel skuInfoModel : this.viewModel.skuInfos) {
                    SpecialPriceParam.SkuInfo skuInfo = new SpecialPriceParam.SkuInfo();
                    // SKUs without a discount price are skipped
                    if (!TextUtils.isEmpty(skuInfoModel.discountPrice.get())) {
                        // One malformed price aborts the whole submit, even when other rows are
                        // valid.
                        if (!checkDecimal("请填写正确的折扣价格", skuInfoModel.discountPrice.get())) {
                            return;
                        }
                        skuInfo.price = PriceConverter.toCents(skuInfoModel.discountPrice.get());
                        // A row whose price converts to 0 cents is dropped with no message.
                        if (skuInfo.price != 0L) {
                            skuInfo.skuId = skuInfoModel.id;
                            rule.skuInfos.add(skuInfo);
                        }
                    }
                }
                // Reached when every row was empty or converted to 0 cents.
                if (rule.skuInfos.size() == 0) {
                    showMessage("至少需要填写一个折扣价格");
                    return;
                }
                String json = GsonUtil.toJson(param);
                Log.d("SpecialPriceLog", json);
                // The service gets the scope context and the JSON body; onSaveSuccess is the only
                // callback passed here.
                RepoManager.get(ActiveService.class).saveSpecialPrice(getScopeContext(), json, this::onSaveSuccess);
            }
        }
    }

    /**
     * The response object is ignored; popping returns to the previous page.
     */
    final void onSaveSuccess(Object obj) throws Exception {
        pop();
    }

    /**
     * Accepts whatever Double.parseDouble accepts, such as "12.5" or "1e2", with surrounding
     * whitespace allowed; on failure it shows the given message and returns false.
     */
    public boolean checkDecimal(String message, String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (Exception e) {
            showMessage(message);
            return false;
        }
    }

    /**
     * "12" passes; "12.0", an empty string, " 12" and values past int range such as "3000000000"
     * fail, because Integer.parseInt trims nothing.
     */
    private boolean checkInteger(String number) {
        try {
            Integer.parseInt(number);
            return true;
        } catch (Exception e) {
            showMessage("请填写整数");
            return false;
        }
    }

    /**
     * Every validation message goes through this toast with the info icon.
     */
    private void showMessage(String msg) {
        IconToast.show(getBaseContext(), msg, R.drawable.dialog_info);
    }

    /**
     * Binds the view model and shows a single row named "原价" before any product is picked. Its
     * model is not in viewModel.skuInfos, so submit never reads it.
     */
    private void initOriginPriceItem() {
        this.binding.setViewModel(this.viewModel);
        ViewGroup viewGroup = this.binding.skuContainer;
        viewGroup.removeAllViews();
        // Uses getView's context, so this must run after the view has been inflated.
        NewSpecialPriceItemBinding newSpecialPriceItemBinding = (NewSpecialPriceItemBinding) DataBindingUtil.inflate(LayoutInflater.from(getView().getContext()), R.layout.merchant_active_new_special_price_item, viewGroup, false);
        SkuInfoModel skuInfoModel = new SkuInfoModel();
        skuInfoModel.name = "原价";
        newSpecialPriceItemBinding.setModel(skuInfoModel);
        viewGroup.addView(newSpecialPriceItemBinding.getRoot());
    }

    /**
     * Rows are removed first, so picking another product replaces the old rows instead of adding
     * to them; setViewModel is called again so the layout re-evaluates against the updated model.
     */
    private void refreshSkuItems() {
        ViewGroup viewGroup = this.binding.skuContainer;
        viewGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getView().getContext());
        for (SkuInfoModel skuInfoModel : this.viewModel.skuInfos) {
            NewSpecialPriceItemBinding newSpecialPriceItemBinding = (NewSpecialPriceItemBinding) DataBindingUtil.inflate(inflater, R.layout.merchant_active_new_special_price_item, viewGroup, false);
            viewGroup.addView(newSpecialPriceItemBinding.getRoot());
            newSpecialPriceItemBinding.setModel(skuInfoModel);
        }
        this.binding.setViewModel(this.viewModel);
    }

    public void showStockPicker() {
        // Pushes the stock page in "special" mode and overrides its hook, which the stock page
        // calls with the item the merchant picked.
        push(new StockMainPage("special") {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            protected void provideSpecialPriceSkuInfo(StockItem stockItem) {
                super.provideSpecialPriceSkuInfo(stockItem);
                // Name and id are set before the details request, so they stay set even if that
                // request fails.
                NewSpecialPricePage.this.viewModel.productName = stockItem.getItemName();
                NewSpecialPricePage.this.viewModel.productId = stockItem.getItemId();
                // Triggers a refresh of the shop held by MerchantRepo; its result is not used
                // here.
                RepoManager.get(MerchantRepo.class).getShop().refresh();
                MerchantApi.getInstance().getStockDetails(stockItem.getItemId(), new RpcCallback<StockGetDetailsEntity>() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void onRpcSuccess(StockGetDetailsEntity stockGetDetailsEntity) {
                        // The list is cleared and rebuilt with one model per spec, carrying its
                        // formatted original price, its id and a name taken from the first spec
                        // item.
                        NewSpecialPricePage.this.viewModel.skuInfos.clear();
                        for (SpecificationInfo specificationInfo : stockGetDetailsEntity.skuInfo) {
                            SkuInfoModel skuInfoModel = new SkuInfoModel();
                            skuInfoModel.originPrice = PriceFormatter.format(specificationInfo.getPrice());
                            // Only the first spec item names the row. If the list is null or empty,
                            // or that entry is null, name stays unset.
                            if (!(specificationInfo.getSpecItems() == null || specificationInfo.getSpecItems().isEmpty() || specificationInfo.getSpecItems().get(0) == null)) {
                                skuInfoModel.name = ((SpecItem) specificationInfo.getSpecItems().get(0)).getName() + "-原价";
                            }
                            skuInfoModel.id = specificationInfo.getId();
                            NewSpecialPricePage.this.viewModel.skuInfos.add(skuInfoModel);
                        }
                        // The rows are re-inflated only after the list is complete.
                        NewSpecialPricePage.this.refreshSkuItems();
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        super.onFailure(exception);
                        // On failure the list and rows keep their previous contents.
                        NewSpecialPricePage.this.showMessage("获取商品失败");
                    }
                });
            }
        });
    }

    public void showDatePicker(int type) {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on today.
        new DatePickerDialog(getBaseContext(), (datePicker, year, month, dayOfMonth) -> onDateSet(type, datePicker, year, month, dayOfMonth), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    // type 1 sets the start date, type 2 the end date
    final void onDateSet(int type, DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, hence the +1, so a month index of 0 is written as 1月. This
        // string is what ActiveDateFormatter.toMillis later parses.
        String date = year + "年" + (month + 1) + "月" + dayOfMonth + "日";
        if (type == 1) {
            this.viewModel.startTime.set(date);
        } else if (type == 2) {
            this.viewModel.endTime.set(date);
        }
        // Returns without change unless both dates are set and the start is later than the end
        // plus endOffset; only that case is rejected.
        if (TextUtil.isEmpty(this.viewModel.startTime.get()) || TextUtil.isEmpty(this.viewModel.endTime.get()) || ActiveDateFormatter.toMillis(this.viewModel.startTime.get()) <= ActiveDateFormatter.toMillis(this.viewModel.endTime.get()) + ActiveDateFormatter.endOffset) {
            return;
        }
        ToastUtils.show(getBaseContext(), "开始时间晚于结束时间");
        // Only the date just picked is cleared, so the other date is kept.
        if (type == 1) {
            this.viewModel.startTime.set("");
        }
        if (type == 2) {
            this.viewModel.endTime.set("");
        }
    }

    /**
     * Opens the agreement page through Router.
     */
    public void openAgreement() {
        Router.create().path("https://h5.merchant.example/shop/markting/agreement").open();
    }

    @Override
    protected boolean onHandleBack() {
        // Returning true consumes the back press; the page leaves only through the dialog's
        // confirm handler, and the tag names the dialog in the dialog host.
        getScopeContext().getDialogHost().showDialog(((PopupConfirm.Builder) PopupFactory.create().title("退出后特价菜将不被保存,是否确定退出?")).onConfirm((dialog, bundle) -> onExitConfirmed((PopupConfirm.Builder) dialog, bundle)), "ExitSpecialPriceDialog");
        return true;
    }

    final void onExitConfirmed(PopupConfirm.Builder builder, Bundle bundle) {
        // The dialog is dismissed before pop, so it does not outlive the page.
        builder.dismiss();
        pop();
    }
}
