/*
 * Shows a contact name and a formatted phone number from an inflated layout, and reports taps on
 * the number through an OnPhoneClicked callback. bindPhone stores the raw number in a field and
 * displays the formatted form. The click listener hands over the stored raw number, so the
 * callback never receives the display formatting. initViews also sets the view's own margins and
 * vertical centring.
 */
package com.didi.soda.merchant.business.order.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.util.PhoneUtils;

public class OrderDetailCardItemPhoneView extends LinearLayout {
    private TextView nameView;
    private TextView numberView;
    private OnPhoneClicked phoneCallback;
    /**
     * Raw number from the last bindPhone call. It is null until then, and while it is null taps
     * are ignored.
     */
    private String phone;

    public OrderDetailCardItemPhoneView(Context context) {
        super(context);
        initViews(context);
    }

    public OrderDetailCardItemPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderDetailCardItemPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.merchant_widget_order_detail_card_item_phone,
                this, true);
        nameView = (TextView) findViewById(R.id.merchant_widget_order_card_item_phone_name);
        numberView = (TextView) findViewById(R.id.merchant_widget_order_card_item_phone_number);

        numberView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped when no number has been bound, the number is empty, or no
                // callback is set.
                if (phone != null && !phone.isEmpty() && phoneCallback != null) {
                    phoneCallback.onClick(phone);
                }
            }
        });

        setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Margins of 20dp left and right and 6dp below, set as this view's own layout params.
        // Params a parent passes when adding the view replace these.
        params.leftMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_20dp);
        params.rightMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_20dp);
        params.bottomMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_6dp);
        setLayoutParams(params);
    }

    public void setOnPhoneClickedCallback(OnPhoneClicked callback) {
        phoneCallback = callback;
    }

    public void bindPhone(String name, String number) {
        this.phone = number;
        nameView.setText(name);
        // Only the displayed text goes through PhoneUtils.formatPhone; the phone field keeps the
        // unformatted value for the callback.
        numberView.setText(PhoneUtils.formatPhone(number));
    }

    public interface OnPhoneClicked {
        void onClick(String phone);
    }
}
