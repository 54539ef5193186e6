/*
 * Shows a contact name and a formatted phone number from an inflated layout, and hands the raw
 * number to an OnPhoneClicked callback when the number is tapped. setPhone keeps the unformatted
 * number for the click handler and displays the PhoneNumberFormatter output, so the displayed
 * value and the callback value can differ. init also gives this view its own layout parameters
 * with side and bottom margins.
 */
package com.didi.soda.merchant.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.support.PhoneNumberFormatter;

public class OrderDetailCardItemPhoneView extends LinearLayout {

    private TextView nameText;

    private TextView numberText;

    private String phoneNumber;

    private OnPhoneClicked phoneClickedCallback;

    public OrderDetailCardItemPhoneView(Context context) {
        super(context);
        init(context);
    }

    public OrderDetailCardItemPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderDetailCardItemPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnPhoneClickedCallback(OnPhoneClicked phoneClickedCallback) {
        this.phoneClickedCallback = phoneClickedCallback;
    }

    /**
     * Stores the raw number before formatting; the click handler reads this field, not the
     * displayed text.
     */
    public void setPhone(String name, String phoneNumber) {
        this.phoneNumber = phoneNumber;
        nameText.setText(name);
        numberText.setText(PhoneNumberFormatter.format(phoneNumber));
    }

    private void init(Context context) {
        // attachToRoot true adds the inflated children directly into this LinearLayout, and the
        // findViewById calls that follow rely on that.
        LayoutInflater.from(context).inflate(R.layout.merchant_widget_order_detail_card_item_phone, this, true);
        nameText = findViewById(R.id.merchant_widget_order_card_item_phone_name);
        numberText = findViewById(R.id.merchant_widget_order_card_item_phone_number);
        numberText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setPhone has supplied a non-empty number and a callback
                // is set.
                if (null != phoneNumber &&
                        !phoneNumber.isEmpty() &&
                        null != phoneClickedCallback) {
                    phoneClickedCallback.onClick(phoneNumber);
                }
            }
        });

        setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) ViewUtils.b(getContext(), R.dimen.merchant_20dp);
        lp.rightMargin = (int) ViewUtils.b(getContext(), R.dimen.merchant_20dp);
        lp.bottomMargin = (int) ViewUtils.b(getContext(), R.dimen.merchant_6dp);
        // These params apply until a parent adds the view with its own params, which then replace
        // them.
        setLayoutParams(lp);
    }

    public interface OnPhoneClicked {

        void onClick(String phone);
    }
}
