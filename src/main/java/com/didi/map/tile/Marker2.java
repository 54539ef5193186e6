/*
 * Map marker that holds a sequence of frame bitmaps, a geographic position and an anchor shifted
 * by pixel offsets, and registers itself with BaseMarker as its Callback2. setBitmaps, setAnchor
 * and setFrame recompute the anchor and edge offsets through setSize from the current bitmap size,
 * and most setters also mark the marker visible. Equality and hash code rest on index alone.
 */
package com.didi.map.tile;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.didi.map.core.point.GeoPoint;

public class Marker2 extends BaseMarker implements BaseMarker.Callback2 {

    public int index;
    public double longitude;
    public double latitude;

    /**
     * 图标帧序列
     */
    public Bitmap[] bitmaps;

    /**
     * Index into bitmaps; setBitmaps resets it to 0 when it falls outside the new array.
     */
    private int frame = 0;

    /**
     * 图标锚点
     */
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;
    /**
     * Anchor as given by the caller; anchorX and anchorY are these minus the offset fractions
     * computed in setSize.
     */
    private float baseAnchorX = 0.5f;
    private float baseAnchorY = 0.5f;

    private boolean visible = false;
    private int width;
    private int height;
    private float offsetLeft = 0;
    private float offsetRight = 0;
    private float offsetTop = 0;
    private float offsetBottom = 0;
    private float scale = 1.0f;
    private int rotation = 0;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private RectF bounds;
    private boolean degrees = false;
    private boolean enabled = true;
    private boolean labelFixed = false;
    private String label;
    private String name;
    private boolean selectable = false;
    private boolean draggable = false;
    private boolean dirty = false;

    /**
     * Pixel offsets of the anchor, fixed at construction.
     */
    private int offsetX, offsetY;

    public Marker2(String name, GeoPoint position, float anchor_x, float anchor_y, int offsetx, int offsety, Bitmap... bitmaps) {
        super();
        setCallback(this);
        anchorX = baseAnchorX = anchor_x;
        anchorY = baseAnchorY = anchor_y;
        offsetX = offsetx;
        offsetY = offsety;
        if (position != null) {
            // The constructor always divides E6 values by 1E6, whatever degrees is; only
            // setPosition honours that flag.
            longitude = position.getLongitudeE6() / 1E6;
            latitude = position.getLatitudeE6() / 1E6;
        }
        setBitmaps(name, bitmaps);
    }

    /**
     * An out-of-range index falls back to the first frame; a null array gives null.
     */
    private Bitmap bitmapAt(int idx) {
        if (bitmaps != null) {
            if (idx >= 0 && idx < bitmaps.length) {
                return bitmaps[idx];
            }
            return bitmaps[0];
        }
        return null;
    }

    public void setScale(float scale) {
        this.scale = scale;
        setVisible(true);
    }

    public void setAnchor(float anchor_x, float anchor_y) {
        anchorX = baseAnchorX = anchor_x;
        anchorY = baseAnchorY = anchor_y;

        // Re-running setSize applies the stored pixel offsets to the new base anchor.
        setSize(width, height);
        setVisible(true);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        setVisible(true);
    }

    /**
     * Pixel offsets become fractions of the bitmap size and are subtracted from the anchor. Each
     * call subtracts from the anchor as last set. For example, width 100 and offsetX 10 give
     * originx 0.1, so anchor 0.5 becomes 0.4.
     */
    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        float originx = offsetX * 1.0f / width;
        float originy = offsetY * 1.0f / height;
        this.bounds = new RectF(originx, -originy, 0, -0.0f);

        // Subtraction starts from the base anchor, so repeated calls with the same size give the
        // same anchor.
        anchorX = baseAnchorX - originx;
        anchorY = baseAnchorY - originy;

        // Edges relative to the anchor point with y pointing up: width 100, height 50 and anchors
        // 0.4 and 0.5 give left -40, right 60, top 25, bottom -25.
        offsetLeft = -this.width * anchorX;
        offsetRight = this.width + offsetLeft;
        offsetTop = this.height * anchorY;
        offsetBottom = offsetTop - this.height;
    }

    public void setPosition(GeoPoint position) {

        if (position != null) {
            double tmpFactor = 1E6;
            // With degrees set, the E6 accessor values are taken as plain degrees.
            if (degrees) {
                tmpFactor = 1.0;
            }
            longitude = position.getLongitudeE6() / tmpFactor;
            latitude = position.getLatitudeE6() / tmpFactor;
            setVisible(true);
        }
    }

    public final synchronized void setBitmaps(String name, Bitmap... bitmaps) {
        if (bitmaps == null) {
            return;
        }

        setVisible(true);
        // Fixing the label keeps it from being replaced by the new name.
        setLabelFixed(true);

        this.name = name;
        this.bitmaps = bitmaps;
        if (frame < 0 || frame >= bitmaps.length) {
            frame = 0;
        }

        // Size comes from the current frame; a null bitmap there keeps the previous size and
        // anchors.
        if (bitmaps[frame] != null) {
            setSize(bitmaps[frame].getWidth(), bitmaps[frame].getHeight());
        }
    }

    public void setDirty(boolean bDirty) {
        this.dirty = bDirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setScaleXY(float sx, float sy) {

        scaleX = sx;
        scaleY = sy;
        setVisible(true);
    }

    @Override
    public synchronized void setFrame(int frame) {
        this.frame = frame;
        setVisible(true);
        Bitmap bitmap = bitmapAt(frame);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // setSize runs only on a size change, so equal-sized frames keep the same anchors and
            // offsets.
            if (this.width != width || this.height != height) {
                setSize(width, height);
            }
        }
        super.setFrame(frame);
    }

    public void setLabelFixed(boolean bFix) {
        labelFixed = bFix;

        // Unfixing copies the current name into label; fixing leaves label as it was.
        if (!bFix) {
            label = name;
        }
    }

    public boolean isLabelFixed() {
        return labelFixed;
    }

    /**
     * nowtime is not used; the frame comes from the base class getFrame.
     */
    public synchronized Bitmap getCurrentBitmap(int nowtime) {
        return bitmapAt(getFrame());
    }

    public String getLabel() {
        return label;
    }

    public void setDegrees(boolean degrees) {
        this.degrees = degrees;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public float getScale() {
        return scale;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean isDegrees() {
        return degrees;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public String getName() {
        return name;
    }

    public float getOffsetLeft() {
        return offsetLeft;
    }

    public float getOffsetRight() {
        return offsetRight;
    }

    public float getOffsetTop() {
        return offsetTop;
    }

    public float getOffsetBottom() {
        return offsetBottom;
    }

    @Override
    public boolean equals(Object marker) {
        // Only index is compared, so markers with different bitmaps or positions but the same
        // index are equal; hashCode matches this.
        if (marker instanceof Marker2) {
            if (this.index == ((Marker2) marker).index) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return index;
    }
}
