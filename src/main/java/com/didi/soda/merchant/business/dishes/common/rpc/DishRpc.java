package com.didi.soda.merchant.business.dishes.common.rpc;

import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryListEntity;
import com.didi.soda.merchant.business.dishes.common.model.IntRangeEntity;
import com.didi.soda.merchant.business.dishes.common.model.RecycleListEntity;
import com.didi.soda.merchant.business.dishes.common.model.SoldOutListEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockGetDetailsEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockImportNotificationEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockNavigationEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockRecommendFavorEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockStatusHolder;
import com.didi.soda.merchant.business.dishes.common.model.CategoryListEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockItemListEntity;
import com.didi.soda.merchant.business.dishes.common.model.FavorListEntity;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.GsonResponseDeserializer;
import com.didi.soda.merchant.common.net.FormRequestSerializer;
import com.didi.soda.merchant.common.net.JsonResponseDeserializer;
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.a;
import com.didichuxing.foundation.rpc.annotation.b;
import com.didichuxing.foundation.rpc.annotation.i;
import com.didichuxing.foundation.rpc.annotation.j;

import io.reactivex.ae;

/**
 * Category and dish endpoints. Results come back in three ways: through a BaseRpcCallback with an
 * Rpc returned, as an ae value, or as a plain return type. Keep a new method consistent with its
 * neighbours.
 */
public interface DishRpc extends RpcService {

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/cate/getCateByShopID")
    @i(a = FormRequestSerializer.class)
    ae<CategoryListEntity> getCateByShopId();

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/cate/createCate")
    @i(a = FormRequestSerializer.class)
    Object createCate(@a(a = "cateName") String cateName);

    /**
     * itemIdList is one String, so callers encode the id list before the call. The same holds for
     * every IdList parameter here.
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/cate/moveCateItem")
    @i(a = FormRequestSerializer.class)
    Object moveCateItem(@a(a = "cateId") String cateId, @a(a = "itemIdList") String itemIdList);

    /**
     * isAll is an int, not a boolean, so callers map their own flag onto it.
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/cate/delCateItem")
    @i(a = FormRequestSerializer.class)
    Object delCateItem(@a(a = "cateId") String cateId, @a(a = "itemIdList") String itemIdList, @a(a = "isAll") int isAll);

    /**
     * All four values go out on each update. isMust and isNotSingle are ints.
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/cate/updateCate")
    @i(a = FormRequestSerializer.class)
    Object updateCate(@a(a = "cateName") String cateName, @a(a = "cateId") String cateId, @a(a = "isMust") int isMust, @a(a = "isNotSingle") int isNotSingle);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "item/index/jump")
    @i(a = FormRequestSerializer.class)
    StockNavigationEntity getItemIndexJump();

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/cate/getCateItems")
    @i(a = FormRequestSerializer.class)
    Rpc getCateItems(BaseRpcCallback<SoldOutListEntity> baseRpcCallback);

    /**
     * The item details reach the caller only through the callback, typed as StockGetDetailsEntity.
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/item/getItemInfo")
    @i(a = FormRequestSerializer.class)
    Rpc getItemInfo(@a(a = "itemId") String itemId, BaseRpcCallback<StockGetDetailsEntity> baseRpcCallback);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/cate/delCate")
    @i(a = FormRequestSerializer.class)
    Object delCate(@a(a = "cateId") String cateId);

    /**
     * status is a String here and in soldOutItem, while recoveryCateItem takes an int.
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/item/updateItemStatus")
    @i(a = FormRequestSerializer.class)
    Object updateItemStatus(@a(a = "itemIdList") String itemIdList, @a(a = "status") String status);

    /**
     * The key is soldStatus although the parameter is named status. Keep the key when renaming.
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/cate/recoveryCateItem")
    @i(a = FormRequestSerializer.class)
    Object recoveryCateItem(@a(a = "itemId") String itemId, @a(a = "cateIdList") String cateIdList, @a(a = "soldStatus") int status);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/item/gettemplateprefer")
    @i(a = FormRequestSerializer.class)
    Rpc getTemplatePrefer(BaseRpcCallback<StockRecommendFavorEntity> baseRpcCallback);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/cate/moveCate")
    @i(a = FormRequestSerializer.class)
    Object moveCate(@a(a = "cateIdList") String cateIdList);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/item/soldout")
    @i(a = FormRequestSerializer.class)
    Object soldOutItem(@a(a = "itemIdList") String itemIdList, @a(a = "status") String status);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/cate/getItemsByCateID")
    @i(a = FormRequestSerializer.class)
    StockItemListEntity getItemsByCateId(@a(a = "cateId") String cateId);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/item/getRecycleItemList")
    @i(a = FormRequestSerializer.class)
    Rpc getRecycleItemList(BaseRpcCallback<RecycleListEntity> baseRpcCallback);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/push/notification/feed")
    @i(a = FormRequestSerializer.class)
    Rpc getNotificationFeed(BaseRpcCallback<StockImportNotificationEntity> baseRpcCallback);

    /**
     * The whole item travels as one String named param, and updateItem takes the same shape.
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/item/createItem")
    @i(a = FormRequestSerializer.class)
    Object createItem(@a(a = "param") String param);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/item/updateItem")
    @i(a = FormRequestSerializer.class)
    Object updateItem(@a(a = "param") String param);

    /**
     * Only item ids are given, with no category id, unlike delCateItem.
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/item/thoroDelItem")
    @i(a = FormRequestSerializer.class)
    Object thoroDelItem(@a(a = "itemIdList") String itemIdList);

    @e
    @com.didichuxing.foundation.rpc.annotation.e(a = "/item/updateprefer")
    @b(a = GsonResponseDeserializer.class)
    @i(a = FormRequestSerializer.class)
    Rpc updatePrefer(@a(a = "itemId") String itemId, @a(a = "preferSummary") String preferSummary, BaseRpcCallback<FavorListEntity> callback);

    /**
     * This group of three uses JsonResponseDeserializer and marks its callback with
     * ThreadType.MAIN. Other callbacks here carry no such mark, so their handlers should not
     * assume a thread.
     */
    @e
    @com.didichuxing.foundation.rpc.annotation.e(a = "/item/recoverSnapshot")
    @b(a = JsonResponseDeserializer.class)
    @i(a = FormRequestSerializer.class)
    Rpc recoverSnapshot(@a(a = "dateKey") String dateKey, @j(a = ThreadType.MAIN) BaseRpcCallback<IntRangeEntity> callback);

    @e
    @com.didichuxing.foundation.rpc.annotation.e(a = "/item/getSnapshotList")
    @b(a = JsonResponseDeserializer.class)
    @i(a = FormRequestSerializer.class)
    Rpc getSnapshotList(@j(a = ThreadType.MAIN) BaseRpcCallback<DishesRecoveryListEntity> callback);


    /**
     * notifyIndex is passed as a String, and the result is typed Object.
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/push/notification/confirm")
    @i(a = FormRequestSerializer.class)
    ae<Object> confirmNotification(@a(a = "notifyIndex") String index);

    /**
     * wId is an int, unlike the String ids elsewhere. The result arrives as a StockStatusHolder.
     */
    @e
    @com.didichuxing.foundation.rpc.annotation.e(a = "/item/getRecoverStatus")
    @b(a = JsonResponseDeserializer.class)
    @i(a = FormRequestSerializer.class)
    Rpc getRecoverStatus(@a(a = "wId") int wId, @j(a = ThreadType.MAIN) BaseRpcCallback<StockStatusHolder> callback);

}
