/*
 * Vertical, nearly opaque white container with horizontal padding, used as the popup's root
 * content view; each constructor applies the same styling.
 */
package com.didi.nova.assembly.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.support.util.ViewUtils;

@SuppressWarnings("unused")
public class PopupContentHost extends LinearLayout {

    public PopupContentHost(Context context) {
        super(context);
        initLayout();
    }

    public PopupContentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public PopupContentHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        ViewUtils.setBackgroundColorRes(this, R.color.assembly_unit_color_FFFFFF);
        setAlpha(0.96f);
        // These FrameLayout params pin the host to the bottom of a FrameLayout parent and let its
        // height follow its children; a parent that adds it with its own params replaces them.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);
        int contentPadding = (int)ViewUtils.getDimension(getContext(), R.dimen.nova_assembly_20dp);
        setPadding(contentPadding, 0, contentPadding, 0);
    }
}
