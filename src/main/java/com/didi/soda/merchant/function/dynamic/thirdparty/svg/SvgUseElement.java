package com.didi.soda.merchant.function.dynamic.thirdparty.svg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.annotations.ReactProp;

class SvgUseElement extends RenderableNode {
    /**
     * Name of the pre-defined template element that this element draws.
     */
    private String href;

    /**
     * Optional width, used when the template is a "symbol".
     */
    private String width;

    /**
     * Optional height, used when the template is a "symbol".
     */
    private String height;

    SvgUseElement() {
    }

    /**
     * Sets the name of the pre-defined template element that this element draws.
     * @param href name of the template element
     */
    @ReactProp(name = "href")
    public void setHref(String href) {
        this.href = href;
        markUpdated();
    }

    /**
     * Optional width, used when the template is a "symbol".
     * @param width width of the symbol
     */
    @ReactProp(name = "width")
    public void setWidth(String width) {
        this.width = width;
        markUpdated();
    }

    /**
     * Optional height, used when the template is a "symbol".
     * @param height height of the symbol
     */
    @ReactProp(name = "height")
    public void setHeight(String height) {
        this.height = height;
        markUpdated();
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float opacity) {
        VirtualNode template = getSvgRoot().findTemplate(href);
        if (template != null) {
            if (template instanceof RenderableNode) {
                // let the template take over this element's properties while it is drawn
                ((RenderableNode) template).mergeProperties(this);
            }
            int count;
            count = template.saveAndSetupCanvas(canvas);
            clip(canvas, paint);
            if (template instanceof SymbolNode) {
                ((SymbolNode) template).drawSymbol(canvas, paint, opacity, (float) relativeOnWidth(width), (float) relativeOnHeight(height));
            } else {
                template.draw(canvas, paint, opacity * mOpacity);
            }
            setClientRect(template.getClientRect());
            template.restoreCanvas(canvas, count);
            if (template instanceof RenderableNode) {
                ((RenderableNode) template).resetProperties();
            }
        } else {
            FLog.w("ReactNative",
                    "`Use` element expected a pre-defined svg template as `href` prop, template named: " + href + " is not defined.");
        }
    }

    @Override
    public int hitTest(float[] src) {
        if (!mResponsible) {
            return -1;
        }
        float[] dst = new float[2];
        mInvMatrix.mapPoints(dst, src);
        VirtualNode template = getSvgRoot().findTemplate(href);
        if (template == null) {
            return -1;
        }
        int tagId = template.hitTest(dst);
        if (tagId != -1) {
            return (template.isResponsible() || tagId != template.getReactTag()) ? tagId : this.getReactTag();
        }
        return -1;
    }

    @Override
    protected Path getPath(Canvas canvas, Paint paint) {
        return new Path();
    }
}
