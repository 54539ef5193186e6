/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout and keeping references
 * to its left area, left image, left text and centre text. All three constructors run the same
 * inflation. Callers then fill in each part through a setter that sets its content and makes that
 * part visible. Each setter checks its view for null, so a layout lacking an id turns the call
 * into a no-op instead of a crash.
 */
package com.didi.one.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.one.login.publiclib.R;

public class BaseTitleBar extends RelativeLayout {

  TextView titleCenterText;
  RelativeLayout titleLeftLayout;
  TextView titleLeftText;
  ImageView titleLeftImage;

  public BaseTitleBar(Context context, AttributeSet attrs, int defStyle){
    super(context, attrs, defStyle);
    initView(context);
  }

  public BaseTitleBar(Context context, AttributeSet attrs){
    super(context, attrs);
    initView(context);
  }

  public BaseTitleBar(Context context){
    super(context);
    initView(context);
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }

  private void initView(Context context){
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // Inflating with this as the root attaches the layout's views as children of the bar, so the
    // returned view is the bar itself and the lookups below search its subtree.
    View view = layoutInflater.inflate(R.layout.one_login_base_title_bar,this);

    titleLeftLayout = (RelativeLayout) view.findViewById(R.id.rl_title_left);
    titleLeftImage = (ImageView) view.findViewById(R.id.iv_title_left);
    titleLeftText = (TextView) view.findViewById(R.id.tv_title_left);
    titleCenterText = (TextView) view.findViewById(R.id.tv_title_center);
  }

  public void setTitleCenterText(CharSequence centerText){
    if(titleCenterText != null){
      titleCenterText.setText(centerText);
      titleCenterText.setVisibility(View.VISIBLE);
    }
  }

  public void setTitleLeftImage(int resId){
    if(titleLeftImage != null){
      titleLeftImage.setImageResource(resId);
      titleLeftImage.setVisibility(VISIBLE);
    }
  }

  public void setTitleLeftText(CharSequence leftText){
    if(titleLeftText != null){
      titleLeftText.setText(leftText);
      titleLeftText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The listener goes on the surrounding left layout, so taps on the image, the text or the space
   * between them all reach the same handler.
   */
  public void setLeftClick(View.OnClickListener onClickListener){
    if(titleLeftLayout != null){
      titleLeftLayout.setOnClickListener(onClickListener);
    }
  }
}
