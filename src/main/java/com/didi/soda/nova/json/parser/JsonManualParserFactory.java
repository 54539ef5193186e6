/*
 * Dispatches JSON parsing by target class. modelWithJson compares the requested class by identity
 * against a fixed set of model classes and delegates to the paired generated *_JsonManualParser.
 * The result is cast unchecked to T. A class with no branch yields null rather than an error, so
 * callers must read null as meaning no manual parser exists. @Keep stops code shrinking from
 * removing or renaming this class.
 */
package com.didi.soda.nova.json.parser;

import android.support.annotation.Keep;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryItem;
import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryItem_JsonManualParser;
import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryListEntity;
import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryListResultEntity_JsonManualParser;
import com.didi.soda.merchant.business.dishes.common.model.DishesRecoverySnapshotResultModel_JsonManualParser;
import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryStatusResultModel_JsonManualParser;
import com.didi.soda.merchant.business.dishes.common.model.IntRangeEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockStatusHolder;
import com.didi.soda.merchant.business.order.common.model.OrderAction;
import com.didi.soda.merchant.business.order.common.model.OrderAction_JsonManualParser;
import com.didi.soda.merchant.business.order.common.model.OrderDisplayInfo;
import com.didi.soda.merchant.business.order.common.model.OrderDisplayInfo_JsonManualParser;
import com.didi.soda.merchant.business.order.common.model.OrderHistoryListResultEntity_JsonManualParser;
import com.didi.soda.merchant.business.order.common.model.OrderItem;
import com.didi.soda.merchant.business.order.common.model.OrderItem_JsonManualParser;
import com.didi.soda.merchant.business.order.common.model.OrderListResultEntity_JsonManualParser;
import com.didi.soda.merchant.business.order.common.model.OrderSearchResultEntity_JsonManualParser;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.business.order.common.model.OrderV2_JsonManualParser;
import com.didi.soda.merchant.business.order.common.model.OrderHistoryListResult;
import com.didi.soda.merchant.business.order.common.model.OrderListResult;
import com.didi.soda.merchant.business.order.common.model.OrderSearchResult;
import com.didi.soda.merchant.function.push.model.PushPollingEntity_JsonManualParser;
import com.didi.soda.merchant.function.push.model.PushPollingEntity;
import com.google.gson.JsonElement;

@Keep
public final class JsonManualParserFactory {

    public JsonManualParserFactory() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e1) {}
        }
    }

    /**
     * Uses == on Class objects, so only the exact class matches; a subclass of OrderV2, for
     * example, falls through every branch and returns null. The unchecked casts hold only while
     * each branch's parser returns an instance of the class it is paired with.
     */
    @SuppressWarnings("unchecked")
    public static <T> T modelWithJson(Class<T> clz, JsonElement data) {
        // Stays null when no branch matches, which is the only not-found signal.
        T model = null;
        // Several result classes are paired with parsers named after a different model, such as
        // OrderListResult with OrderListResultEntity_JsonManualParser. The pairing written here
        // decides which parser runs.
        if (clz == OrderListResult.class) {
            model = (T) OrderListResultEntity_JsonManualParser.modelWithJson(data);
        } else if (clz == OrderV2.class) {
            model = (T) OrderV2_JsonManualParser.modelWithJson(data);
        } else if (clz == OrderSearchResult.class) {
            model = (T) OrderSearchResultEntity_JsonManualParser.modelWithJson(data);
        } else if (clz == OrderItem.class) {
            model = (T) OrderItem_JsonManualParser.modelWithJson(data);
        } else if (clz == OrderHistoryListResult.class) {
            model = (T) OrderHistoryListResultEntity_JsonManualParser.modelWithJson(data);
        } else if (clz == OrderAction.class) {
            model = (T) OrderAction_JsonManualParser.modelWithJson(data);
        } else if (clz == OrderDisplayInfo.class) {
            model = (T) OrderDisplayInfo_JsonManualParser.modelWithJson(data);
        } else if (clz == StockStatusHolder.class) {
            model = (T) DishesRecoveryStatusResultModel_JsonManualParser.modelWithJson(data);
        } else if (clz == IntRangeEntity.class) {
            model = (T) DishesRecoverySnapshotResultModel_JsonManualParser.modelWithJson(data);
        } else if (clz == PushPollingEntity.class) {
            model = (T) PushPollingEntity_JsonManualParser.modelWithJson(data);
        } else if (clz == DishesRecoveryItem.class) {
            model = (T) DishesRecoveryItem_JsonManualParser.modelWithJson(data);
        } else if (clz == DishesRecoveryListEntity.class) {
            model = (T) DishesRecoveryListResultEntity_JsonManualParser.modelWithJson(data);
        }
        // data is passed through unchanged, so handling of a null or JSON-null element is left to
        // each parser.
        return model;
    }
}
