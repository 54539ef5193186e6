/*
 * Works out display flags and color codes for an order card and its header from order status
 * values. `parse` takes raw fields and `parseV2` reads an `OrderV2`. Each parse method starts from
 * a fresh config that holds the field defaults and overwrites only the fields its rules decide, so
 * anything left unset keeps its default. The static helpers check whether arrays and strings have
 * content, and whether a seconds timestamp falls before local midnight. The header parsers use
 * that midnight check for the last-day tag only when the confirm time is positive.
 */
package com.didi.soda.merchant.component.order.config;

import com.didi.soda.merchant.model.OrderDisplayInfo;
import com.didi.soda.merchant.model.OrderV2;
import com.didi.soda.merchant.utils.StringUtils;

import java.util.Calendar;

public class OrderUIConfig {

    /**
     * Defaults apply to any case a parser leaves untouched: no separator and menu color 1.
     */
    public static class CardConfig {
        public boolean hasSeparator = false;
        public int menuTextColor = 1;

        public static CardConfig parse(int displayStatus, int operatorStatus, String statusText, String[] orderTag) {
            CardConfig config = new CardConfig();

            // The separator is forced off for status 33, and for status 32 when `operatorStatus`
            // is 0; otherwise it shows when there is status text or at least one tag. `statusText`
            // and `orderTag` must not be null, since `isEmpty` and `length` are called on them
            // directly.
            if (displayStatus != 33 && (displayStatus != 32 || operatorStatus != 0)) {
                config.hasSeparator = !statusText.isEmpty() || orderTag.length > 0;
            } else {
                config.hasSeparator = false;
            }

            // Only `operatorStatus` 1 selects color 2; every other value, including 0, gives 1.
            config.menuTextColor = operatorStatus == 1 ? 2 : 1;

            return config;
        }

        public static CardConfig parseV2(OrderV2 order) {
            CardConfig config = new CardConfig();
            // A null order returns the defaults: no separator and color 1.
            if (order == null) {
                return config;
            }

            if (order.isHighlight()) {
                config.menuTextColor = 2;
            } else {
                config.menuTextColor = 1;
            }

            // For `displayStatus` 4 the separator stays off whatever the tags or tips are; a null
            // `displayInfo` returns early with `hasSeparator` still false.
            if (order.displayStatus == 4) {
                config.hasSeparator = false;
            } else {
                OrderDisplayInfo displayInfo = order.displayInfo;
                if (displayInfo == null) {
                    return config;
                }

                if (OrderUIConfig.isArrayNotEmpty(displayInfo.tags) || !StringUtils.isEmpty(displayInfo.tips)) {
                    config.hasSeparator = true;
                } else {
                    config.hasSeparator = false;
                }
            }

            return config;
        }
    }

    /**
     * Defaults are color 1 with every flag false, which is what unlisted statuses and a null order
     * get.
     */
    public static class HeaderConfig {
        public int statusTextColor = 1;
        public boolean hasAlertHeader = false;
        public boolean hasTimer = false;
        public boolean hasStatusText = false;
        public boolean hasTag = false;
        public boolean hasException = false;
        public boolean hasLastDayTag = false;

        public static HeaderConfig parse(int displayStatus, String[] tag, String exception, long shopConfirmTime, int operationStatus) {
            HeaderConfig config = new HeaderConfig();

            // Status 21 is the only case that turns on the timer, and 22 and 32 with a non-zero
            // operation status are the only ones that raise the alert header. Any status not
            // listed keeps color 1 and no status text.
            switch (displayStatus) {
                case 21:
                    config.hasTimer = true;
                    break;
                case 22:
                    config.statusTextColor = 2;
                    config.hasStatusText = true;
                    config.hasAlertHeader = true;
                    break;
                case 23:
                    config.statusTextColor = 3;
                    config.hasStatusText = true;
                    break;
                case 31:
                    config.statusTextColor = 1;
                    config.hasStatusText = true;
                    break;
                case 32:
                    if (operationStatus == 0) {
                        config.statusTextColor = 4;
                        config.hasStatusText = true;
                        config.hasAlertHeader = false;
                    } else {
                        config.statusTextColor = 2;
                        config.hasStatusText = true;
                        config.hasAlertHeader = true;
                    }
                    break;
                case 33:
                    config.statusTextColor = 1;
                    config.hasStatusText = true;
                    break;
            }

            // Tag, exception and last-day flags are set the same way for every status, after the
            // switch has run.
            config.hasTag = isArrayNotEmpty(tag);
            config.hasException = isStringNotEmpty(exception);
            // A confirm time of zero or below is treated as absent, so `hasLastDayTag` stays
            // false.
            if (shopConfirmTime > 0) {
                config.hasLastDayTag = isBeforeToday(shopConfirmTime);
            }

            return config;
        }

        public static HeaderConfig parseV2(OrderV2 order) {
            HeaderConfig config = new HeaderConfig();
            if (order == null) {
                return config;
            }

            // Without `displayInfo`, the timer, status text, tag and exception flags stay false;
            // the last-day tag, alert header and color still come from the order itself.
            OrderDisplayInfo displayInfo = order.displayInfo;
            if (displayInfo != null) {
                config.hasTimer = displayInfo.countDown;
                config.hasStatusText = !StringUtils.isEmpty(displayInfo.statusText);
                config.hasTag = OrderUIConfig.isArrayNotEmpty(displayInfo.tags);
                config.hasException = !StringUtils.isEmpty(displayInfo.tips);
            }

            if (order.shopConfirmTime > 0) {
                config.hasLastDayTag = isBeforeToday(order.shopConfirmTime);
            }

            config.hasAlertHeader = order.isHighlight();

            // Statuses 3, 4 and 5 use color 1 and all others use color 3; a highlighted order then
            // overrides either with 2, because `hasAlertHeader` mirrors `isHighlight`.
            if (order.displayStatus == 3
                    || order.displayStatus == 4
                    || order.displayStatus == 5) {
                config.statusTextColor = 1;
            } else {
                config.statusTextColor = 3;
            }

            if (config.hasAlertHeader) {
                config.statusTextColor = 2;
            }
            return config;
        }
    }


    /**
     * Returns false for null or zero-length arrays; elements are not inspected, so an array
     * holding only nulls still counts as not empty.
     */
    public static boolean isArrayNotEmpty(Object[] array) {
        if (array == null) {
            return false;
        }

        if (array.length <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Returns false for null or zero length; a string made only of spaces counts as not empty.
     */
    public static boolean isStringNotEmpty(String str) {
        if (str == null) {
            return false;
        }

        if (str.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * 判断时间戳是否早于当天零点
     *
     * @param timeStamp 时间戳,单位秒
     * @return true: 早于当天零点 false: 不早于当天零点
     */
    private static boolean isBeforeToday(long timeStamp) {
        // `Calendar.getInstance` gives the current time in the default time zone, so the cutoff is
        // local midnight. The seconds value is multiplied by 1000 to compare with milliseconds;
        // for example, 1 becomes 1000 ms, far before today's midnight, so the result is true. A
        // time exactly at midnight is not before it and gives false.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return timeStamp * 1000L < calendar.getTimeInMillis();
    }

}
