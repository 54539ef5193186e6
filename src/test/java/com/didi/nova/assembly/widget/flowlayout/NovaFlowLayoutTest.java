/*
 * Checks that the flow layout places tags left to right and starts a new row when the next tag
 * would pass the width limit. It also checks that the layout sizes itself to its widest row and
 * the sum of its row heights, and that it drops every child when given a null list.
 */
package com.didi.nova.assembly.widget.flowlayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NovaFlowLayoutTest {

    /**
     * Each tag is a bare view with a fixed size in margin layout params, so measuring yields
     * exactly these numbers.
     */
    private static View tag(int width, int height) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
        return view;
    }

    @Test
    public void tagsThatDoNotFitTheRowWrapToTheNext() {
        NovaFlowLayout layout = new NovaFlowLayout(RuntimeEnvironment.getApplication());
        View a = tag(60, 20);
        View b = tag(30, 30);
        View c = tag(50, 20);
        layout.setViews(Arrays.asList(a, b, c));
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        // Worked numbers: a (60) and b (30) fit the limit of 100 as row one, 90 wide and 30 tall.
        // Adding c (50) would make 140, so c wraps to a row 20 tall at top 30, giving 90 by 50.
        assertEquals(90, layout.getMeasuredWidth());
        assertEquals(50, layout.getMeasuredHeight());
        assertEquals(60, b.getLeft());
        assertEquals(0, c.getLeft());
        assertEquals(30, c.getTop());

        layout.setViews(null);
        assertEquals(0, layout.getChildCount());
    }
}
