/*
 * Pure unit checks of TimeUtil with no Android runtime: hasOverlap over lists of hour intervals,
 * and formatWeekDays turning seven 0/1 flags into weekday labels.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.soda.merchant.common.util.TimeUtil;
import com.didi.soda.merchant.common.util.TimeUtil.TimeInterval;

import org.junit.Test;

import java.util.Arrays;

/** A dish's sell time: slots must not overlap (one may run past midnight); days show as labels. */
public class SellTimeRulesTest {

    @Test
    public void overlappingSlotsAreFound() {
        assertTrue(TimeUtil.hasOverlap(Arrays.asList(new TimeInterval(1, 3), new TimeInterval(2, 4))));
        // Slots that only touch at one hour, 8 to 10 and 10 to 12, still count as overlapping.
        assertTrue(TimeUtil.hasOverlap(Arrays.asList(new TimeInterval(8, 10), new TimeInterval(10, 12))));
        assertFalse(TimeUtil.hasOverlap(Arrays.asList(new TimeInterval(8, 10), new TimeInterval(11, 14))));
        // 22 to 2 runs past midnight and does not collide with 8 to 10. A null list reports no
        // overlap rather than throwing.
        assertFalse(TimeUtil.hasOverlap(Arrays.asList(new TimeInterval(22, 2), new TimeInterval(8, 10))));
        assertFalse(TimeUtil.hasOverlap(null));
    }

    @Test
    public void sellDaysReadAsWeekDayLabels() {
        // Flags are Monday first: set at positions 0 and 2, they give 周一 and 周三, joined with 、.
        assertEquals("周一、周三", TimeUtil.formatWeekDays(Arrays.asList(1, 0, 1, 0, 0, 0, 0)));
    }
}
