/*
 * Flow layout holding the tags currently chosen for a favor group, each drawn as an orange label
 * with a delete icon. setTags rebuilds the whole row without notifying anyone. addTag and a click
 * on a label add or remove one tag and report it to the registered OnTagChangedListener. Every
 * label passes through createTagView and addTagView, so each one removes itself when clicked.
 */
package com.didi.soda.merchant.business.dishes.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.widget.flowlayout.NovaFlowLayout;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.FavorInfo;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import java.util.List;

public class FavorSelectedTagLayout extends NovaFlowLayout {

    /**
     * Callbacks for single-tag changes made through addTag or a label click. setTags does not call
     * them.
     */
    public interface OnTagChangedListener {
        void onAdded(FavorInfo.FavorTag tag);
        void onDeleted(FavorInfo.FavorTag tag);
    }

    private OnTagChangedListener tagChangedListener;

    public FavorSelectedTagLayout(Context context) {
        super(context);
    }

    public FavorSelectedTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears every existing label first, so passing null or an empty list leaves the layout empty.
     * Null entries are skipped, and no count limit is applied here.
     */
    public void setTags(List<FavorInfo.FavorTag> tags) {
        removeAllViews();
        if (tags == null || tags.isEmpty()) {
            return;
        }
        for (FavorInfo.FavorTag tag : tags) {
            if (tag != null) {
                addTagView(createTagView(tag), tag);
            }
        }
    }

    /**
     * Stops at ten labels: with ten children it shows a warning toast, adds nothing and notifies
     * no one. The listener is called only after the label has been added.
     */
    public void addTag(FavorInfo.FavorTag tag) {
        if (tag != null) {
            if (getChildCount() == 10) {
                ToastUtils.showWarning(getContext(), R.string.merchant_stock_detail_favor_tag_exceed_max_tip);
            } else {
                addTagView(createTagView(tag), tag);
                if (tagChangedListener != null) {
                    tagChangedListener.onAdded(tag);
                }
            }
        }
    }

    public void setOnTagChangedListener(OnTagChangedListener listener) {
        tagChangedListener = listener;
    }

    /**
     * Right padding is 7 dp rather than 10 because the delete drawable sits at the end with a 3 dp
     * gap. The label is left unselected.
     */
    private TextView createTagView(FavorInfo.FavorTag tag) {
        TextView textView = new TextView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(DisplayUtils.dip2px(getContext(), 10.0F), DisplayUtils.dip2px(getContext(), 6.0F), DisplayUtils.dip2px(getContext(), 7.0F), DisplayUtils.dip2px(getContext(), 6.0F));
        textView.setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 3.0F));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.merchant_ic_stock_favor_tag_del, 0);
        textView.setText(tag.getTagName());
        textView.setSingleLine();
        textView.setSelected(false);
        ViewUtils.setBackground(textView, R.drawable.merchant_selector_btn_orange_bg);
        ViewUtils.setTextColor(textView, R.color.merchant_FF7A45);
        ViewUtils.setTextSize(textView, R.dimen.merchant_font_size_12);
        return textView;
    }

    /**
     * The click listener captures the tag, so a tap anywhere on the label, not only on the icon,
     * removes that label and passes the same tag to onDeleted.
     */
    private void addTagView(TextView textView, FavorInfo.FavorTag tag) {
        textView.setOnClickListener(v -> removeTag(tag, v));
        addView(textView);
    }

    /*package*/ final void removeTag(FavorInfo.FavorTag tag, View textView) {
        removeView(textView);
        if (tagChangedListener != null) {
            tagChangedListener.onDeleted(tag);
        }
    }

}
