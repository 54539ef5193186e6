/*
 * Calls BizTimeUtil's static checks directly, with no screen involved. getSlotStatus takes the
 * current slot list, the new begin and end, and the begin and end of the slot being edited, or
 * nulls for a new slot. getDurationLevel grades a meal-prep time in minutes.
 */
package com.didi.soda.merchant.business.setting;

import static org.junit.Assert.assertEquals;

import com.didi.soda.merchant.business.account.common.model.BizTimeEntity;
import com.didi.soda.merchant.business.account.common.model.BizTimeListEntity;
import com.didi.soda.merchant.common.util.BizTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks the business-hour picker and the meal-prep page rest on: at most three slots (an edit
 * of a listed slot still passes), begin may not equal end, and 3 to 60 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessHourRulesTest {

    /**
     * Takes the arguments as begin/end pairs. An odd count throws on ranges[i + 1].
     */
    private static BizTimeListEntity slots(String... ranges) {
        BizTimeListEntity list = new BizTimeListEntity();
        for (int i = 0; i < ranges.length; i += 2) {
            BizTimeEntity e = new BizTimeEntity();
            e.begin = ranges[i];
            e.end = ranges[i + 1];
            list.time.add(e);
        }
        return list;
    }

    @Test
    public void fourthSlotIsRefusedButEditingOneOfThreePasses() {
        BizTimeListEntity three = slots("08:00", "10:00", "11:00", "14:00", "17:00", "21:00");
        // Three slots plus a new one would make four, so the new slot is refused.
        assertEquals(BizTimeUtil.SLOT_EDITABLE_CLOSED, BizTimeUtil.getSlotStatus(three, "22:00", "23:00", null, null));
        // Editing 08:00-10:00 to 09:00-10:30 keeps the count at three, so it passes.
        assertEquals(BizTimeUtil.SLOT_EDITABLE, BizTimeUtil.getSlotStatus(three, "09:00", "10:30", "08:00", "10:00"));
        // One slot plus a new one is two, well under the limit.
        assertEquals(BizTimeUtil.SLOT_EDITABLE, BizTimeUtil.getSlotStatus(slots("08:00", "10:00"), "12:00", "13:00", null, null));
    }

    @Test
    public void slotWhoseBeginEqualsItsEndIsRefused() {
        // 12:00-12:00 gets a status of its own, not the one the fourth slot gets.
        assertEquals(BizTimeUtil.SLOT_UNEDITABLE_CLOSED,
                BizTimeUtil.getSlotStatus(slots("08:00", "10:00"), "12:00", "12:00", null, null));
    }

    @Test
    public void mealPrepTimeMustLieBetweenThreeAndSixtyMinutes() {
        // 2 is below the range (1), 3 and 60 are the inclusive ends (0), and 61 is above the range
        // (2).
        assertEquals(1, BizTimeUtil.getDurationLevel(2));
        assertEquals(0, BizTimeUtil.getDurationLevel(3));
        assertEquals(0, BizTimeUtil.getDurationLevel(60));
        assertEquals(2, BizTimeUtil.getDurationLevel(61));
    }
}
