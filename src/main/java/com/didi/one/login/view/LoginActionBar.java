/*
 * A FrameLayout action bar that finds its three text items among its inflated children in
 * onFinishInflate and gives them one shared click listener. Each click goes to whatever
 * OnItemClickListener is registered at that moment, with the item's child index as the position.
 * The items are wired only after XML inflation, so an instance built in code has no item fields
 * set.
 */
package com.didi.one.login.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.one.login.publiclib.R;

public class LoginActionBar extends FrameLayout {

  private TextView leftText;
  private TextView centerText;
  private TextView rightText;

  public LoginActionBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public LoginActionBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LoginActionBar(Context context) {
    super(context);
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public LoginActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    leftText = (TextView) findViewById(R.id.actionbar_left);
    centerText = (TextView) findViewById(R.id.actionbar_center);
    rightText = (TextView) findViewById(R.id.actionbar_right);

    OnClickListener listener = new OnClickListener() {
      {
        if (Boolean.FALSE) {
          try {
            System.out.println(Hack.class);
          } catch (Throwable e) {}
        }
      }

      @Override
      public void onClick(View v) {
        // Read into a local at click time, so a listener set after inflation still takes effect
        // and a null listener drops the click.
        OnItemClickListener listener = itemClickListener;
        if (listener != null) {

          // indexOfChild counts direct children only, so the position is the item's order among
          // the bar's children in the layout, or -1 for an item nested deeper.
          int pos = indexOfChild(v);
          listener.onItemClick(LoginActionBar.this, v, pos);
        }
      }
    };
    // All three ids must be present in the inflated layout; a missing one leaves its field null
    // and throws here.
    leftText.setOnClickListener(listener);
    centerText.setOnClickListener(listener);
    rightText.setOnClickListener(listener);
  }

  private OnItemClickListener itemClickListener;

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public interface OnItemClickListener {

    /**
     * Called when one of the action bar's items is clicked.
     *
     * @param parent this action bar
     * @param view the clicked item
     * @param position the item's child index in this action bar
     */
    void onItemClick(View parent, View view, int position);
  }

}
