/*
 * Holds the form state of NewSpecialPricePage. Plain fields carry the picked product and the SKU
 * rows, while observable fields let the data-bound layout show and edit the dates, limits and
 * agreement flag. The page fills and reads these fields, and the layout observes them.
 */
package com.didi.soda.merchant.bizs.active;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.List;

public class NewSpecialPriceViewModel {
    public String productId;
    public String productName;
    /**
     * The page changes this list in place with clear and add and never replaces it.
     */
    public List<SkuInfoModel> skuInfos;
    public ObservableField<String> startTime;
    public ObservableField<String> endTime;
    public ObservableField<String> maxOrderCount;
    public ObservableField<String> maxDayCount;
    /**
     * Starts as true, so the agreement check in submit passes unless the merchant unticks it.
     */
    public ObservableBoolean agreed;

    /**
     * One SKU row. Only discountPrice is observable, because the merchant types into it. id, name
     * and originPrice are set once when the row is built, and name may stay null.
     */
    public static class SkuInfoModel {
        public ObservableField<String> discountPrice;
        public String id;
        public String name;
        public String originPrice;

        public SkuInfoModel() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
            this.discountPrice = new ObservableField<>();
        }
    }

    public NewSpecialPriceViewModel() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
        this.skuInfos = new ArrayList<>();
        this.startTime = new ObservableField<>();
        this.endTime = new ObservableField<>();
        this.maxOrderCount = new ObservableField<>();
        this.maxDayCount = new ObservableField<>();
        this.agreed = new ObservableBoolean(true);
    }
}
