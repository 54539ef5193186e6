/*
 * Holds one map tile, identified by column, row and zoom level, together with its bitmap and a
 * fade-in opacity. Setting a bitmap starts an alpha animation from 0 to 1. The animation reports
 * each step through a property listener that only updates the alpha field and ignores the other
 * callbacks. Origin and target points are stored for the caller and not used here. Equality and
 * hashing depend only on the three coordinates, so a tile matches another in a set or map whatever
 * its bitmap or fade state.
 */
package com.didi.map.tile;

import android.graphics.Bitmap;

import com.didi.hotpatch.Hack;
import com.didi.map.core.animation.MapAlphaAnimation;
import com.didi.map.core.animation.MapAnimation;
import com.didi.map.core.point.DoublePoint;

public class FadeTile {
    private final int x;
    private final int y;
    private final int level;
    private DoublePoint origin;
    private DoublePoint target;
    private MapAlphaAnimation alphaAnimation;
    private FadeCallback callback;
    private float alpha = 0.0f;
    private MapAnimation.SetAnimatePropertyListener animatePropertyListener = new MapAnimation.SetAnimatePropertyListener() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void setAlpha(float newAlpha) {
            alpha = newAlpha;
        }

        @Override
        public void setRotate(float degreeX, float degreeY, float degreeZ,
                float degree) {

        }

        @Override
        public void setScale(float scaleX, float scaleY) {

        }

        @Override
        public void setPosition(int x, int y) {

        }

        @Override
        public void setRatio(float ratio) {

        }
    };

    private volatile boolean running = false;

    public FadeTile(int x, int y, int level) {
        this.x = x;
        this.y = y;
        this.level = level;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private boolean needsDraw = true;
    private Bitmap bitmap = null;

    public void clear() {
        // Does nothing when no bitmap is set, so an animation started by fadeIn without a bitmap
        // is left running.
        if (bitmap != null) {
            if (alphaAnimation != null) {
                alphaAnimation.stopAnimation();
                alphaAnimation = null;
            }
            bitmap = null;
            callback = null;
        }
    }

    public void fadeIn(float alpha, FadeCallback callback) {
        this.callback = callback;
        this.running = true;
        this.alpha = alpha;
        if (this.alphaAnimation != null) {
            this.alphaAnimation.stopAnimation();
        }
        // Any earlier animation is stopped first so that two animations never feed alpha at once;
        // the new one runs from the given value to fully opaque with duration 250.
        this.alphaAnimation = new MapAlphaAnimation(alpha, 1.0f);
        this.alphaAnimation.setAnimationProperty(animatePropertyListener);
        this.alphaAnimation.setDuration(250);
        this.alphaAnimation.startAnimation(null, null);
    }

    public void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the current one is kept; a non-null one restarts the fade
        // from fully transparent.
        if (bitmap != null) {
            this.bitmap = bitmap;
            fadeIn(0f, null);
        }
    }

    public void setOrigin(DoublePoint origin) {
        this.origin = origin;
    }

    public int getX() {
        return x;
    }

    public void setTarget(DoublePoint target) {
        this.target = target;
    }

    public int getY() {
        return y;
    }

    public int getLevel() {
        return level;
    }

    public DoublePoint getOrigin() {
        return origin;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof FadeTile)) {
            FadeTile tile = (FadeTile) obj;
            if (x == tile.x && y == tile.y && level == tile.level) {
                return true;
            }
        }
        return false;
    }

    public DoublePoint getTarget() {
        return target;
    }

    @Override
    public int hashCode() {
        // Example: x=2, y=3, level=10 gives 33 + 14 + 130 = 177. Equal tiles always share a hash
        // because equals compares the same three fields.
        return 11 * y + 7 * x + 13 * level;
    }

    @Override
    public String toString() {
        // Produces, for example, 2-3-10- with a trailing dash.
        return new StringBuilder(24)
                .append(x)
                .append("-")
                .append(y)
                .append("-")
                .append(level)
                .append("-")
                .toString();
    }
}
