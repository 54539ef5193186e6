/*
 * Footer view inflated from a layout that shows either a spinner with a loading hint or a
 * no-more-data message in one text view. Both strings start from resources and can be replaced.
 * The setters only store the text, which appears on the next showLoading or showNoMoreData call.
 */
package com.didi.soda.merchant.common.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.soda.merchant.R;

public class LoadMoreView2 extends FrameLayout{

    private ProgressBar progressBar;

    private String loadingText;

    private String noMoreDataText;

    private TextView loadingTextView;

    public LoadMoreView2(Context context) {
        this(context, null);
    }

    public LoadMoreView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.merchant_layout_load_more, this);
        loadingText = getContext().getString(R.string.merchant_loading_hint_default);
        noMoreDataText = getContext().getString(R.string.merchant_common_no_more_data);
        progressBar = (ProgressBar)findViewById(R.id.pb_loading);
        loadingTextView = (TextView)findViewById(R.id.tv_loading);
        // Until a show method runs, the footer displays the default loading hint.
        loadingTextView.setText(loadingText);
    }

    public void setLoadingText(String loadingHint){
        loadingText = loadingHint;
    }

    public void setNoMoreDataText(String noMoreDataHint){
        noMoreDataText = noMoreDataHint;
    }

    public void showLoading(){
        progressBar.setVisibility(VISIBLE);
        loadingTextView.setText(loadingText);
        // Also makes the footer itself visible, in case a caller hid it earlier.
        setVisibility(VISIBLE);
    }

    public void showNoMoreData(){
        loadingTextView.setText(noMoreDataText);
        // GONE, rather than INVISIBLE, frees the spinner's space, so the message alone fills the
        // footer.
        progressBar.setVisibility(GONE);
        setVisibility(VISIBLE);
    }
}
