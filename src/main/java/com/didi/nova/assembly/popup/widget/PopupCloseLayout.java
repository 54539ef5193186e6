/*
 * Deprecated vertical popup container with a translucent white background, built in code with a
 * small close icon as its first child. Every constructor runs the same setup, so views added
 * later, such as inflated popup content, sit below the icon. Callers can hide the icon or set a
 * listener that receives its clicks.
 */
package com.didi.nova.assembly.popup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.support.util.ViewUtils;

@Deprecated
public class PopupCloseLayout extends LinearLayout {

    private ImageView closeIcon;
    /**
     * Kept only as a reference; the icon holds the same listener.
     */
    private View.OnClickListener closeClickListener;

    public PopupCloseLayout(Context context) {
        super(context);
        initViews();
    }

    public PopupCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PopupCloseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Only hides the icon; its listener stays attached.
     */
    public void resetCloseIcon() {
        ViewUtils.hide(closeIcon);
    }

    /**
     * A null listener removes the icon's click handling.
     */
    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeClickListener = listener;
        closeIcon.setOnClickListener(closeClickListener);
    }

    /**
     * Called from each constructor, so the icon always exists before any public method can run.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        ViewUtils.setBackgroundResource(this, R.color.assembly_unit_color_FFFFFF);
        // Makes the whole layout, children included, slightly see-through.
        setAlpha(0.96f);
        closeIcon = new ImageView(getContext());
        // The same 5dp padding is applied on all four sides of the 18dp icon, which shrinks the
        // area left for its drawable.
        closeIcon.setPadding((int) ViewUtils.getDimension(getContext(), R.dimen.nova_assembly_5dp), (int) ViewUtils.getDimension(getContext(), R.dimen.nova_assembly_5dp),
                (int) ViewUtils.getDimension(getContext(), R.dimen.nova_assembly_5dp), (int) ViewUtils.getDimension(getContext(), R.dimen.nova_assembly_5dp));
        LayoutParams params = new LayoutParams((int) ViewUtils.getDimension(getContext(), R.dimen.nova_assembly_18dp), (int) ViewUtils.getDimension(getContext(), R.dimen.nova_assembly_18dp));
        params.topMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.nova_assembly_20dp);
        params.leftMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.nova_assembly_22dp);
        params.bottomMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.nova_assembly_5dp);
        closeIcon.setBackgroundResource(R.drawable.nova_assembly_popup_close);
        // Added first, so the icon stays at the top of the vertical stack.
        addView(closeIcon, params);
    }

}
