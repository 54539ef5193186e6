/*
 * Horizontal row of single-line tag TextViews, built from either favor items or recommend tags,
 * with each view tagged by its own name. Tapping an unselected tag selects it, greys its text and
 * reports its name to the OnSelectedListener, while tapping a selected tag does nothing.
 * setItemSelected changes a tag's state by name from outside without notifying the listener.
 */
package com.didi.soda.merchant.business.dishes.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.StockRecommendFavorEntity;

import java.util.List;
import java.util.Set;

/**
 * 口味推荐
 */
public class FavorRecommendLayout extends LinearLayout {


    private OnSelectedListener selectedListener;

    public FavorRecommendLayout(Context context) {
        super(context);
        init();
    }

    public FavorRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FavorRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Clears the row first; a null set leaves it empty and null items are skipped. Tags appear in
     * the set's iteration order.
     */
    public void setFavorItems( Set<StockRecommendFavorEntity.RecommendFavorItem> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (StockRecommendFavorEntity.RecommendFavorItem item : items) {
            if (item != null) {
                addTagView(createTagView(item.favorName, item.isSelected));
            }
        }
    }

    /**
     * Same flow as setFavorItems, but tags appear in list order.
     */
    public void setRecommendTags( List<StockRecommendFavorEntity.RecommendFavorItem.RecommendTag> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (StockRecommendFavorEntity.RecommendFavorItem.RecommendTag item : items) {
            if (item != null) {
                addTagView(createTagView(item.tagName, item.isSelected));
            }
        }
    }

    /**
     * Finds the tag through the name stored by createTagView; if two tags share a name, only the
     * first one found changes. A selected tag gets grey text and an unselected one black text, and
     * the listener is not called.
     */
    public void setItemSelected( String name, boolean selected) {
        View view = findViewWithTag(name);
        if (view != null) {
            view.setSelected(selected);
            if (selected) {
                ViewUtils.setTextColor((TextView) view, R.color.merchant_B2B2B2);
            } else {
                ViewUtils.setTextColor((TextView) view, R.color.merchant_color_black);
            }
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    private TextView createTagView( String name, boolean selected) {
        TextView textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        // Padding is 10dp horizontally and 6dp vertically.
        textView.setPadding(DisplayUtils.dp2px(getContext(), 10.0F), DisplayUtils.dp2px(getContext(), 6.0F), DisplayUtils.dp2px(getContext(), 10.0F), DisplayUtils.dp2px(getContext(), 6.0F));
        textView.setText(name);
        textView.setSingleLine();
        ViewUtils.setBackgroundResource(textView, R.drawable.merchant_selector_btn_gray_black_bg);
        textView.setSelected(selected);
        ViewUtils.setTextSize(textView, R.dimen.merchant_font_size_12);
        if (selected) {
            ViewUtils.setTextColor(textView, R.color.merchant_B2B2B2);
        } else {
            ViewUtils.setTextColor(textView, R.color.merchant_color_black);
        }
        // The name doubles as the view tag, which setItemSelected searches by and onTagClicked
        // reports.
        textView.setTag(name);
        return textView;
    }

    private void addTagView( final TextView view) {
        // Only tags after the first get a 10dp start margin, so the spacing falls between tags and
        // not before the first.
        if (getChildCount() != 0) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.setMarginStart(DisplayUtils.dp2px(getContext(), 10.0F));
            view.setLayoutParams(params);
        }
        view.setOnClickListener(v -> onTagClicked(view, v));
        addView(view);

    }

    /**
     * Selection is one-way here, so the listener fires once per tag until setItemSelected clears
     * it.
     */
    final void onTagClicked(TextView view, View v) {
                if (!view.isSelected()) {
                    view.setSelected(true);
                    ViewUtils.setTextColor(view, R.color.merchant_B2B2B2);
                    if (selectedListener != null) {
                        selectedListener.onSelected((String) view.getTag());
                    }
                }
            }

        /**
     * 选中listener
     */

    public interface OnSelectedListener {

        /**
         * Receives the tapped tag's name, the same string shown as its text.
         */
        void onSelected(String tagName);
    }
}
