/*
 * Shows a captcha image fetched through LoginStore for the phone number given to setPhone, and
 * refetches it when the image or the refresh area is tapped. getCaptcha blocks overlapping
 * requests with the canRefresh flag, which both callback paths reset. A normal response replaces
 * the shown bitmap and notifies the refresh listener. A bad or failed response keeps the last
 * bitmap, or a bundled default if there is none, and shows an error toast. recycleBitmap releases
 * the held bitmap and clears the image.
 */
package com.didi.one.login.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.hotpatch.Hack;
import com.didi.one.login.io.BitmapDeserializer;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.sdk.util.ToastHelper;

public class CaptchaImageView extends LinearLayout implements View.OnClickListener {
    RelativeLayout captchaLayout;
    ImageView captchaImage;
    LinearLayout refreshLayout;
    Bitmap captchaBitmap;
    /**
     * Sent with every captcha request and read at request time, so it is null unless setPhone ran
     * before getCaptcha.
     */
    private String phone;
    // whether a captcha may be requested
    boolean canRefresh = true;

    public static interface OnRefreshListener {
        void onRefresh();
    }

    /** 刷新验证码监听者 */
    private OnRefreshListener refreshListener = null;

    public CaptchaImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    public CaptchaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public CaptchaImageView(Context context) {
        super(context);
        this.initView();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /** 设置刷新监听事件 */
    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** 设置手机号码 */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.one_login_layout_v_captcha_imageview, this);

        captchaLayout = (RelativeLayout) view.findViewById(R.id.rl_captcha);
        // The outer layout gets this listener too, but onClick has no branch for its id, so taps
        // there are taken by the layout and ignored.
        captchaLayout.setOnClickListener(this);

        captchaImage = (ImageView) view.findViewById(R.id.image_captcha);
        captchaImage.setOnClickListener(this);

        refreshLayout = (LinearLayout) view.findViewById(R.id.ll_refresh);
        refreshLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ll_refresh) {
            getCaptcha();

        } else if (i == R.id.image_captcha) {
            getCaptcha();

        }
    }

    /**
     * 获取验证码
     */
    public void getCaptcha() {
        if (!canRefresh) {
            return;
        }
        // Cleared before the request so repeated taps while one is in flight return at the check
        // above; both onSuccess and onFail set it back to true.
        canRefresh = false;

        LoginStore.getInstance().getCaptcha(getContext(), phone, "v5Login", LoginStore.getLat(), LoginStore
                .getLng(), new ResultCallback<BitmapDeserializer.BitmapWapper>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onSuccess(BitmapDeserializer.BitmapWapper bitmapWapper) {
                canRefresh = true;
                // Only a non-null wrapper of TYPE_NORMAL counts as a captcha; any other type drops
                // into the else branch and is shown as a captcha failure, with a different message
                // than a network failure.
                if(bitmapWapper != null && bitmapWapper.getmType() == BitmapDeserializer.BitmapWapper.TYPE_NORMAL) {
                    captchaBitmap = bitmapWapper.getmBitmap();
                    captchaImage.setImageBitmap(captchaBitmap);

                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    // The default drawable is decoded only when nothing is held, so after one good
                    // fetch a later failure keeps showing that earlier captcha.
                    if (captchaBitmap == null) {
                        captchaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                                .one_login_img_captcha_default);
                    }
                    captchaImage.setImageBitmap(captchaBitmap);
                    ToastHelper.showError(getContext(), R.string.one_login_str_captcha_failed);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                canRefresh = true;
                if (captchaBitmap == null) {
                    captchaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                            .one_login_img_captcha_default);
                }
                captchaImage.setImageBitmap(captchaBitmap);
                ToastHelper.showError(getContext(), R.string.one_login_str_net_work_fail);
            }
        });
    }

    public void recycleBitmap() {
        if (captchaBitmap != null) {
            // Detaching first stops the ImageView from drawing a recycled bitmap; setting the
            // field to null makes the next failure decode the default again.
            captchaImage.setImageBitmap(null);
            captchaBitmap.recycle();
            captchaBitmap = null;
        }
    }

}
