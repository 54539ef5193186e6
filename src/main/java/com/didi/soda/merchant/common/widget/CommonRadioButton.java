/*
 * A radio button drawn as a 60x28dp box without the round indicator, with a 10dp left margin. Its
 * text turns orange when checked and dark when unchecked. This happens only after
 * setOnCheckStateListener registers the button as its own change listener, and the change is then
 * forwarded to the outside listener. The margin setters edit the one layoutParams object kept from
 * construction.
 */
package com.didi.soda.merchant.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;

public class CommonRadioButton extends AppCompatRadioButton implements CompoundButton.OnCheckedChangeListener {

    /**
     * Called after the text color is updated, and only when non-null.
     */
    private OnCheckStateListener checkStateListener;

    public interface OnCheckStateListener{
        public void onCheckedStateChanged(CompoundButton buttonView,boolean isChecked);
    }

    /**
     * Kept so the margin setters can change one margin and re-apply the same object.
     */
    private RadioGroup.LayoutParams layoutParams;

    public CommonRadioButton(Context context) {
        super(context);
        initView(context);
    }

    public CommonRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public CommonRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Sizes are converted from dp; for example, 60 becomes 120px on a density of 2.
        layoutParams = new RadioGroup.LayoutParams(DisplayUtils.dpToPx(context, 60), DisplayUtils.dpToPx(context, 28));
        layoutParams.leftMargin = DisplayUtils.dpToPx(context, 10);
        layoutParams.rightMargin = DisplayUtils.dpToPx(context, 0);
        layoutParams.topMargin = DisplayUtils.dpToPx(context, 0);
        layoutParams.bottomMargin = DisplayUtils.dpToPx(context, 0);
        setLayoutParams(layoutParams);
        setPadding(0, 0, 0, 0);
        // A null button drawable removes the round indicator, so only the background selector
        // shows the state.
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        ViewUtils.setTextColorRes(this, R.color.merchant_color_text_dark);
        ViewUtils.setBackgroundRes(this, R.drawable.merchant_selector_common_rb_bg);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The color is applied to the view passed in, which is this button once
        // setOnCheckStateListener has registered it.
        if(isChecked){
            ViewUtils.setTextColorRes(compoundButton,R.color.merchant_FF7A45);
        }else{
            ViewUtils.setTextColorRes(compoundButton,R.color.merchant_color_text_dark);
        }
        if (checkStateListener != null) {
            checkStateListener.onCheckedStateChanged(compoundButton,isChecked);
        }
    }

    public void setOnCheckStateListener(OnCheckStateListener  checkStateListener){
        this.checkStateListener=checkStateListener;
        // Until this runs, checking the button leaves the text dark.
        this.setOnCheckedChangeListener(this);
    }



    public void setMarginLeft(int dp){
        // The value is stored without dpToPx conversion, so callers pass pixels.
        layoutParams.leftMargin = dp;
        setLayoutParams(layoutParams);
    }

    public void setMarginRight(int dp){
        layoutParams.rightMargin = dp;
        setLayoutParams(layoutParams);
    }

    public void setMarginTop(int dp){
        layoutParams.topMargin = dp;
        setLayoutParams(layoutParams);
    }

    public void setMarginBottom(int dp){
        layoutParams.bottomMargin = dp;
        setLayoutParams(layoutParams);
    }
}
