/*
 * Gson-mapped model of a dashboard payload: a shop id, two integer statuses, a list of stat items,
 * a list of notification items and a phone string. The nested StatItem and NotificationItem
 * compare and hash field by field. The outer equals and hashCode reach into both lists through
 * those methods, so two dashboards are equal only when every field and every list element matches,
 * in the same order.
 */
package com.didi.soda.merchant.business.home.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardEntity {
    @SerializedName("shopId")
    public String shopId;
    @SerializedName("shopStatus")
    public int shopStatus;
    @SerializedName("bizStatus")
    public int bizStatus;
    @SerializedName("stats")
    public List<StatItem> stats;
    @SerializedName("notifications")
    public List<NotificationItem> notifications;
    @SerializedName("bdPhone")
    public String bdPhone;

    /**
     * One statistic. Value is kept as a string, and MerchantAchievementView places a "%" unit to
     * the right of it and any other non-empty unit to the left.
     */
    public static class StatItem {
        @SerializedName("text")
        public String text;
        @SerializedName("value")
        public String value;
        @SerializedName("unit")
        public String unit;

        public StatItem(String text, String value, String unit) {
            this.text = text;
            this.value = value;
            this.unit = unit;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            StatItem statItem = (StatItem) o;

            // Null-safe comparison: two null fields count as equal, while null against non-null is
            // unequal. The same pattern is used for every reference field below.
            if (text != null ? !text.equals(statItem.text) : statItem.text != null) return false;
            if (value != null ? !value.equals(statItem.value) : statItem.value != null)
                return false;
            return unit != null ? unit.equals(statItem.unit) : statItem.unit == null;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, in the same order, so equal items
            // hash equally; a null field contributes 0, and an item with all fields null hashes to
            // 0.
            int result = text != null ? text.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            result = 31 * result + (unit != null ? unit.hashCode() : 0);
            return result;
        }
    }

    /**
     * One notification line: text is shown in a DashboardInfoView row, and a non-empty link makes
     * that text open the link when clicked.
     */
    public static class NotificationItem {

        @SerializedName("text")
        public String text;
        @SerializedName("link")
        public String link;

        public NotificationItem(String text, String link) {
            this.text = text;
            this.link = link;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NotificationItem that = (NotificationItem) o;

            if (text != null ? !text.equals(that.text) : that.text != null) return false;
            return link != null ? link.equals(that.link) : that.link == null;
        }

        @Override
        public int hashCode() {
            int result = text != null ? text.hashCode() : 0;
            result = 31 * result + (link != null ? link.hashCode() : 0);
            return result;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DashboardEntity that = (DashboardEntity) o;

        // The primitive statuses are compared first with plain inequality, before the null-safe
        // checks on the reference fields.
        if (shopStatus != that.shopStatus) return false;
        if (bizStatus != that.bizStatus) return false;
        if (shopId != null ? !shopId.equals(that.shopId) : that.shopId != null) return false;
        // List.equals compares elements pairwise in order, so the same stats in a different order
        // make the dashboards unequal.
        if (stats != null ? !stats.equals(that.stats) : that.stats != null) return false;
        if (notifications != null ? !notifications.equals(that.notifications) : that.notifications != null)
            return false;
        return bdPhone != null ? bdPhone.equals(that.bdPhone) : that.bdPhone == null;
    }

    @Override
    public int hashCode() {
        int result = shopId != null ? shopId.hashCode() : 0;
        // Int statuses are folded in directly, with each step multiplying the running result by
        // 31, which matches the field order used in equals.
        result = 31 * result + shopStatus;
        result = 31 * result + bizStatus;
        result = 31 * result + (stats != null ? stats.hashCode() : 0);
        result = 31 * result + (notifications != null ? notifications.hashCode() : 0);
        result = 31 * result + (bdPhone != null ? bdPhone.hashCode() : 0);
        return result;
    }
}
