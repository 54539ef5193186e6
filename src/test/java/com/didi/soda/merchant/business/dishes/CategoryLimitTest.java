/*
 * Checks StockCategoryHelper.checkCategoryCountLimit at both ends of the allowed range by filling
 * the category repository with a given number of blank categories. With 19 an "add" passes; with
 * 20 it is refused while a "delete" still passes; with 1 a "delete" is refused.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.soda.merchant.business.dishes.common.constant.StockCategoryHelper;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A shop keeps between 1 and 20 categories: adding at 20 and deleting at 1 are refused. */
@RunWith(RobolectricTestRunner.class)
public class CategoryLimitTest {

    /**
     * Replaces the repository's category list with count blank CategoryInfo objects, so the checks
     * below differ only in how many categories there are.
     */
    private static void categories(int count) {
        List<CategoryInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new CategoryInfo());
        }
        RepoAccess.getRepo(StockControlRepo.class).setCategoryList(list);
    }

    @Test
    public void categoryCountStaysBetweenOneAndTwenty() {
        Application app = RuntimeEnvironment.getApplication();
        categories(19);
        assertTrue(StockCategoryHelper.checkCategoryCountLimit(app, "add"));
        // At 20 the upper edge is tested from both sides: a 21st may not be added, yet one may
        // still be removed.
        categories(20);
        assertFalse(StockCategoryHelper.checkCategoryCountLimit(app, "add"));
        assertTrue(StockCategoryHelper.checkCategoryCountLimit(app, "delete"));
        categories(1);
        assertFalse(StockCategoryHelper.checkCategoryCountLimit(app, "delete"));
    }
}
