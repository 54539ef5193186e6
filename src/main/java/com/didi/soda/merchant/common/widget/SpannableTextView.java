/*
 * Colours each non-overlapping match of a keyword in a text by attaching one ForegroundColorSpan
 * per match to a SpannableString, then sets that as the view's text.
 */
package com.didi.soda.merchant.common.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.didi.soda.merchant.R;

/**
 * A text view that shows a text with every occurrence of a keyword in the accent colour.
 */
public class SpannableTextView extends AppCompatTextView {

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty keyword shows the text plain; a null text shows nothing.
     */
    public void setSpannableText(CharSequence text, CharSequence keyword) {
        if (text == null) {
            setText("");
            return;
        }
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            String plain = text.toString();
            String key = keyword.toString();
            // The colour is looked up once, not once per match.
            int color = ContextCompat.getColor(getContext(), R.color.merchant_FF7A45);
            // The search is case-sensitive and resumes after the end of each match, so overlaps
            // are skipped: in "aaa" with keyword "aa", only indices 0–2 are coloured.
            for (int start = plain.indexOf(key); start >= 0; start = plain.indexOf(key, start + key.length())) {
                // Each match needs its own span object, because setting a span instance that is
                // already attached moves it instead of adding a second one.
                spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
    }
}
