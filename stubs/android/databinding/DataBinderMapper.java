// Stand-in for android.databinding.DataBinderMapper, which the data-binding compiler generates per app
// (com.android.databinding:library 1.3.1 calls it from DataBindingUtil). The generated mapper switches on
// R.layout ids; this one reads the root view's layout tag ("layout/<name>_0") and builds the binding
// class the app's com.didi.soda.merchant.databinding package holds for that layout.
package android.databinding;

import android.view.View;

import java.lang.reflect.Constructor;

class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    private static final String PACKAGE = "com.didi.soda.merchant.databinding.";
    /** Layout tag, binding class: the layouts that have a binding class in the app. */
    private static final String[][] LAYOUTS = {
        {"layout/merchant_active_discount_list_item_0", "ActiveDiscountListItemBinding"},
        {"layout/merchant_active_discount_rule_list_item_0", "DiscountRuleListItemBinding"},
        {"layout/merchant_item_dishes_recovery_date_0", "ItemDishesRecoveryDateBinding"},
        {"layout/merchant_item_history_order_0", "ItemHistoryOrderBinding"},
        {"layout/merchant_item_order_search_0", "ItemOrderSearchBinding"},
        {"layout/merchant_item_order_search_header_0", "ItemOrderSearchHeaderBinding"},
        {"layout/merchant_item_shop_open_check_0", "ItemShopOpenCheckBinding"},
        {"layout/merchant_layout_title_bar_search_0", "LayoutTitleBarSearchBinding"},
        {"layout/merchant_page_setting_message_remind_0", "MessageRemindBinding"},
        {"layout/merchant_active_new_discount_page_0", "NewDiscountPageBinding"},
        {"layout/merchant_active_new_special_price_item_0", "NewSpecialPriceItemBinding"},
        {"layout/merchant_active_new_special_price_page_0", "NewSpecialPricePageBinding"},
        {"layout/merchant_widget_order_detail_price_0", "OrderDetailPriceBinding"},
        {"layout/merchant_widget_order_detail_price_no_refund_0", "OrderDetailPriceNoRefundBinding"},
        {"layout/merchant_page_dishes_recovery_list_0", "PageDishesRecoveryListBinding"},
        {"layout/merchant_page_environment_0", "PageEnvironmentBinding"},
        {"layout/merchant_page_search_0", "PageSearchBinding"},
        {"layout/merchant_page_setting_home_0", "SettingHomeBinding"},
        {"layout/merchant_page_shop_open_check_0", "ShopOpenCheckBinding"},
        {"layout/merchant_active_special_price_list_item_0", "SpecialPriceListItemBinding"},
    };

    public DataBinderMapper() {
    }

    /**
     * layoutId is ignored here: the binding class is chosen from the view's tag alone, while the
     * generated mapper switches on layoutId.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        Object tag = view.getTag();
        int index = tag instanceof String ? getLayoutId((String) tag) : 0;
        if (index == 0) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        try {
            Class<?> clz = Class.forName(PACKAGE + LAYOUTS[index - 1][1]);
            Constructor<?> constructor = clz.getConstructor(DataBindingComponent.class, View.class);
            return (ViewDataBinding) constructor.newInstance(bindingComponent, view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("no binding for " + tag, e);
        }
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout of the app has a <merge> root.
        return null;
    }

    /**
     * Returns a 1-based position in LAYOUTS, or 0 when the tag is unknown, not the R.layout id
     * that the generated mapper returns for a tag.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i][0].equals(tag)) {
                return i + 1;
            }
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
