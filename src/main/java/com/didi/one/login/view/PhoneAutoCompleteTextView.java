/*
 * An AutoCompleteTextView subclass that adds no behaviour of its own, so it acts as the stock
 * platform widget wherever it is declared.
 */
package com.didi.one.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.didi.hotpatch.Hack;

/**
 * 自动匹配提示
 */

public class PhoneAutoCompleteTextView extends AutoCompleteTextView {

  public PhoneAutoCompleteTextView(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  public PhoneAutoCompleteTextView(Context context) {
    super(context);
    initView();
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }

  /**
   * Layout inflation uses this attrs constructor, so instances declared in XML take the same init
   * path as instances built in code.
   */
  public PhoneAutoCompleteTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
  }

  static class ViewHolder {

    TextView mTextVew;

    ViewHolder() {
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {}
      }
    }
  }
}
