/*
 * Declares shop-setting and shop-query HTTP POST endpoints, read by the same framework as the
 * other RpcService interfaces. @Path gives the endpoint, @BodyParameter values are sent as form
 * fields by FormRequestSerializer, and GsonResponseDeserializer parses each reply into the
 * declared model. Some methods return an Rpc and report through a BaseRpcCallback, while others
 * return an RxJava Observable. Two methods hit /shop/query/bizTime, one in each style, and both
 * yield BizTime.
 */
package com.didi.soda.merchant.business.account.common.rpc;

import com.didi.soda.merchant.business.account.common.model.BizTime;
import com.didi.soda.merchant.business.account.common.model.CheckItem;
import com.didi.soda.merchant.business.account.common.model.DeliveryTimeEntity;
import com.didi.soda.merchant.business.account.common.model.PhoneListEntity;
import com.didi.soda.merchant.business.account.common.model.ShopBusinessInfo;
import com.didi.soda.merchant.business.account.common.model.ShopDetail;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.FormRequestSerializer;
import com.didi.soda.merchant.common.net.GsonResponseDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.j;

import io.reactivex.Observable;

public interface ShopRpc extends RpcService {

    /**
     * Sends avgProduceTime as an int form field; the reply is untyped, so the callback carries no
     * model.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/setting/avgProduceTime")
    @h(a = 2)
    Rpc setAvgProduceTime(@BodyParameter(value = "avgProduceTime") int avgProduceTime,
                                 @j(a = ThreadType.MAIN)  BaseRpcCallback<Object> callBack);

    /**
     * Sends no body fields and passes the reply, parsed into ShopDetail, to the callback.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/query/base")
    @h(a = 2)
    Rpc getShopDetail(@j(a = ThreadType.MAIN) BaseRpcCallback<ShopDetail> callBack);

    /**
     * shopPics goes up as a single string field, so several pictures must be encoded into it by
     * the caller.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/update/base")
    @h(a = 2)
    Rpc updateShopPics(@BodyParameter(value = "shopPics") String shopPics,
                              @j(a = ThreadType.MAIN) BaseRpcCallback<Object> callBack);

    /**
     * Posts shopId and token to /shop/setting/logout; the path, not the method name, shows which
     * server action runs.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/setting/logout")
    @h(a = 3)
    Rpc syncMerchantInfo(@BodyParameter(value = "shopId") String shopId, @BodyParameter(value = "token") String token,
               @j(a = ThreadType.MAIN) BaseRpcCallback<Object> callBack);

    /**
     * Same endpoint as fetchBizTime, exposed as an Observable for RxJava callers.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/query/bizTime")
    @h(a = 2)
    Observable<BizTime> getBizTime();

    /**
     * bizTime is one string form field, so the caller must serialise the schedule before calling.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/setting/bizTime")
    @h(a = 2)
    Observable<Object> saveBizTime(@BodyParameter(value = "bizTime") String bizTime);

    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Serialization(value = FormRequestSerializer.class)
    @Path(value = "/shop/setting/shopPhone")
    Observable<Object> updateShopTags(@BodyParameter(value = "shopId") String shopId, @BodyParameter(value = "shopPhone") String shopPhone);

    /**
     * Sends no body fields and passes the settings, parsed into ShopBusinessInfo, to the callback.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Serialization(value = FormRequestSerializer.class)
    @Path(value = "/shop/setting/query")
    Rpc querySettings(@j(a = ThreadType.MAIN) BaseRpcCallback<ShopBusinessInfo> callBack);

    /**
     * bizDay is sent as one string, so the caller must encode the open days before calling.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/setting/bizDay")
    @h(a = 2)
    Observable<Object> saveOpenDays(@BodyParameter(value = "bizDay") String bizDay);

    /**
     * The reply maps to DeliveryTimeEntity, whose notice object may be null when the JSON omits
     * it.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/query/notDeliveryTimeNotice")
    @h(a = 2)
    Rpc getDeliveryTime(@j(a = ThreadType.MAIN) BaseRpcCallback<DeliveryTimeEntity> callBack);

    /**
     * Posts shopId to /shop/query/shopPhone and emits a PhoneListEntity, so it reads phone data
     * despite its name.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Serialization(value = FormRequestSerializer.class)
    @Path(value = "/shop/query/shopPhone")
    Observable<PhoneListEntity> getShopStatus(@BodyParameter(value = "shopId") String shopId);

    /**
     * Callback-style twin of getBizTime on the same path, delivering the same BizTime model.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/query/bizTime")
    @h(a = 2)
    Rpc fetchBizTime(@j(a = ThreadType.MAIN) BaseRpcCallback<BizTime> callBack);

    /**
     * Posts no fields to /shop/index/opencheck and passes the parsed CheckItem to the callback.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/shop/index/opencheck")
    Rpc getShopOpenCheck(@j(a = ThreadType.MAIN) BaseRpcCallback<CheckItem> callBack);
}
