/*
 * Holds the form state of the new special-price page. The text inputs and the agreement flag are
 * observable, so bound views and the page read the same value. itemName, itemId and skuModels are
 * plain fields that the page sets and redraws itself.
 */
package com.didi.soda.merchant.business.operation.self.special.create;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.List;

public class NewSpecialPriceViewModel {
    public String itemName;
    public String itemId;
    public List<SkuInfoModel> skuModels = new ArrayList<>();
    public ObservableField<String> startTime = new ObservableField<>();
    public ObservableField<String> endTime = new ObservableField<>();
    public ObservableField<String> maxOrderCount = new ObservableField<>();
    public ObservableField<String> maxDayCount = new ObservableField<>();
    /**
     * This starts true, so the agreement check on submit passes unless the value is changed.
     */
    public ObservableBoolean agreementAccepted = new ObservableBoolean(true);

    public NewSpecialPriceViewModel() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static class SkuInfoModel {
        public String name;
        public String originPrice;
        /**
         * Only discountPrice is observable. The page sets name, originPrice and id before the row
         * is bound, and id becomes the SKU id on submit.
         */
        public ObservableField<String> discountPrice = new ObservableField<>();
        public String id;

        public SkuInfoModel() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }
}
