/*
 * Renders a horizontal row of equally wide buttons, one per OrderAction, inside a FrameLayout with
 * side padding. setActions clears the row and rebuilds it from the list. Each button passes its
 * action's type string to the OnActionClickListener that is set at the moment of the tap. initView
 * runs from every constructor, so the container and the shared button layout parameters exist
 * before setActions is called.
 */
package com.didi.soda.merchant.widget.order;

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
import com.didi.soda.merchant.model.OrderAction;

import java.util.List;

@SuppressLint("AppCompatCustomView")
public class OrderActionView extends FrameLayout {

    private LinearLayout actionContainer;

    private TypedValue selectableBackground;

    private LinearLayout.LayoutParams buttonParams;

    private OnActionClickListener actionClickListener;

    public OrderActionView(Context context) {
        super(context);
        initView();
    }

    public OrderActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderActionView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Rebuilds from scratch on every call, so a shorter list leaves no stale buttons. actions must
     * be non-null, and an empty list leaves the row empty.
     */
    public void setActions(List<OrderAction> actions) {
        removeAllActions();

        for (OrderAction action : actions) {
            addActionButton(action);
        }
    }

    public void setActionClickListener(OnActionClickListener listener) {
        this.actionClickListener = listener;
    }

    private void initView() {
        actionContainer = new LinearLayout(getContext());
        actionContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pLayParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(actionContainer, pLayParam);

        selectableBackground = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true);
        // Width 0 with weight 1 makes the buttons split the row evenly: three actions each get a
        // third of the width left after margins. One params object is reused for every button.
        buttonParams = new LinearLayout.LayoutParams(0, (int) ViewUtils.b(getContext(), R.dimen.merchant_44dp));
        buttonParams.weight = 1;
        buttonParams.setMargins((int) ViewUtils.b(getContext(), R.dimen.merchant_6dp), 0, (int) ViewUtils.b(getContext(), R.dimen.merchant_6dp), (int) ViewUtils.b(getContext(), R.dimen.merchant_10dp));
        setPadding((int) ViewUtils.b(getContext(), R.dimen.merchant_14dp), 0, (int) ViewUtils.b(getContext(), R.dimen.merchant_14dp), 0);
    }

    private void removeAllActions() {
        actionContainer.removeAllViews();
    }

    private void addActionButton(final OrderAction action) {
        // The CommonButton theme wrapper supplies the theme attributes. Null attrs and
        // defStyleAttr 0 mean no XML attributes and no default style attribute are applied.
        AppCompatButton mBtn = new AppCompatButton(new ContextThemeWrapper(getContext(), R.style.CommonButton), null, 0);
        mBtn.setGravity(Gravity.CENTER);
        mBtn.setSelected(false);
        mBtn.setPadding(0, 0, 0, 0);
        ViewUtils.a(mBtn, R.dimen.merchant_font_size_16);
        mBtn.setTypeface(null, Typeface.BOLD);
        // action.type must be non-null. Type "2" gets one drawable and text color pair, and every
        // other type gets the other pair.
        if (action.type.equals("2")) {
            ViewUtils.b((View) mBtn, R.drawable.merchant_selector_common_btn_orange_border_white_bg);
            ViewUtils.b(mBtn, R.color.merchant_FF7A45);
        } else {
            ViewUtils.b((View) mBtn, R.drawable.merchant_selector_common_btn_orange_bg);
            ViewUtils.b(mBtn, R.color.merchant_color_white);
        }
        mBtn.setText(action.text);
        mBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after setActions still
                // receives clicks. With none set, taps do nothing.
                if (actionClickListener != null) {
                    actionClickListener.onActionClickListener(action.type);
                }
            }
        });
        actionContainer.addView(mBtn, buttonParams);
    }

    public interface OnActionClickListener {
        void onActionClickListener(String actionType);
    }
}
