/*
 * Passes a horizontal and a vertical stride spacing straight to its superclass constructor and
 * adds nothing else.
 */
package com.didi.soda.merchant.common.widget.listview.decoration;

public class SpaceDecoration extends com.didi.app.nova.support.view.recyclerview.a.b {

    public SpaceDecoration(int horizontalStrideSpace, int verticalStrideSpace) {
        super(horizontalStrideSpace, verticalStrideSpace);
    }
}
