/*
 * Shows one favor group as a row with a name, a delete icon and a flow of gray tag labels.
 * Construction inflates the row layout into this view and caches its three child views. bindInfo
 * then fills in the name and builds one label per non-null tag. subscribeDelete turns delete-icon
 * clicks into a Boolean stream delivered on the main thread to the caller's consumer, and keeps
 * the subscription so unsubscribe can release it.
 */
package com.didi.soda.merchant.business.dishes.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.widget.flowlayout.NovaFlowLayout;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.FavorInfo;
import com.didi.soda.merchant.business.dishes.details.DishesVerifiers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FavorInfoView extends RelativeLayout {

    private TextView nameText;
    private ImageView deleteIcon;
    private NovaFlowLayout tagLayout;

    /**
     * Subscription made by subscribeDelete. It stays null until then, which is why unsubscribe
     * checks it.
     */
    private Disposable disposable;

    public FavorInfoView(Context context) {
        super(context);
        initViews();
    }

    public FavorInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FavorInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Shared by all three constructors, so the child views exist before any bind or subscribe
     * call. The lookups depend on these ids being present in the inflated layout.
     */
    private void initViews() {
        inflate(getContext(), R.layout.merchant_layout_dishes_favor_item, this);
        nameText = (TextView) findViewById(R.id.merchant_tv_favor);
        deleteIcon = (ImageView) findViewById(R.id.merchant_iv_favor_del);
        tagLayout = (NovaFlowLayout) findViewById(R.id.merchant_nfl_favor_label);
    }

    /**
     * A null favor leaves the view as it was. The tag flow is only replaced when the list has at
     * least one entry, and null entries are skipped, so three tags with one null yield two labels.
     */
    public void bindInfo(FavorInfo favor) {
        if (favor != null) {
            nameText.setText(favor.getFavorGroupName());
            if (favor.getFavorTags() != null && !favor.getFavorTags().isEmpty()) {
                List<View> textList = new ArrayList();
                List<FavorInfo.FavorTag> tags = favor.getFavorTags();
                for (FavorInfo.FavorTag tag : tags) {
                    if (tag != null) {
                        textList.add(createLabelView(tag.getTagName()));
                    }
                }

                tagLayout.setViews(textList);
            }
        }
    }

    /**
     * Each click on the delete icon emits true to listener on the main thread. If clickVerifier
     * returns null, no subscription is made and disposable keeps its previous value.
     */
    @SuppressLint("CheckResult")
    public void subscribeDelete(Consumer<Boolean> listener) {
        Observable<Boolean> o = DishesVerifiers.clickVerifier(deleteIcon);
        if (o != null) {
            disposable = o.observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
        }
    }

    public void unsubscribe() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Builds one tag label with 10 dp horizontal and 6 dp vertical padding, converted to pixels
     * for the current display. It is kept to one line and marked selected, so the selector
     * background draws its selected state.
     */
    private TextView createLabelView(String text) {
        TextView textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(DisplayUtils.dip2px(getContext(), 10.0F), DisplayUtils.dip2px(getContext(), 6.0F), DisplayUtils.dip2px(getContext(), 10.0F), DisplayUtils.dip2px(getContext(), 6.0F));
        textView.setText(text);
        textView.setSingleLine();
        textView.setSelected(true);
        ViewUtils.setBackground(textView, R.drawable.merchant_selector_btn_gray_black_bg);
        ViewUtils.setTextColor(textView, R.color.merchant_333333);
        ViewUtils.setTextSize(textView, R.dimen.merchant_font_size_12);
        return textView;
    }

}
