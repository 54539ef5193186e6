/*
 * Shows an in-app debug log panel layered over an activity's content. The panel is a
 * semi-transparent, non-editable text area above a bar with drag, clear and close buttons. show()
 * builds the views and attaches them with addContentView(), hide() detaches them, and println() or
 * append() write into the text area. Dragging the move button shifts the whole panel up or down,
 * clamped to the screen, by laying it out directly and updating its margins.
 */
package com.didi.onehybrid.log;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Log窗体
 *
 */
public class LogFloatingView {

    private Activity activity;

    /**
     * This value is passed to setMaxLines(). It caps the height of the text area, not the amount
     * of text kept.
     */
    private int maxLines = 10;

    /**
     * Guards show() and hide() so that repeated calls neither add a second panel nor remove it
     * twice.
     */
    boolean shown = false;

    // 日志FrameLayout
    private FrameLayout panel;
    private FrameLayout.LayoutParams panelParams;
    private ViewGroup parent;

    private LinearLayout contentLayout;
    private LinearLayout.LayoutParams contentParams;

    // 日志EditText
    private EditText logView;
    private FrameLayout.LayoutParams logParams;

    // 底部操作按钮区域
    private LinearLayout buttonBar;
    private FrameLayout.LayoutParams buttonBarParams;

    private TextView clearButton;
    private TextView moveButton;
    private TextView closeButton;

    /**
     * Written on each drag and applied to panelParams. Left is always 0, while right and bottom
     * hold the panel's right and bottom coordinates.
     */
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    private int minPanelHeight, screenWidth, screenHeight;

    /**
     * Raw screen Y of the previous touch event. It is updated on every move so that each delta is
     * incremental.
     */
    private int lastTouchY;

    private int panelHeight;

    public LogFloatingView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each show() after a hide() builds fresh views, so earlier log text is not carried over.
     */
    public void show() {
        if (!shown) {
            buildLayout(activity);
            activity.addContentView(panel, panelParams);
            // The parent chosen by addContentView() is kept so that hide() can remove the panel
            // from it.
            parent = (ViewGroup) panel.getParent();

            shown = true;
        }
    }

    public void hide() {
        if (shown) {
            if (parent != null && panel != null) {
                parent.removeView(panel);
                parent = null;
            }

            shown = false;
        }
    }

    public void println(String text) {
        append(text + "\n");
    }

    public void append(String text) {
        // Before the first show() this does nothing. After hide(), text still goes into the
        // detached view and is lost at the next show().
        if (logView != null) logView.append(text);
    }

    // 构建悬浮窗体
    private void buildLayout(Activity activity) {
        // Sizes are in raw pixels. With heightPixels 1970, screenHeight is 1920 and the panel is
        // 1920/3 + 100 = 740 high.
        minPanelHeight = 100;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 50;
        panelHeight = screenHeight / 3 + minPanelHeight;

        //Log Panel的FrameLayout
        panel = new FrameLayout(activity);
        panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The explicit height and width replace the MATCH_PARENT and WRAP_CONTENT values given to
        // the constructor.
        panelParams.height = panelHeight;
        panelParams.width = screenWidth;
        panel.setLayoutParams(panelParams);

        //日志面板内容部分的拆分线性布局控件
        contentLayout = new LinearLayout(activity);
        contentParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // 日志信息文本控件
        logView = new EditText(activity);
        logParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        logView.setLayoutParams(logParams);
        logView.setTextSize(12);
        // Focus and cursor are disabled so the EditText acts as a read-only display and does not
        // raise the keyboard.
        logView.setCursorVisible(false);
        logView.setFocusable(false);
        logView.setFocusableInTouchMode(false);
        logView.setGravity(Gravity.TOP);
        logView.setBackgroundColor(Color.argb(120, 0, 0, 0));
        logView.setTextColor(Color.WHITE);
        logView.setMaxLines(maxLines);

        // 按钮拆分线性布局控件
        buttonBar = new LinearLayout(activity);
        buttonBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The button bar is fixed at minPanelHeight, which is 100 px.
        buttonBarParams.height = minPanelHeight;

        // 拖动按钮文本控件
        moveButton = new TextView(activity);
        LinearLayout.LayoutParams moveParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        moveParams.leftMargin = 12;
        moveParams.bottomMargin = 12;
        moveParams.topMargin = 2;
        moveButton.setText("移动");
        moveButton.setTextColor(Color.WHITE);
        moveButton.setTextSize(12);
        moveButton.setPadding(10, 10, 10, 10);
        moveButton.setLayoutParams(moveParams);
        moveButton.setBackgroundColor(Color.argb(200, 120, 120, 120));
        // Only this button carries the drag listener, so touches on the log area do not move the
        // panel.
        moveButton.setOnTouchListener(new LogPanelOnTouchListener());
        buttonBar.addView(moveButton);

        // Clear按钮文本控件
        clearButton = new TextView(activity);
        LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        clearParams.leftMargin = 12;
        clearParams.bottomMargin = 12;
        clearParams.topMargin = 2;
        clearButton.setText("清空");
        clearButton.setTextColor(Color.WHITE);
        clearButton.setTextSize(12);
        clearButton.setPadding(10, 10, 10, 10);
        clearButton.setBackgroundColor(Color.argb(200, 120, 120, 120));
        clearButton.setLayoutParams(clearParams);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Clears the text but keeps the panel shown.
                if (logView != null) logView.setText("");
            }
        });
        buttonBar.addView(clearButton);

        // 关闭按钮文本控件
        closeButton = new TextView(activity);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        closeParams.leftMargin = 12;
        closeParams.bottomMargin = 12;
        closeParams.topMargin = 2;
        closeButton.setText("关闭");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(12);
        closeButton.setPadding(10, 10, 10, 10);
        closeButton.setBackgroundColor(Color.argb(200, 120, 120, 120));
        closeButton.setLayoutParams(closeParams);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                hide();
            }
        });
        buttonBar.addView(closeButton);

        // The order here sets the vertical stacking: log text on top, buttons below.
        contentLayout.addView(logView);
        contentLayout.addView(buttonBar);
        panel.addView(contentLayout, contentParams);
    }

    //-------------------------------------------- 重定位接口 --------------------------------------------//

    //拖动悬浮窗口重定位接口
    private class LogPanelOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // Other actions, including ACTION_UP, fall through and are still consumed by the
            // return below.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    lastTouchY = (int) ev.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Using raw screen coordinates keeps dy stable while the button itself moves
                    // under the finger.
                    int dy = (int) ev.getRawY() - lastTouchY;
                    int left = 0;
                    int bottom = panel.getBottom() + dy;
                    int right = panel.getRight();
                    int top = panel.getTop() + dy;
                    // The clamps keep the panel height fixed. With screenHeight 1920 and
                    // minPanelHeight 100, the bottom stops at 1820, so a 740-high panel's top
                    // stops at 1080. The top never goes above 0.
                    if (top < 0) {
                        top = 0;
                        bottom = top + panel.getHeight();
                    }
                    if (bottom > screenHeight - minPanelHeight) {
                        bottom = screenHeight - minPanelHeight;
                        top = bottom - panel.getHeight();
                    }
                    marginLeft = left;
                    marginTop = top;
                    marginRight = right;
                    marginBottom = bottom;
                    // layout() moves the panel at once. The top margin set below carries the new
                    // position into later layout passes.
                    panel.layout(left, top, right, bottom);
                    lastTouchY = (int) ev.getRawY();
                    panelParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                    panel.setLayoutParams(panelParams);
                    panel.postInvalidate();
                    break;
                }
            }
            // Returning true claims the gesture from ACTION_DOWN onward, which keeps ACTION_MOVE
            // events arriving at this listener.
            return true;
        }
    }

}
