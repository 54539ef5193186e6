/*
 * Helpers that render a seven-flag weekday list as Chinese labels and detect conflicting time
 * intervals. formatWeekDays walks the flags by DayIndex positions and collapses common sets into
 * short labels. hasOverlap collects every interval endpoint, treats any repeated value as a
 * conflict, sorts the values, and requires each interval's start and end to sit side by side in
 * that order, with a wrap from the last position to the first allowed.
 */
package com.didi.soda.merchant.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimeUtil {

    /**
     * Endpoints are plain longs in any unit; end may be below start, which hasOverlap accepts only
     * as a wrap past the largest value.
     */
    public static class TimeInterval {
        long start;
        long end;

        public TimeInterval(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * A flag of 1 marks a selected day and any other value means unselected; a null list means
     * every day. Entries past index 6 add to count but produce no label.
     */
    public static String formatWeekDays(List<Integer> datelist) {
        int count = 0;
        StringBuilder existDate = new StringBuilder();
        String result;
        if (datelist == null) {
            result = "每天";
        } else {
            int i;
            for (i = 0; i < datelist.size(); i++) {
                if (datelist.get(i) == 1) {
                    count = count + 1;
                    switch (i) {
                        case DayIndex.INDEX_MONDAY:
                            existDate.append("周一、");
                            break;
                        case DayIndex.INDEX_TUESDAY:
                            existDate.append("周二、");
                            break;
                        case DayIndex.INDEX_WEDNESDAY:
                            existDate.append("周三、");
                            break;
                        case DayIndex.INDEX_THURSDAY:
                            existDate.append("周四、");
                            break;
                        case DayIndex.INDEX_FRIDAY:
                            existDate.append("周五、");
                            break;
                        case DayIndex.INDEX_SATURDAY:
                            existDate.append("周六、");
                            break;
                        case DayIndex.INDEX_SUNDAY:
                            existDate.append("周日、");
                            break;
                    }
                }
            }
            // Drops the "、" separator left after the last day, e.g. "周一、周三、" becomes "周一、周三".
            i = existDate.length();
            if (i > 0) {
                existDate.setLength(i - 1);
            }

            // Sets are collapsed by count: Saturday and Sunday alone give the weekend label, five
            // days with neither weekend day give the workday label, and seven give every day. e.g.
            // [1,1,1,1,1,0,0] has count 5 and becomes the workday label, while [1,0,1,0,0,0,0]
            // stays "周一、周三".
            switch (count) {
                case 2:
                    if (datelist.get(DayIndex.INDEX_SATURDAY) == 1 && datelist.get(DayIndex.INDEX_SUNDAY) == 1) {
                        existDate.setLength(0);
                        existDate.append("周末");
                    }
                    break;
                case 5:
                    if (datelist.get(DayIndex.INDEX_SATURDAY) == 0 && datelist.get(DayIndex.INDEX_SUNDAY) == 0) {
                        existDate.setLength(0);
                        existDate.append("工作日");
                    }
                    break;
                case 7:
                    existDate.setLength(0);
                    existDate.append("每天");
                    break;
                default:
                    break;
            }
            result = existDate.toString();
        }
        return result;
    }

    /**
     * A null or empty list counts as having no overlap.
     */
    public static boolean hasOverlap(List<TimeInterval> pairList) {
        boolean result;
        if (pairList == null || pairList.isEmpty()) {
            result = false;
        } else {
            List<Long> sortedList = new ArrayList<>();
            for (TimeInterval timeInterval : pairList) {
                sortedList.add(timeInterval.start);
                sortedList.add(timeInterval.end);
            }
            // Any shared endpoint counts as overlap, including one interval ending where another
            // starts, e.g. [1,3] and [3,5], or an interval whose start equals its end.
            if (hasDuplicate(sortedList)) {
                result = true;
            } else {
                Collections.sort(sortedList);
                boolean checkTime = false;
                for (TimeInterval timeInterval : pairList) {
                    int startIndex = sortedList.indexOf(timeInterval.start);
                    int endIndex = sortedList.indexOf(timeInterval.end);
                    // After sorting, non-overlapping intervals sit at consecutive positions:
                    // [1,3],[5,8] gives 1,3,5,8 with index pairs 0/1 and 2/3, while [1,5],[3,8]
                    // puts 1 at 0 and 5 at 2, so they overlap. A start at the last index with its
                    // end at index 0 counts as a wrap, e.g. [22,2] with [5,8] sorts to 2,5,8,22
                    // and passes.
                    if (!(startIndex + 1 == endIndex || (startIndex == sortedList.size() - 1 && endIndex == 0))) {
                        checkTime = true;
                        break;
                    }
                }
                result = checkTime;
            }
        }
        return result;
    }

    /**
     * Returns at the first value already present in the HashSet.
     */
    private static boolean hasDuplicate(List<Long> values) {
        boolean result;
        Set<Long> tempSet = new HashSet<>();
        for (long i : values) {
            if (tempSet.contains(i)) {
                result = true;
                return result;
            }
            tempSet.add(i);
        }
        result = false;
        return result;
    }

    /**
     * Positions of each weekday in the list given to formatWeekDays.
     */
    static class DayIndex {

        static final int INDEX_MONDAY = 0;
        static final int INDEX_TUESDAY = 1;
        static final int INDEX_WEDNESDAY = 2;
        static final int INDEX_THURSDAY = 3;
        static final int INDEX_FRIDAY = 4;
        static final int INDEX_SATURDAY = 5;
        static final int INDEX_SUNDAY = 6;
    }


}
