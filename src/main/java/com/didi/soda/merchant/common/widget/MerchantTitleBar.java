/*
 * Fills a title bar layout that already holds a left, a center and a right container, building its
 * views in code from attribute objects. The constructor looks up the three containers once.
 * setTitle, setLeft and setRight each clear their own container and rebuild it, so every call
 * replaces what an earlier call added. The static createTextView and createIconView helpers make
 * the side items, while the center title is built inline with its own styling and throttled click
 * handling. setHidden shows or hides the whole root view.
 */
package com.didi.soda.merchant.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.skeleton.title.IconAttr;
import com.didi.app.nova.skeleton.title.SkeletonTitle;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.skeleton.title.TitleAttr;
import com.didi.app.nova.skeleton.title.TitleBarAttr;
import com.didi.app.nova.skeleton.title.TitleItemAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class MerchantTitleBar implements SkeletonTitle {

    /**
     * The root is kept only so setHidden can toggle the whole bar; the three containers are found
     * inside it by id in the constructor.
     */
    private ViewGroup rootView;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private LinearLayout centerLayout;

    public MerchantTitleBar(ViewGroup view) {
        this.rootView = view;
        leftLayout = view.findViewById(R.id.merchant_ll_title_left_layout);
        rightLayout = view.findViewById(R.id.merchant_ll_title_right_layout);
        centerLayout = view.findViewById(R.id.merchant_ll_title_center_layout);
        // Hotpatch class reference, never executed
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void setTitle(TitleAttr titleAttr) {
        // Clearing first means a null titleAttr leaves the center empty, and a non-null one
        // replaces the previous title and icon instead of appending to them.
        centerLayout.removeAllViews();
        if (titleAttr == null) {
            centerLayout.setOnClickListener(null);
        } else {
            TextView textView = new TextView(centerLayout.getContext(), null);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtils.setTextSize(textView, R.dimen.merchant_font_size_16);
            ViewUtils.setTextColor(textView, R.color.merchant_color_text_dark);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            textView.setText(titleAttr.getTitle());
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            centerLayout.addView(textView);
            ImageView imageView = null;
            // The drawable wins over the resource id; an id of zero or below means no icon, so the
            // center then holds only the text.
            if (titleAttr.getIconDrawable()!= null) {
                imageView = new ImageView(centerLayout.getContext());
                imageView.setImageDrawable(titleAttr.getIconDrawable());
            } else if (titleAttr.getIconResId() > 0) {
                imageView = new ImageView(centerLayout.getContext());
                imageView.setImageResource(titleAttr.getIconResId());
            }
            if (imageView != null) {
                centerLayout.addView(imageView);
            }
            // throttleFirst lets the first click through and drops any others within the next 500
            // ms, so a quick double tap runs the listener once. The listener is read from
            // titleAttr at click time, so a null listener there makes the click do nothing.
            RxView.clicks(centerLayout).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(v->{
                        if (titleAttr.getClickListener() != null) {
                            titleAttr.getClickListener().onClick(centerLayout);
                        }
                    });
        }
    }

    @Override
    public void setLeft(TitleItemAttr... attrs) {
        leftLayout.removeAllViews();
        if (attrs != null) {
            // Items are added in array order; anything that is neither a TextAttr nor an IconAttr
            // is skipped, and a null array leaves the left side empty.
            for (TitleItemAttr attr : attrs) {
                if (attr instanceof TextAttr) {
                    leftLayout.addView(createTextView(leftLayout.getContext(), (TextAttr) attr));
                } else if (attr instanceof IconAttr) {
                    leftLayout.addView(createIconView(leftLayout.getContext(), (IconAttr) attr));
                }
            }
        }
    }

    @Override
    public void setRight(TitleItemAttr... attrs) {
        // Same rebuild as setLeft, applied to the right container.
        rightLayout.removeAllViews();
        if (attrs != null) {
            for (TitleItemAttr attr : attrs) {
                if (attr instanceof TextAttr) {
                    rightLayout.addView(createTextView(rightLayout.getContext(), (TextAttr) attr));
                } else if (attr instanceof IconAttr) {
                    rightLayout.addView(createIconView(rightLayout.getContext(), (IconAttr) attr));
                }
            }
        }
    }

    @Override
    public void setHidden(boolean hidden) {
        if (hidden) {
            ViewUtils.hide(rootView);
        } else {
            ViewUtils.show(rootView);
        }
    }

    @Override
    public void setStyle(TitleBarAttr titleBarAttr) {
    }

    /**
     * Builds a wrap-content text item with 10dp horizontal and 5dp vertical padding, so the touch
     * area is larger than the text; the click listener comes straight from the attribute.
     */
    static TextView createTextView(Context context, TextAttr textAttr) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = (int) ViewUtils.getDimension(context, R.dimen.merchant_10dp);
        int vPadding = (int) ViewUtils.getDimension(context, R.dimen.merchant_5dp);
        textView.setPadding(padding, vPadding, padding, vPadding);
        textView.setLayoutParams(params);
        textView.setText(textAttr.getText());
        // Zero color, zero size and a null typeface each mean keep the TextView default; the float
        // size goes through setTextSize(float), which treats it as sp.
        if (textAttr.getTextColor() != 0) {
            textView.setTextColor(textAttr.getTextColor());
        }
        if (textAttr.getTextSize() != 0) {
            textView.setTextSize(textAttr.getTextSize());
        }
        if (textAttr.getTypeface() != null) {
            textView.setTypeface(textAttr.getTypeface());
        }
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(textAttr.getClickListener());
        return textView;
    }

    /**
     * Builds an icon item in a fixed 36dp by 26dp box; after the 10dp and 5dp padding the image
     * area is 16dp by 16dp, and CENTER_INSIDE shrinks larger images to fit it without stretching.
     */
    static ImageView createIconView(Context context, IconAttr iconAttr) {
        ImageView iconView = new ImageView(context);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams((int) ViewUtils.getDimension(context, R.dimen.merchant_36dp), (int) ViewUtils.getDimension(context, R.dimen.merchant_26dp));
        int padding = (int) ViewUtils.getDimension(context, R.dimen.merchant_10dp);
        int vPadding = (int) ViewUtils.getDimension(context, R.dimen.merchant_5dp);
        iconView.setPadding(padding, vPadding, padding, vPadding);
        iconView.setLayoutParams(params);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (iconAttr.getIconDrawable() != null) {
            iconView.setImageDrawable(iconAttr.getIconDrawable());
        } else {
            iconView.setImageResource(iconAttr.getIconResId());
        }
        iconView.setOnClickListener(iconAttr.getClickListener());
        return iconView;
    }

}
