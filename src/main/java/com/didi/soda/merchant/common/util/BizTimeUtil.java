/*
 * Formats business-hours data for display and classifies the state of a submitted time slot.
 * formatTimeRanges joins begin-end pairs from a BizTimeListEntity into one string. formatWeekDays
 * turns a Monday-first list of 0/1 day flags into day names, and collapses some patterns into a
 * single label. getSlotStatus checks two rules in order and returns one of the three SLOT_
 * constants. Every method is static and keeps no state between calls.
 */
package com.didi.soda.merchant.common.util;

import com.didi.app.nova.support.util.TimeFormatUtils;
import com.didi.soda.merchant.business.account.common.model.BizTimeEntity;
import com.didi.soda.merchant.business.account.common.model.BizTimeListEntity;

import java.util.List;

/**
 * <p>营业时间帮助类
 */
public class BizTimeUtil {

    /**
     * The three values getSlotStatus can return; each caller compares the result against these
     * constants.
     */
    public static final int SLOT_EDITABLE = 0;
    public static final int SLOT_EDITABLE_CLOSED = 1;
    public static final int SLOT_UNEDITABLE_CLOSED = 2;

    /**
     * 分钟转换为小时，大于等于3小时(180分钟)返回小时，否则返回 ""
     */
    public static String formatHours(int minutes) {
        // Integer division truncates, so 179 minutes gives 2 and returns "", while 180 gives 3 and
        // returns "3"; negative input also returns "".
        int exceedHours = minutes / 60;
        return exceedHours >= 3 ? String.valueOf(exceedHours) : "";
    }

    /**
     * 根据时长返回级别( 1. < 3 minutes 2. > 60 minutes 否则 0)
     */
    public static int getDurationLevel(int minutes) {
        // Both bounds fall into level 0: 2 gives 1, 3 and 60 give 0, and 61 gives 2.
        if (minutes < 3) return 1;
        if (minutes > 60) return 2;
        return 0;
    }

    /**
     * 格式化营业时间段
     */
    public static String formatTimeRanges(BizTimeListEntity bizTimeListEntity) {
        // The entity itself must be non-null; a null or empty time list leaves the result as "".
        List<BizTimeEntity> bizTimeList = bizTimeListEntity.time;
        String timeRanges = "";
        if (bizTimeList != null && !bizTimeList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int timeRangeSize = bizTimeList.size();
            // A single range gets no separator. For example, begin "09:00" and end "12:00" give
            // "09:00-12:00".
            if (timeRangeSize == 1) {
                BizTimeEntity bizTime = bizTimeList.get(0);
                sb.append(bizTime.begin).append("-").append(bizTime.end);
                timeRanges = sb.substring(0, sb.length());
            } else {
                for (int i = 0; i < timeRangeSize; i++) {
                    BizTimeEntity bizTime = bizTimeList.get(i);
                    sb.append(bizTime.begin).append("-").append(bizTime.end).append("、");
                }
                // Every range is followed by "、", so the last character is cut off. Two ranges
                // 09:00-11:00 and 13:00-17:00 give "09:00-11:00、13:00-17:00".
                timeRanges = sb.substring(0, sb.length() - 1);
            }
        }
        return timeRanges;
    }

    /**
     * 格式化当前星期
     */
    public static String formatWeekDays(List<Integer> week) {
        StringBuilder sb = new StringBuilder();
        // A null list returns "" before any counting.
        if (week == null) {
            return "";
        }
        int weekdayNum = 0;
        int total = week.size();
        // Index 0 is Monday and index 6 is Sunday, and only entries equal to 1 count. weekdayNum
        // goes up before the switch, so a 1 beyond index 6 is counted but adds no name.
        for (int i = 0; i < total; i++) {
            if (week.get(i) == 1) {
                weekdayNum += 1;
                switch (i) {
                    case 0:
                        sb.append("周一、");
                        break;
                    case 1:
                        sb.append("周二、");
                        break;
                    case 2:
                        sb.append("周三、");
                        break;
                    case 3:
                        sb.append("周四、");
                        break;
                    case 4:
                        sb.append("周五、");
                        break;
                    case 5:
                        sb.append("周六、");
                        break;
                    case 6:
                        sb.append("周日、");
                        break;
                    default:
                        break;
                }
            }
        }


        // Removes the trailing "、" from the loop, so flags for Monday and Tuesday give "周一、周二".
        int lastIndex = sb.length();
        if (lastIndex > 0) {
            sb.setLength(lastIndex - 1);
        }

        // The count can replace the joined names. A count of 2 with both Saturday and Sunday set
        // gives "周末", a count of 5 with neither weekend day set gives "工作日", and 7 always gives
        // "每天". Cases 2 and 5 read indices 5 and 6, so the list must hold at least seven entries
        // when those counts occur.
        switch (weekdayNum) {
            //周末
            case 2:
                if (week.get(5) == 1 && week.get(6) == 1) {
                    sb.setLength(0);
                    sb.append("周末");
                }
                break;
            case 5:
                if (week.get(5) != 1 && week.get(6) != 1) {
                    sb.setLength(0);
                    sb.append("工作日");
                }
                break;
            //每天
            case 7:
                sb.setLength(0);
                sb.append("每天");
                break;
            default:
                break;
        }
        return sb.toString();
    }

    /**
     * 返回当前提交的时间段状态
     *
     * <ul>
     *     <li>时间段大于等于3个且未找到当前营业时间段时返回 SLOT_EDITABLE_CLOSED</li>
     *     <li>两个时间戳解析结果相同时返回 SLOT_UNEDITABLE_CLOSED</li>
     *     <li>否则返回 SLOT_EDITABLE</li>
     * </ul>
     */
    public static int getSlotStatus(BizTimeListEntity bizTimeEntity, String currentTimeStamp, String endTimeStamp, String activeBizBeginTime, String activeBizEndTime) {
        BizTimeEntity activeBizTime = bizTimeEntity.findTime(activeBizBeginTime, activeBizEndTime);
        // The first rule applies only when the list exists, holds three or more ranges, and
        // findTime matched none of them for the active begin and end.
        boolean result = bizTimeEntity.time != null && (bizTimeEntity.time.size() >= 3 && activeBizTime == null);
        if (result) return SLOT_EDITABLE_CLOSED;
        // Reached only when the first rule did not apply; the two parse results are compared with
        // ==.
        result = TimeFormatUtils.parseTime(currentTimeStamp) == TimeFormatUtils.parseTime(endTimeStamp);
        return result ? SLOT_UNEDITABLE_CLOSED : SLOT_EDITABLE;
    }
}
