package com.didi.soda.merchant.function.dynamic.thirdparty.svg;

import android.graphics.Matrix;
import android.graphics.RectF;

class ViewBoxMatrix extends GroupNode {
    /**
     * Computes the matrix that maps a viewBox onto an element, following the
     * viewBox and preserveAspectRatio attributes of SVG.
     *
     * @param elementViewBox       viewBox rectangle.
     * @param elementSize          bounds of the element.
     * @param meetOrSlice          alignment of the preserveAspectRatio attribute, e.g. "none" or a value containing "xMid" / "YMax".
     * @param viewBoxBoundingShape scaling mode: unless the alignment is "none", 0 scales uniformly by the smaller ratio
     *                             and 1 by the larger ratio; 2 always scales by the smaller ratio and centers the content
     * @return matrix that translates and scales the viewBox onto the element
     */
    static Matrix computeViewBoxMatrix(RectF elementViewBox, RectF elementSize, String meetOrSlice, int viewBoxBoundingShape) {
        // source rectangle (viewBox)
        double containerX = elementViewBox.left;
        double containerY = elementViewBox.top;
        double containerWidth = elementViewBox.width();
        double containerHeight = elementViewBox.height();
        // target rectangle (element bounds)
        double elementX = elementSize.left;
        double elementY = elementSize.top;
        double elementWidth = elementSize.width();
        double elementHeight = elementSize.height();
        // scale element box size on container
        double widthRatio = elementWidth / containerWidth;
        double heightRatio = elementHeight / containerHeight;
        // position the scaled element box on the (0,0) point of container
        double originScaledElementX = elementX - containerX * widthRatio;
        double originScaledElementY = elementY - containerY * heightRatio;

        if (viewBoxBoundingShape == 2) {
            // scale uniformly by the smaller of widthRatio and heightRatio and center the content
            widthRatio = Math.min(widthRatio, heightRatio);
            if (widthRatio > 1) {
                // enlarging
                originScaledElementX -= (elementWidth / widthRatio - containerWidth) / 2;
                originScaledElementY -= (elementHeight / widthRatio - containerHeight) / 2;
            } else {
                // shrinking or unscaled
                originScaledElementX -= (elementWidth - containerWidth * widthRatio) / 2;
                originScaledElementY -= (elementHeight - containerHeight * widthRatio) / 2;
            }
            heightRatio = widthRatio;
        } else {
            if (!meetOrSlice.equals("none") && viewBoxBoundingShape == 0) {
                // scale value is minimum of the widthRatio and the heightRatio
                widthRatio = heightRatio = Math.min(widthRatio, heightRatio);
            } else if (!meetOrSlice.equals("none") && viewBoxBoundingShape == 1) {
                // scale value is maximum of the widthRatio and the heightRatio
                widthRatio = heightRatio = Math.max(widthRatio, heightRatio);
            }
            if (meetOrSlice.contains("xMid")) {
                // align element to middle of width
                originScaledElementX += (elementWidth - containerWidth * widthRatio) / 2d;
            }
            if (meetOrSlice.contains("xMax")) {
                // align element to right of width
                originScaledElementX += elementWidth - containerWidth * widthRatio;
            }
            if (meetOrSlice.contains("YMid")) {
                // align element to  middle of height
                originScaledElementY += (elementHeight - containerHeight * heightRatio) / 2d;
            }
            if (meetOrSlice.contains("YMax")) {
                // align element to  bottom of height
                originScaledElementY += elementHeight - containerHeight * heightRatio;
            }
        }
        Matrix groupMatrix = new Matrix();
        groupMatrix.postTranslate((float) originScaledElementX, (float) originScaledElementY);
        groupMatrix.preScale((float) widthRatio, (float) heightRatio);

        return groupMatrix;
    }
}
