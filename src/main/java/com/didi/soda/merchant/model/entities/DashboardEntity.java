/*
 * Carries the dashboard home-screen data for one shop: status codes, a phone string, a list of
 * stat tiles and a list of notifications, all from JSON. Equality works from the top down.
 * DashboardEntity.equals and hashCode compare the two lists with List.equals and List.hashCode,
 * which call the element overrides in StatItem and NotificationItem. Two dashboards therefore
 * match only when every tile and notice matches, in the same order.
 */
package com.didi.soda.merchant.model.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description: Dashboard首页entity
 */
public class DashboardEntity {

    @SerializedName("shopId")
    public String shopId;

    /**
     * 营业状态
     */
    @SerializedName("bizStatus")
    public int bizStatus;

    /**
     * 门店状态
     */
    @SerializedName("shopStatus")
    public int shopStatus;

    @SerializedName("bdPhone")
    public String bdPhone;

    @SerializedName("stats")
    public List<StatItem> stats;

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
            // Compares getClass() rather than using instanceof, so a subclass instance never
            // equals a StatItem.
            if (o == null || getClass() != o.getClass()) return false;

            StatItem statItem = (StatItem) o;

            // Each field is compared null-safely: two nulls count as equal, while one null against
            // a value does not.
            if (text != null ? !text.equals(statItem.text) : statItem.text != null) {
                return false;
            }
            if (value != null ? !value.equals(statItem.value) : statItem.value != null) {
                return false;
            }
            return unit != null ? unit.equals(statItem.unit) : statItem.unit == null;

        }

        @Override
        public int hashCode() {
            // With only text set to some string s, the result is 31 * 31 * s.hashCode(), since
            // each null field adds 0 after its multiply.
            int result = text != null ? text.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            result = 31 * result + (unit != null ? unit.hashCode() : 0);
            return result;
        }
    }

    @SerializedName("notifications")
    public List<NotificationItem> notifications;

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

            // Follows the same null-safe pattern as StatItem, over text and link only.
            if (text != null ? !text.equals(that.text) : that.text != null) {
                return false;
            }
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

        // The int checks run before the string and list comparisons, and bdPhone is checked last.
        if (shopStatus != that.shopStatus) {
            return false;
        }
        if (bizStatus != that.bizStatus) {
            return false;
        }
        if (shopId != null ? !shopId.equals(that.shopId) : that.shopId != null) {
            return false;
        }
        if (stats != null ? !stats.equals(that.stats) : that.stats != null) {
            return false;
        }
        if (notifications != null ? !notifications.equals(that.notifications) : that.notifications != null) {
            return false;
        }
        return bdPhone != null ? bdPhone.equals(that.bdPhone) : that.bdPhone == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal dashboards hash alike; the
        // list hashes depend on element order.
        int result = shopId != null ? shopId.hashCode() : 0;
        result = 31 * result + shopStatus;
        result = 31 * result + bizStatus;
        result = 31 * result + (stats != null ? stats.hashCode() : 0);
        result = 31 * result + (notifications != null ? notifications.hashCode() : 0);
        result = 31 * result + (bdPhone != null ? bdPhone.hashCode() : 0);
        return result;
    }
}
