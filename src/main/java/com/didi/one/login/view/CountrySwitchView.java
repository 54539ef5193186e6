/*
 * Renders a country selector row with a flag, a country code and a right-side button. On inflation
 * the flag comes from LocaleHelper's country code and the code text from CountryManager, and
 * setCode can overwrite that text later. The whole switch area carries the click handler, and
 * setRightVisibility turns its clickability on or off with the button.
 */
package com.didi.one.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.one.login.locale.LocaleHelper;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.CountryManager;

public class CountrySwitchView extends RelativeLayout {

  private ImageView countryIcon;
  private TextView countryCodeText;
  private Button rightButton;

  private View switchLayout;
  private int callerId = 0;

  public CountrySwitchView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  public CountrySwitchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public CountrySwitchView(Context context) {
    super(context);
    initView(context);
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }

  public void setCallerId(int id) {
    this.callerId = id;
  }

  private void initView(Context context) {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    View view = layoutInflater.inflate(R.layout.one_login_layout_v_country_switch, this);

    switchLayout = view.findViewById(R.id.rl_switch_layout);

    countryIcon = (ImageView) view.findViewById(R.id.iv_switch_country_icon);
    // The locale's numeric code is mapped through getDefaultImageResource; for example 852 picks
    // the hong_kong flag, and any code not listed there falls back to the china flag.
    countryIcon.setImageResource(getDefaultImageResource());

    rightButton = (Button) view.findViewById(R.id.btn_switch_right);

    countryCodeText = (TextView) view.findViewById(R.id.tv_switch_country_code);
    countryCodeText.setText(CountryManager.getInstance().getCountryCode(context));

    // Starts non-clickable, so taps do nothing until a visibility other than GONE is set.
    switchLayout.setClickable(false);
  }


  public ImageView getIvCountry() {
    return countryIcon;
  }

  public void setCode(String code) {
    if (!TextUtils.isEmpty(code)) {
      countryCodeText.setText(code);
    }
  }

  public void setRightVisibility(int visibility) {
    rightButton.setVisibility(visibility);
    // Only GONE disables the row; INVISIBLE hides the button but leaves the row clickable.
    if (visibility == View.GONE) {
      switchLayout.setClickable(false);
    } else {
      switchLayout.setClickable(true);
    }
  }


  /**
   * A null listener is ignored rather than clearing the old one. View.setOnClickListener also
   * marks the view clickable, so call this before setRightVisibility(GONE) if the row should stay
   * inert.
   */
  public void setRightListener(OnClickListener onClickListener) {
    if (onClickListener != null) {
      switchLayout.setOnClickListener(onClickListener);
    }
  }

  public int getDefaultImageResource() {
    switch (LocaleHelper.getCountryCode()) {
      case 886:
        return R.drawable.one_login_img_tai_wan_flag;
      case 852:
        return R.drawable.one_login_img_hong_kong_flag;
      default:
        return R.drawable.one_login_img_china_flag;
    }
  }

}
