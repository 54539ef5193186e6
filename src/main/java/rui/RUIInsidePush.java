/*
 * Banner view that can be tapped, or swiped up to dismiss. Touches are tracked in raw screen
 * coordinates, and an upward drag moves the view through setSlideY. On release the view either
 * animates out by its full height and sends action 2000, or animates back to its resting position,
 * sending action 1000 if the gesture was a tap. The animating flag makes every touch be consumed
 * and ignored until the running animation ends. Properties 2000–2002 route an image, a title and
 * content text to the three inner views.
 */
package rui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.didi.nova.rui.widget.R;

import rui.prop.RUIProps;
import rui.prop.PropBinding;

public class RUIInsidePush extends RUIFrameLayout {
    /**
     * Cached in onLayout; it is the base for the dismiss threshold and scales the animation
     * durations.
     */
    private int height;
    /**
     * Y position the view returns to; reset to 0 on each layout change.
     */
    private float restingY;
    private boolean animating = false;
    private int touchSlop;

    /**
     * Raw screen coordinates of the down event. Raw values are needed because the view moves under
     * the finger, which would shift view-relative coordinates.
     */
    private float downX;
    private float downY;
    /**
     * Last value passed to setSlideY, used as the start point of both release animations.
     */
    private float slideY;

    private RUIImage icon;
    private RUIText title;

    private RUIProps iconProps = RUIProps.create();
    private RUIProps titleProps = RUIProps.create();
    private RUIProps contentProps = RUIProps.create();

    public RUIInsidePush(Context context) {
        this(context, null);
    }

    public RUIInsidePush(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUIInsidePush(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        layoutInflater.inflate(R.layout.rui_view_inside_push, this, true);

        icon = ((RUIImage) findViewById(R.id.rui_i_inside_push_icon));
        title = ((RUIText) findViewById(R.id.rui_t_inside_push_title));
        RUIText content = ((RUIText) findViewById(R.id.rui_t_inside_push_content));

        iconProps.bindView(icon);
        titleProps.bindView(title);
        contentProps.bindView(content);

        bindProps();
    }

    private void bindProps() {
        bindProperty(2000, new PropBinding<RUIImage.ImageLoadData>() {
            @Override
            public void update(RUIImage.ImageLoadData value) {
                iconProps.put(1000, value);

                // A null image is still stored, and then the icon is hidden.
                if (value == null) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public RUIImage.ImageLoadData get() {
                return (RUIImage.ImageLoadData) iconProps.get(1000);
            }
        });

        bindProperty(2001, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence value) {
                titleProps.put(1000, value);

                // The value is stored before the check, so get returns an empty title too.
                if (TextUtils.isEmpty(value)) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public CharSequence get() {
                return (CharSequence) titleProps.get(1000);
            }
        });

        bindProperty(2002, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence value) {
                contentProps.put(1000, value);
            }

            @Override
            public CharSequence get() {
                return (CharSequence) contentProps.get(1000);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only a changed layout resets restingY and re-reads height.
        if (changed) {
            restingY = 0;
            height = getHeight();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // While an animation runs every event is swallowed, so no new gesture can start on a
        // moving view.
        if (animating) {
            return true;
        }

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getRawX();
                downY = e.getRawY();

                // The pressed state marks a possible tap; movement past touchSlop clears it, and
                // it is checked again on release.
                setPressed(true);

                break;

            case MotionEvent.ACTION_MOVE:
                float deltaY = (e.getRawY() - downY);

                // Press is dropped once either axis moves touchSlop or more, but the view follows
                // only vertical movement strictly beyond touchSlop.
                if (Math.abs(deltaY) >= touchSlop || Math.abs(e.getRawX() - downX) >= touchSlop) {
                    setPressed(false);
                }

                if (Math.abs(deltaY) > touchSlop) {
                    // Math.min with restingY (0 after layout) keeps downward drags at rest: a drag
                    // of +50 gives 0 and a drag of -50 gives -50.
                    setSlideY(Math.min(deltaY, restingY));

                    setPressed(false);
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                setPressed(false);

                break;

            case MotionEvent.ACTION_UP:
                float finalX = e.getRawX();
                deltaY = e.getRawY() - downY;

                // With height 200, the threshold is 60. Only an upward drag past 60 slides out; a
                // downward drag springs back.
                if (-deltaY > height * 0.3f) {
                    slideOut();
                } else {
                    slideBack();

                    // The isPressed check rejects a drag that left the slop area and came back
                    // before release.
                    if (Math.abs(deltaY) < touchSlop && Math.abs(finalX - downX) < touchSlop && isPressed()) {
                        dispatchAction(1000);
                    }
                }

                setPressed(false);

                break;

        }
        // Every event is consumed, including those during animation.
        return true;
    }

    private void slideOut() {
        float startY = slideY;
        float endY = restingY - height;

        // Duration is proportional to distance, at 1000 ms per full height: with height 200 and a
        // release at -80, endY is -200 and the 120 px trip takes 600 ms.
        int duration = (int) (Math.abs(endY - startY) / height * 1000.0F);

        // ObjectAnimator finds setSlideY through the property name "SlideY", so renaming that
        // setter breaks both animations.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(RUIInsidePush.this, "SlideY", startY, endY)
                        .setDuration(duration);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing animating here re-enables touch handling before action 2000 is sent.
                animating = false;
                notifyDismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animating = true;

        animator.start();
    }

    private void slideBack() {

        float startY = slideY;
        float endY = restingY;

        // A release with no vertical movement skips the animator and settles at once.
        if (startY == endY) {
            settle();
            return;
        }

        // Same distance-based timing as slideOut: with height 200, a return from -40 takes 200 ms.
        int duration = (int) (Math.abs(endY - startY) / height * 1000.0F);

        ObjectAnimator animator =
                ObjectAnimator.ofFloat(RUIInsidePush.this, "SlideY", startY, endY)
                        .setDuration(duration);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                settle();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animating = true;

        animator.start();
    }

    // setter of the "SlideY" animator property
    protected void setSlideY(float slideY) {
        // Keeps slideY in step with the real Y, so the next animation starts where the view
        // actually is.
        this.slideY = slideY;
        setY(slideY);
    }

    private void settle() {
        snapToResting();
    }

    private void notifyDismiss() {
        dispatchAction(2000);
    }

    private void snapToResting() {
        // The view is moved only if it is not already at rest.
        if (slideY != restingY) {
            setSlideY(restingY);
        }
    }

    public static class Style<T extends RUIInsidePush> extends RUIFrameLayout.Style<T> {
    }
}
