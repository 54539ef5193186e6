/*
 * Guards category add and delete actions against count limits, and filters stock item lists by
 * their status codes. checkCategoryCountLimit reads the current category list from
 * StockControlRepo through getCategories. When a limit blocks the action, it shows a warning
 * toast. removeExceptionalItems drops sold-out or stock items whose status or soldStatus is
 * outside the two static allowed-value arrays, and reports each dropped item as a tracking event.
 * All methods are static and share only those two arrays.
 */
package com.didi.soda.merchant.business.dishes.common.constant;

import android.content.Context;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.business.dishes.common.model.SoldOutListEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockItem;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StockCategoryHelper {

    /**
     * Allowed values for an item's status. Any other value makes removeExceptionalItems drop the
     * item.
     */
    private static int[] keepStatuses = new int[]{1, 2};
    /**
     * Allowed values for an item's soldStatus, checked separately from status.
     */
    private static int[] hiddenSoldStatuses = new int[]{1,2,3};

    /**
     * Returns true when the action may proceed. "add" is refused once 20 or more categories exist,
     * and "delete" is refused when one or fewer remain. Any other type passes without reading the
     * repo. For example, with 20 categories "add" shows the max-count toast and returns false. A
     * null operateType throws NullPointerException in the string switch; the catch turns that,
     * like any other exception, into false.
     */
    public static boolean checkCategoryCountLimit(Context context, String operateType) {
        boolean canAdd = false;
        try {
            int operateTypeIntValue = -1;
            switch (operateType) {
                case "add":
                    operateTypeIntValue = 0;
                    break;
                case "delete":
                    operateTypeIntValue = 1;
                    break;
                default:
                    break;
            }
            switch (operateTypeIntValue) {
                case 0:
                    if (getCategories().size() >= 20) {
                        ToastUtils.showWarning(context, R.string.merchant_stock_category_max_count_msg);
                        return canAdd;
                    }
                    break;
                case 1:
                    if (getCategories().size() <= 1) {
                        ToastUtils.showWarning(context, R.string.merchant_stock_category_min_count_msg);
                        return canAdd;
                    }
                    break;
                default:
                    break;
            }

            canAdd = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canAdd;
    }

    private static List<CategoryInfo> getCategories() {
        return RepoAccess.getRepo(StockControlRepo.class).getCategoryList();
    }

    /**
     * Loops over the original list and removes from a copy, so removal cannot cause a
     * ConcurrentModificationException. Elements that are neither SoldOutItemInfo nor StockItem,
     * including nulls, are kept. For example, status 1 with soldStatus 4 fails the second check,
     * so that item is reported and removed; status 2 with soldStatus 3 is kept.
     */
    public static <T> List<T> removeExceptionalItems(List<T> items) {
        List<T> showItems = new ArrayList<>(items);
        int status ;
        int soldStatus;
        String itemId;
        for (T item : items) {
            if (item instanceof SoldOutListEntity.SoldOutItemInfo) {
                SoldOutListEntity.SoldOutItemInfo soldOutItemInfo = (SoldOutListEntity.SoldOutItemInfo) item;
                itemId = soldOutItemInfo.itemID;
                status = soldOutItemInfo.status;
                soldStatus = soldOutItemInfo.soldStatus;
            } else if (item instanceof StockItem){
                StockItem stockItem = (StockItem) item;
                itemId = stockItem.getItemID();
                status = stockItem.getStatus();
                soldStatus = stockItem.getSoldStatus();
            }else {
                continue;
            }

            boolean isNeedRemove = isNotInArray(keepStatuses, status) || isNotInArray(hiddenSoldStatuses, soldStatus);
            if (isNeedRemove) {
                reportSoldStatusException(itemId, status, soldStatus);
                // List.remove matches by equals and removes only the first matching element on
                // each pass.
                showItems.remove(item);
            }
        }
        return showItems;
    }

    /**
     * Linear scan; an empty array gives true.
     */
    private static boolean isNotInArray(int[] array, int value) {
        boolean result = true;
        for (int i : array) {
            if (value == i) {
                result = false;
                break;
            }
        }
        return result;
    }

    private static void reportSoldStatusException(String itemId, int status, int soldStatus) {
        MerchantEventTracker.create("soda_b_dishes_check_exception_sold_status")
                .addParam("itemId", itemId)
                .addParam("status", status)
                .addParam("soldStatus", soldStatus)
                .addParam("versionName", "1.12.4")
                .addParam("osType", 2)
                .track();
    }
}
