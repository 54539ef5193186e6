/*
 * Drives a bottom panel over a dimming mask inside a host container, sliding the panel vertically
 * and fading the mask as it expands or collapses. inflateView builds the mask and a
 * PopupCloseLayout panel, lets the subclass fill the panel, and must run before onCreate. onCreate
 * parks the panel off-screen once it has a height and wires the close button to collapse. expand,
 * collapse and toggle share the expanded flag and a single ValueAnimator field, cancelling any
 * running animation before starting a new one, and the presenter hears onExpand or onCollapse only
 * when an animated transition ends.
 */
package com.didi.nova.assembly.popup.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.widget.PopupCloseLayout;

@SuppressWarnings({"unchecked", "unused"})
@Deprecated
public abstract class BasePopupView<P extends BasePopupPresenter> extends MvpView<P> {

    // Shared by every instance; a change affects animations started afterwards, in milliseconds as
    // passed to setDuration.
    public static int animationDuration = 300;

    protected ViewGroup container;
    protected PopupCloseLayout widget;
    private View mask;

    // On the animated paths this changes only when the animation ends, so during a transition it
    // still reports the previous state.
    private boolean expanded = false;
    private ValueAnimator animator;

    abstract public void inflateContent(LayoutInflater inflater, PopupCloseLayout widget);

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        final Context context = container.getContext();

        this.container = container;

        // 创建底部遮罩
        mask = createMask(context);
        // The mask is added before the panel, so the panel draws on top of it while the mask
        // covers the rest of the container.
        container.addView(mask);

        // 创建面板
        widget = new PopupCloseLayout(context);
        if (!getPresenter().hasCloseIcon()) {
            widget.resetCloseIcon();
        }

        // 填充内容
        inflateContent(inflater, widget);

        // 添加到容器里
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        container.addView(widget, layoutParams);

        return widget;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 默认以"退出"状态启动
        if (widget.getHeight() > 0) {
            collapse(false);
        } else {
            widget.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    widget.removeOnLayoutChangeListener(this);
                    collapse(false);
                }
            });
        }

        // 关闭点击事件
        widget.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        widget.setOnCloseClickListener(null);
    }

    /**
     * 切换状态
     */
    public void toggle(final boolean withAnimation) {
        // Posted to the panel's message queue, so expanded is read when the runnable runs rather
        // than at call time.
        widget.post(new Runnable() {
            @Override
            public void run() {
                if (expanded) {
                    collapse(withAnimation);
                } else {
                    expand(withAnimation);
                }
            }
        });
    }

    /**
     * Closes the panel (as collapse).
     */
    public void dismiss(boolean withAnimation) {
        collapse(withAnimation);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 展开
     *
     * @param withAnimation 是否启用动画
     */
    public void expand(boolean withAnimation) {
        // The instant path sets mask alpha 0.7 and makes the mask clickable. It does not call
        // onExpand().
        if (!withAnimation) {
            widget.setTranslationY(0);
            mask.setAlpha(0.7f);
            mask.setVisibility(View.VISIBLE);
            mask.setClickable(true);
            expanded = true;
        } else {
            // Cancelling the previous animator keeps two animators from writing translation and
            // alpha at once; the mask is then made visible at alpha 0 so the fade starts from
            // nothing.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            mask.setAlpha(0f);
            mask.setVisibility(View.VISIBLE);
            animator = createAnimator(1, 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    expanded = true;
                    mask.setClickable(true);
                    getPresenter().onExpand();
                }
            });
            animator.setDuration(animationDuration);
            animator.start();
        }
    }

    /**
     * 收起
     *
     * @param withAnimation 是否启用动画
     */
    public void collapse(boolean withAnimation) {
        if (!withAnimation) {
            mask.setVisibility(View.GONE);
            // Shifts the panel down by exactly its height, so its top sits at the container's
            // bottom edge.
            widget.setTranslationY(widget.getHeight());
            mask.setAlpha(0f);
            expanded = false;
        } else {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }

            // Runs v from 0 to 1, taking the panel from its resting position to a full height
            // below it and the mask alpha from 0.5 down to 0.
            animator = createAnimator(0, 1);

            // 退出完毕隐藏遮罩
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mask.setVisibility(View.GONE);
                    animator.removeAllListeners();
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    expanded = false;
                    mask.setClickable(false);
                    getPresenter().onCollapse();
                }
            });
            animator.setDuration(animationDuration);
            animator.start();
        }
    }

    /**
     * 创建动画
     */
    private ValueAnimator createAnimator(float begin, final float end) {
        // Maps each animated value v to translationY = height * v and mask alpha = (1 - v) * 0.5,
        // reading the height on every frame; for a 400 px panel at v = 0.25 that is 100 px down
        // with alpha 0.375.
        ValueAnimator animator = ValueAnimator.ofFloat(begin, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                widget.setTranslationY(widget.getHeight() * v);
                mask.setAlpha((1 - v) * 0.5f);
            }
        });
        return animator;
    }

    private static View createMask(Context context) {
        View mask = new View(context);
        mask.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts invisible; the mask fills the container, and the expand and collapse paths turn
        // its clickability on and off.
        ViewUtils.setBackgroundColorRes(mask, R.color.assembly_unit_color_333740);
        mask.setAlpha(0);
        return mask;
    }
}
