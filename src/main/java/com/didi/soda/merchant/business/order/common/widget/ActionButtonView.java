/*
 * Builds an action button from an inflated layout that holds an icon, a label and an inner
 * background view, and gives that inner view a pressed look while a finger is down. Every
 * constructor runs the same setup, so the child references exist before a caller fills them
 * through setButtonContent.
 */
package com.didi.soda.merchant.business.order.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;

public class ActionButtonView extends LinearLayout {

    TextView textView;
    ImageView iconImage;
    View button;

    public ActionButtonView(Context context) {
        super(context);
        initView();
    }

    public ActionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ActionButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as root with attach set to true puts the layout's views inside this
        // LinearLayout, so the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.merchant_layout_widget_order_detail_action_button, this, true);
        iconImage = (ImageView) findViewById(R.id.btn_img);
        textView = (TextView) findViewById(R.id.btn_text);
        button = findViewById(R.id.btn);

        // Pressed-state highlight; the touch itself is not consumed.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down switches the inner view to grey, and both up and cancel restore white, so a
                // cancelled gesture also ends on the normal color; other actions such as move
                // leave the color unchanged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        button.setBackgroundColor(ViewUtils.getColor(getContext(), R.color.merchant_E5E5E5));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        button.setBackgroundColor(ViewUtils.getColor(getContext(), R.color.merchant_color_white));
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // including any click listener, still runs.
                return false;
            }
        });

        setOrientation(VERTICAL);
    }

    public void setButtonContent(String text, int icon) {
        textView.setText(text);
        // The icon is applied as the image view's background, not its source, so the drawable is
        // stretched to the view's bounds.
        iconImage.setBackgroundResource(icon);
    }

}
