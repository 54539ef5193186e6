/*
 * Declares the remote calls for a shop's dish categories, items, stock snapshots and
 * notifications. Each method is a POST whose @Path names the endpoint and whose @BodyParameter
 * arguments are sent as form fields by FormRequestSerializer. Responses become the declared entity
 * through GsonResponseDeserializer, except in recoverSnapshot, getSnapshotList and
 * getRecoverStatus, which use JsonResponseDeserializer. Methods come in three shapes: a Single to
 * subscribe to, an Rpc with a BaseRpcCallback that receives the typed entity, or a plain return
 * value.
 */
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
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.j;

import io.reactivex.Single;

public interface DishRpc extends RpcService {

    /**
     * No body parameter is declared, so nothing here names the shop; the Single delivers a
     * CategoryListEntity.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/cate/getCateByShopID")
    @Serialization(value = FormRequestSerializer.class)
    Single<CategoryListEntity> getCateByShopId();

    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/cate/createCate")
    @Serialization(value = FormRequestSerializer.class)
    Object createCate(@BodyParameter(value = "cateName") String cateName);

    /**
     * itemIdList is one String, so a caller must encode the ids into a single form field first;
     * the same holds for every itemIdList and cateIdList parameter below.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/cate/moveCateItem")
    @Serialization(value = FormRequestSerializer.class)
    Object moveCateItem(@BodyParameter(value = "cateId") String cateId, @BodyParameter(value = "itemIdList") String itemIdList);

    /**
     * isAll goes as an int form field beside the id list; the interface gives its values no
     * meaning of its own.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/cate/delCateItem")
    @Serialization(value = FormRequestSerializer.class)
    Object delCateItem(@BodyParameter(value = "cateId") String cateId, @BodyParameter(value = "itemIdList") String itemIdList, @BodyParameter(value = "isAll") int isAll);

    /**
     * isMust and isNotSingle are ints rather than booleans, so callers pass numeric flags;
     * cateName and cateId travel in the same form body.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/cate/updateCate")
    @Serialization(value = FormRequestSerializer.class)
    Object updateCate(@BodyParameter(value = "cateName") String cateName, @BodyParameter(value = "cateId") String cateId, @BodyParameter(value = "isMust") int isMust, @BodyParameter(value = "isNotSingle") int isNotSingle);

    /**
     * Takes no body parameters and returns a StockNavigationEntity directly, not through a Single
     * or a callback.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "item/index/jump")
    @Serialization(value = FormRequestSerializer.class)
    StockNavigationEntity getItemIndexJump();

    /**
     * The callback is the only argument, so no category id is sent; the result reaches
     * BaseRpcCallback as a SoldOutListEntity.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/cate/getCateItems")
    @Serialization(value = FormRequestSerializer.class)
    Rpc getCateItems(BaseRpcCallback<SoldOutListEntity> baseRpcCallback);

    /**
     * One itemId per request; the details reach the callback as a StockGetDetailsEntity.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/item/getItemInfo")
    @Serialization(value = FormRequestSerializer.class)
    Rpc getItemInfo(@BodyParameter(value = "itemId") String itemId, BaseRpcCallback<StockGetDetailsEntity> baseRpcCallback);

    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/cate/delCate")
    @Serialization(value = FormRequestSerializer.class)
    Object delCate(@BodyParameter(value = "cateId") String cateId);

    /**
     * status is a String here, unlike the int flags of the category calls; soldOutItem below takes
     * the same two fields but posts to a different path.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/item/updateItemStatus")
    @Serialization(value = FormRequestSerializer.class)
    Object updateItemStatus(@BodyParameter(value = "itemIdList") String itemIdList, @BodyParameter(value = "status") String status);

    /**
     * Pairs one itemId with a cateIdList string and an int soldStatus in a single form body.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/cate/recoveryCateItem")
    @Serialization(value = FormRequestSerializer.class)
    Object recoveryCateItem(@BodyParameter(value = "itemId") String itemId, @BodyParameter(value = "cateIdList") String cateIdList, @BodyParameter(value = "soldStatus") int soldStatus);

    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/item/gettemplateprefer")
    @Serialization(value = FormRequestSerializer.class)
    Rpc getTemplatePrefer(BaseRpcCallback<StockRecommendFavorEntity> baseRpcCallback);

    /**
     * Only cateIdList is sent, so the order of ids inside that string is the order the server
     * receives.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/cate/moveCate")
    @Serialization(value = FormRequestSerializer.class)
    Object moveCate(@BodyParameter(value = "cateIdList") String cateIdList);

    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/item/soldout")
    @Serialization(value = FormRequestSerializer.class)
    Object soldOutItem(@BodyParameter(value = "itemIdList") String itemIdList, @BodyParameter(value = "status") String status);

    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/cate/getItemsByCateID")
    @Serialization(value = FormRequestSerializer.class)
    StockItemListEntity getItemsByCateId(@BodyParameter(value = "cateId") String cateId);

    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/item/getRecycleItemList")
    @Serialization(value = FormRequestSerializer.class)
    Rpc getRecycleItemList(BaseRpcCallback<RecycleListEntity> baseRpcCallback);

    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/push/notification/feed")
    @Serialization(value = FormRequestSerializer.class)
    Rpc getNotificationFeed(BaseRpcCallback<StockImportNotificationEntity> baseRpcCallback);

    /**
     * The whole item travels as one pre-built string in the form field param, so the caller builds
     * that payload; updateItem below differs only in its path.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/item/createItem")
    @Serialization(value = FormRequestSerializer.class)
    Object createItem(@BodyParameter(value = "param") String param);

    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/item/updateItem")
    @Serialization(value = FormRequestSerializer.class)
    Object updateItem(@BodyParameter(value = "param") String param);

    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/item/thoroDelItem")
    @Serialization(value = FormRequestSerializer.class)
    Object thoroDelItem(@BodyParameter(value = "itemIdList") String itemIdList);

    /**
     * Sends itemId and preferSummary; the result reaches the callback as a FavorListEntity.
     */
    @Post
    @Path(value = "/item/updateprefer")
    @Deserialization(value = GsonResponseDeserializer.class)
    @Serialization(value = FormRequestSerializer.class)
    Rpc updatePrefer(@BodyParameter(value = "itemId") String itemId, @BodyParameter(value = "preferSummary") String preferSummary, BaseRpcCallback<FavorListEntity> callback);

    @Post
    @Path(value = "/item/recoverSnapshot")
    @Deserialization(value = JsonResponseDeserializer.class)
    @Serialization(value = FormRequestSerializer.class)
    Rpc recoverSnapshot(@BodyParameter(value = "dateKey") String dateKey, @j(a = ThreadType.MAIN) BaseRpcCallback<IntRangeEntity> callback);

    /**
     * The callback is the only argument; the list arrives as a DishesRecoveryListEntity.
     */
    @Post
    @Path(value = "/item/getSnapshotList")
    @Deserialization(value = JsonResponseDeserializer.class)
    @Serialization(value = FormRequestSerializer.class)
    Rpc getSnapshotList(@j(a = ThreadType.MAIN) BaseRpcCallback<DishesRecoveryListEntity> callback);


    /**
     * index goes out under the form name notifyIndex; the Single emits the response as a plain
     * Object, so callers get no typed entity.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/push/notification/confirm")
    @Serialization(value = FormRequestSerializer.class)
    Single<Object> confirmNotification(@BodyParameter(value = "notifyIndex") String index);

    /**
     * wId is sent as an int form field; the callback receives a StockStatusHolder.
     */
    @Post
    @Path(value = "/item/getRecoverStatus")
    @Deserialization(value = JsonResponseDeserializer.class)
    @Serialization(value = FormRequestSerializer.class)
    Rpc getRecoverStatus(@BodyParameter(value = "wId") int wId, @j(a = ThreadType.MAIN) BaseRpcCallback<StockStatusHolder> callback);

}
