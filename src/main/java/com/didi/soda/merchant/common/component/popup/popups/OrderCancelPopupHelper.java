/*
 * Builds content for the order cancel popup: the cancel reasons as list items, and a warning
 * message that includes the customer's formatted phone number. In the message, a phone icon
 * replaces a space, and a clickable blue span over the number opens a call dialog through the
 * given ScopeDispatcher.
 */
package com.didi.soda.merchant.common.component.popup.popups;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.didi.app.nova.skeleton.ScopeDispatcher;
import com.didi.nova.assembly.popup.builder.list.Item;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.model.OrderCancelReason;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.common.util.PhoneUtils;
import com.didi.soda.merchant.common.widget.PhoneCallDialogFactory;

import java.util.ArrayList;
import java.util.List;

public class OrderCancelPopupHelper {
    public static List<Item<OrderCancelReason.Item>> buildCancelReasonItems(OrderCancelReason cancelReason) {
        List<Item<OrderCancelReason.Item>> itemList = new ArrayList<>();
        // Each reason becomes an Item labelled with its msg and carrying the reason itself as
        // data, in the same order as the input.
        for (OrderCancelReason.Item item : cancelReason.items) {
            itemList.add(new Item<OrderCancelReason.Item>(item.msg, item));
        }
        return itemList;
    }

    public static CharSequence buildCancelMessage(final Context context, final ScopeDispatcher navigator, final OrderDetailEntity detail) {
        String phone = PhoneUtils.formatPhone(detail.receiverInfo.phone);
        String content = "取消后将为顾客全额退款，本单无收入；请与顾客（ " + phone + "）沟通达成一致。";
        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append(content);
        // The first space in the text is the one just before the number, so the icon replaces it
        // and sits right in front of the phone.
        spb.setSpan(new ImageSpan(context, R.drawable.merchant_ic_widget_popup_phone), content.indexOf(" "), content.indexOf(" ") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The dialog gets the raw phone from the order, not the formatted one shown in the
                // text.
                navigator.showDialog(PhoneCallDialogFactory.create(detail.receiverInfo.phone, context), "OrderCancelPopupHelper");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.merchant_4297E3));
                // The link color replaces the default color, and the underline is removed.
                ds.setUnderlineText(false);
            }
        }, content.indexOf(phone), content.indexOf(phone) + phone.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spb;
    }
}
