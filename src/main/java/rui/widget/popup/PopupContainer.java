/*
 * Provides a vertical white panel with 20dp top and bottom padding that hosts a popup's content.
 * Every constructor runs setupViews to apply the same look. populate then clears the children and
 * asks the popup's content object to render into this container, passing the popup along.
 */
package rui.widget.popup;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.hotpatch.Hack;
import com.didi.nova.rui.widget.R;

import rui.util.DisplayUtils;
import rui.widget.popup.core.PopupBase;

public class PopupContainer extends LinearLayout {
    public PopupContainer(Context context) {
        super(context);
        setupViews(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    public PopupContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public PopupContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        setOrientation(VERTICAL);
        // The dp value is converted to pixels and cast to int, which drops any fraction: at
        // density 2.625, 20dp is 52.5 and becomes 52.
        int padding = (int) DisplayUtils.dpToPx(context, 20.0F);
        setPadding(0, padding, 0, padding);
        setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.rui_color_white, null));
        // Makes the container clickable so touches do not fall through it
        setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {}
                }
            }

            @Override
            public void onClick(View v) {

            }
        });
    }

    public void populate(PopupBase popup) {
        // Clearing first means a second populate call replaces the previous popup's views instead
        // of stacking the new views below them.
        removeAllViews();
        popup.getContent().render(this, popup);
    }
}
