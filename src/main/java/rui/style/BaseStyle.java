/*
 * updateView writes optional layout, padding and background settings onto a view. Sizes are
 * Dimension values turned into pixels with the view's resources through Dimension.toPixels.
 * Subclasses can reuse that conversion through getDimenPixels.
 */
package rui.style;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * What every RUI view style sets: layout size and weight, padding and background. A null size or
 * padding, a weight below 0 and a background id of 0 leave the view's own value.
 */
public class BaseStyle<T extends View> {
    public Dimension mLayoutWidth;
    public Dimension mLayoutHeight;
    public float mLayoutWeight = -1;
    public Dimension mLeftPadding;
    public Dimension mTopPadding;
    public Dimension mRightPadding;
    public Dimension mBottomPadding;
    public int mBackgroundResId = 0;

    public void updateView(T view) {
        Resources res = view.getResources();
        if (mLayoutWidth != null || mLayoutHeight != null || mLayoutWeight >= 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A view not yet in a parent may have no layout params, so wrap-content params are
            // made to hold the new sizes.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (mLayoutWidth != null) {
                // The float pixel value is cast, which drops the fraction; for example, 10.7 px
                // becomes 10.
                lp.width = (int) getDimenPixels(mLayoutWidth, res);
            }
            if (mLayoutHeight != null) {
                lp.height = (int) getDimenPixels(mLayoutHeight, res);
            }
            // Weight has a meaning only for LinearLayout params. With other params, or with the
            // fresh params made above, the weight is skipped.
            if (mLayoutWeight >= 0 && lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).weight = mLayoutWeight;
            }
            // The params are set back even when they were edited in place, so the change reaches
            // the view's layout.
            view.setLayoutParams(lp);
        }
        // Padding is always set, and each null side keeps the view's current padding, so a style
        // may change one side alone.
        view.setPadding(
                mLeftPadding != null ? (int) getDimenPixels(mLeftPadding, res) : view.getPaddingLeft(),
                mTopPadding != null ? (int) getDimenPixels(mTopPadding, res) : view.getPaddingTop(),
                mRightPadding != null ? (int) getDimenPixels(mRightPadding, res) : view.getPaddingRight(),
                mBottomPadding != null ? (int) getDimenPixels(mBottomPadding, res) : view.getPaddingBottom());
        if (mBackgroundResId != 0) {
            view.setBackgroundResource(mBackgroundResId);
        }
    }

    protected final float getDimenPixels(Dimension dimension, Resources res) {
        return Dimension.toPixels(dimension, res);
    }
}
