/*
 * Observable state shared by the new-discount page and its data-bound layout: the campaign name,
 * start and end date strings, and an agreement flag that starts as true.
 */
package com.didi.soda.merchant.business.operation.self.discount.create;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class DiscountFormModel {

    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> startDate = new ObservableField<>();
    public ObservableField<String> endDate = new ObservableField<>();

    public ObservableBoolean agreed = new ObservableBoolean(true);

    public DiscountFormModel() {
    }

}
