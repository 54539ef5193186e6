/*
 * Shows a horizontal row of equally wide buttons, one per OrderAction, and passes the tapped
 * action's type string to a registered listener. Every constructor runs initViews, which creates
 * the inner row and the one LayoutParams object that all buttons share. setActions then empties
 * the row and rebuilds it through addActionButton, so each call replaces the previous buttons. The
 * listener is read at click time, so it may be set before or after setActions.
 */
package com.didi.soda.merchant.business.order.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.model.OrderAction;

import java.util.List;

@SuppressLint("AppCompatCustomView")
public class OrderActionView extends FrameLayout {
    /**
     * Optional; while it is null, button clicks do nothing.
     */
    private OnActionClickListener listener;
    private LinearLayout container;
    private LinearLayout.LayoutParams buttonParams;
    private TypedValue selectableBackground;

    public OrderActionView(Context context) {
        super(context);
        initViews();
    }

    public OrderActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setActions(List<OrderAction> actions) {
        clearActions();
        for (final OrderAction action : actions) {
            addActionButton(action);
        }
    }

    public void setActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(container, params);

        selectableBackground = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true);

        // Width 0 with the weight below makes the row split its width evenly among the buttons.
        // For example, three actions each get one third of what is left after margins. The height
        // is fixed by the 44dp dimension.
        buttonParams = new LinearLayout.LayoutParams(0,
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_44dp));

        // 各占均平
        buttonParams.weight = 1f;

        //设置按钮间隔
        int side = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_6dp);
        int bottom = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_10dp);
        // Each button gets 6dp on both sides and 10dp below, so neighbouring buttons end up 12dp
        // apart.
        buttonParams.setMargins(side, 0, side, bottom);
        
        // 设置父布局间隔
        int top = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_10dp);
        // Horizontal padding of 10dp on the whole view, so the outer buttons sit 16dp from its
        // edges (10dp padding plus the 6dp margin).
        setPadding(top, 0, top, 0);

    }

    private void clearActions() {
        container.removeAllViews();
    }

    private void addActionButton(final OrderAction action) {
        // Wrapping the context in the CommonButton theme lets its attributes apply to the new
        // button. The calls below then override gravity, padding, text size and typeface.
        AppCompatButton button = new AppCompatButton(new ContextThemeWrapper(getContext(), R.style.CommonButton), null, 0);

        button.setGravity(Gravity.CENTER);
        button.setSelected(false);
        button.setPadding(0, 0, 0, 0);
        ViewUtils.setTextSize(button, R.dimen.merchant_font_size_16);
        button.setTypeface(null, Typeface.BOLD);
        // Type "2" gets the outlined white button with orange text; any other type gets the filled
        // orange button with white text.
        if (action.type.equals("2")) {
            ViewUtils.setBackgroundResource(button, R.drawable.merchant_selector_common_btn_orange_border_white_bg);
            ViewUtils.setTextColor(button, R.color.merchant_FF7A45);
        } else {
            ViewUtils.setBackgroundResource(button, R.drawable.merchant_selector_common_btn_orange_bg);
            ViewUtils.setTextColor(button, R.color.merchant_color_white);
        }
        button.setText(action.text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the type string is reported, so callers tell actions apart by type, not
                    // by button position.
                    listener.onActionClickListener(action.type);
                }
            }
        });

        // Every button is added with the same buttonParams instance, so changing that object later
        // affects all buttons at once.
        container.addView(button, buttonParams);
    }

    public interface OnActionClickListener {
        void onActionClickListener(String type);
    }
}
