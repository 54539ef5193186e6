/*
 * Inflates a popup header with cancel, confirm, title and message text views and exposes a setter
 * for each. Every setter makes its view VISIBLE before applying text or a listener, so each part
 * keeps the visibility the layout gives it until a caller sets it. All four constructors share
 * initView, and no setter checks for null, so the layout must contain all four ids.
 */
package com.didi.one.login.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.one.login.publiclib.R;

public class CommonPopupTitleBar extends RelativeLayout {

  private TextView cancelText;

  private TextView confirmText;

  private TextView titleText;

  private TextView messageText;

  public CommonPopupTitleBar(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  public CommonPopupTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public CommonPopupTitleBar(Context context) {
    super(context);
    initView();
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CommonPopupTitleBar(Context context, AttributeSet attrs,
      int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  public void setLeftText(String cancelString) {
    cancelText.setVisibility(View.VISIBLE);
    cancelText.setText(cancelString);
  }

  public void setRightText(String confirmString) {
    confirmText.setVisibility(View.VISIBLE);
    confirmText.setText(confirmString);
  }

  /**
   * Attaches only the listener; the label comes from setLeftText, and the two can be called
   * independently in any order.
   */
  public void setLeft(OnClickListener cancelListener) {
    cancelText.setVisibility(View.VISIBLE);
    cancelText.setOnClickListener(cancelListener);
  }

  public void setMessage(String message) {
    messageText.setVisibility(View.VISIBLE);
    messageText.setText(message);
  }

  public void setRight(OnClickListener confirmListener) {
    confirmText.setVisibility(View.VISIBLE);
    confirmText.setOnClickListener(confirmListener);
  }

  public void setTitle(String titleString) {
    titleText.setVisibility(View.VISIBLE);
    titleText.setText(titleString);
  }

  private void initView(){
    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    // Because attachToRoot is true, the inflated views become children of this bar, which is why
    // the lookups below call the bar's own findViewById.
    layoutInflater.inflate(R.layout.one_login_layput_popup_titlebar, this, true);
    cancelText = (TextView) findViewById(R.id.tv_cancel);
    confirmText = (TextView) findViewById(R.id.tv_confirm);
    titleText = (TextView) findViewById(R.id.tv_title);
    messageText = (TextView) findViewById(R.id.tv_message);
  }

}
