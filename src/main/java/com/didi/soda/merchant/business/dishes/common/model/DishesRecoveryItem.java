/*
 * Serializable date-list entry with a selection flag. Equality and hash use only key and dateInfo,
 * so two entries that differ only in isSelected compare equal.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import java.io.Serializable;

public class DishesRecoveryItem implements Serializable {
    public boolean isSelected;
    public String key;
    public String dateInfo;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DishesRecoveryItem item = (DishesRecoveryItem) o;

        // Two null keys compare equal; a null key against a non-null one does not.
        if (key != null ? !key.equals(item.key) : item.key != null)
            return false;
        return dateInfo != null ? dateInfo.equals(item.dateInfo) : item.dateInfo == null;

    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (dateInfo != null ? dateInfo.hashCode() : 0);
        return result;
    }
}
