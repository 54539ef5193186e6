/*
 * Plain holder for a list of DishesRecoveryItem entries, with no logic of its own.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import java.util.List;

public class DishesRecoveryListEntity {
    public List<DishesRecoveryItem> items;
}
