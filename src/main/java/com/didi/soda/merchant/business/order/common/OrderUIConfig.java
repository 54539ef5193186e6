/*
 * Derives display settings for one order item: HeaderConfig says which header parts show and which
 * status text color code applies, and CardConfig says whether a separator appears and which menu
 * text color code applies. HeaderConfig.parse works from raw status numbers, tags and texts, while
 * parseV2 reads an OrderV2 with its OrderDisplayInfo; parseHistory runs parseV2 and then replaces
 * only the color. The static helpers at the bottom are null-tolerant emptiness checks plus a
 * local-midnight comparison used for the previous-day tag. Every parse method builds a new config
 * object, so calls share no state.
 */
package com.didi.soda.merchant.business.order.common;

import com.didi.soda.merchant.business.order.common.model.OrderDisplayInfo;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.common.util.StringUtil;

import java.util.Calendar;
import java.util.List;

public class OrderUIConfig {

    /**
     * The field defaults (every flag false, color code 1) are what parseV2 returns for a null
     * order; parse keeps them for any status the switch does not list, except that it still
     * computes the tag, exception and previous-day flags.
     */
    public static class HeaderConfig {
        public boolean hasAlertHeader = false;
        public boolean hasTimer = false;
        public boolean hasStatusText = false;
        public boolean hasTag = false;
        public boolean hasException = false;
        public boolean hasLastDayTag = false;
        public int statusTextColor = 1;

        /**
         * 订单头部UI参数 V1
         *
         * @param displayStatus   订单状态
         * @param tags            tag列表
         * @param exceptionText   异常文本
         * @param orderTime       下单时间
         * @param orderSubStatus  下单子状态
         * @param orderDeliveryCategory 配送方式
         */
        public static HeaderConfig parse(int displayStatus, String[] tags, String exceptionText, long orderTime, int orderSubStatus, int orderDeliveryCategory) {
            HeaderConfig headerConfig = new HeaderConfig();

            // Status numbers outside the listed cases fall to default, with no timer, no status
            // text and color 1. For 32 the result depends on orderSubStatus: 0 gives color 4
            // without the alert header, and any other value gives color 2 with the alert header,
            // the same as 22.
            switch (displayStatus) {
                case 21:
                    headerConfig.hasTimer = true;
                    break;
                case 22:
                    headerConfig.statusTextColor = 2;
                    headerConfig.hasStatusText = true;
                    headerConfig.hasAlertHeader = true;
                    break;
                case 23:
                    headerConfig.statusTextColor = 3;
                    headerConfig.hasStatusText = true;
                    break;
                case 31:
                    headerConfig.statusTextColor = 4;
                    headerConfig.hasStatusText = true;
                    break;
                case 32:
                    if (orderSubStatus == 0) {
                        headerConfig.statusTextColor = 4;
                        headerConfig.hasStatusText = true;
                        headerConfig.hasAlertHeader = false;
                    } else {
                        headerConfig.statusTextColor = 2;
                        headerConfig.hasStatusText = true;
                        headerConfig.hasAlertHeader = true;
                    }
                    break;
                case 33:
                    headerConfig.statusTextColor = 1;
                    headerConfig.hasStatusText = true;
                    break;
                default:
                    break;
            }
            // Runs after the switch, so it overrides it. For example, status 21 with category 2
            // ends with hasTimer false, hasStatusText true and color still 1.
            if (orderDeliveryCategory == 2) {
                headerConfig.hasTimer = false; // 不展示倒计时，展示状态文本
                headerConfig.hasStatusText = true;
            }

            headerConfig.hasTag = OrderUIConfig.isArrayNotEmpty(tags);
            headerConfig.hasException = OrderUIConfig.isStringNotEmpty(exceptionText);
            // A time of 0 or less leaves hasLastDayTag false; a positive time is treated as
            // seconds by isBeforeToday.
            if (orderTime > 0) {
                headerConfig.hasLastDayTag = isBeforeToday(orderTime);
            }

            return headerConfig;
        }

        /**
         * 订单头部UI参数 V2
         */
        public static HeaderConfig parseV2(OrderV2 order) {
            HeaderConfig headerConfig = new HeaderConfig();

            if (order == null) return headerConfig;

            OrderDisplayInfo displayInfo = order.displayInfo;
            // With no displayInfo, the timer, status text, tag and exception flags stay false, but
            // the previous-day tag, alert header and color are still set from the order itself.
            if (displayInfo != null) {
                headerConfig.hasTimer = displayInfo.timerEnabled;
                headerConfig.hasStatusText = !StringUtil.isEmpty(displayInfo.statusText);
                headerConfig.hasTag = OrderUIConfig.isListNotEmpty(displayInfo.tags);
                headerConfig.hasException = !StringUtil.isEmpty(displayInfo.exceptionText);
            }
            if (order.createTime > 0) {
                headerConfig.hasLastDayTag = OrderUIConfig.isBeforeToday(order.createTime);
            }

            // 高亮头部
            headerConfig.hasAlertHeader = order.isHighlighted();

            // 状态文本颜色
            if (order.displayStatus == 3
                    || order.displayStatus == 4
                    || order.displayStatus == 5) {
                // Statuses 3, 4 and 5 get color 4, and any other status gets 6; a highlighted
                // order is then moved to 5 whatever its status, so status 4 highlighted ends at 5.
                headerConfig.statusTextColor = 4;
            } else {
                headerConfig.statusTextColor = 6;
            }

            // 高亮头部文本优先级高
            if (headerConfig.hasAlertHeader) {
                headerConfig.statusTextColor = 5;
            }
            return headerConfig;
        }

        /**
         * 订单头部UI参数  historyOrder
         */
        public static HeaderConfig parseHistory(OrderV2 order) {
            // Needs a non-null order: parseV2 returns defaults for null, but the next line reads
            // order.displayStatus. All flags come from parseV2 unchanged and only the color is
            // remapped: 1 for statuses 3, 4 and 5, otherwise 3, and 2 when the header is
            // highlighted.
            HeaderConfig headerConfig = OrderUIConfig.HeaderConfig.parseV2(order);
            if (order.displayStatus == 3
                    || order.displayStatus == 4
                    || order.displayStatus == 5) {
                headerConfig.statusTextColor = 1;
            } else {
                headerConfig.statusTextColor = 3;
            }
            // 高亮头部文本优先级高
            if (headerConfig.hasAlertHeader) {
                headerConfig.statusTextColor = 2;
            }
            return headerConfig;
        }
    }

    /**
     * A null order gets the defaults, which are no separator and menu color 1.
     */
    public static class CardConfig {
        public boolean hasSeparator = false;

        public int menuTextColor = 1;


        /**
         * 订单卡片UI参数 V2
         */
        public static CardConfig parseV2(OrderV2 order) {
            CardConfig cardConfig = new CardConfig();

            if (order == null) return cardConfig;

            // 商品列表文本颜色
            if (order.isHighlighted()) {
                cardConfig.menuTextColor = 2;
            } else {
                cardConfig.menuTextColor = 1;
            }

            // 分割线
            if (order.displayStatus == 4) {
                // Status 4 never gets a separator. For other statuses a separator appears only
                // when displayInfo has tags or exception text, and a null displayInfo leaves the
                // default false.
                cardConfig.hasSeparator = false;
            } else {
                OrderDisplayInfo displayInfo = order.displayInfo;
                if (displayInfo != null) {
                    if (OrderUIConfig.isListNotEmpty(displayInfo.tags) || !StringUtil.isEmpty(displayInfo.exceptionText)) {
                        cardConfig.hasSeparator = true;
                    } else {
                        cardConfig.hasSeparator = false;
                    }
                }
            }
            return cardConfig;
        }
    }


    /**
     * Takes time in seconds, scales it to milliseconds and compares it with the start of today in
     * the device's default time zone. A time one second before that midnight returns true, and
     * midnight itself returns false.
     */
    private static boolean isBeforeToday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return (time * 1000) < calendar.getTimeInMillis();
    }

    /**
     * These three checks treat null the same as empty, so fields can be passed straight from
     * parsed models.
     */
    public static boolean isArrayNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isListNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isStringNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}
