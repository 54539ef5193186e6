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
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.a;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.i;
import com.didichuxing.foundation.rpc.annotation.j;

import io.reactivex.w;

public interface ShopRpc extends RpcService {

    /**
     * The average time is sent as a plain int. This interface does not fix its unit.
     */
    @e
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/setting/avgProduceTime")
    @h(a = 2)
    Rpc setAvgProduceTime(@a(a = "avgProduceTime") int avgProduceTime,
                                 @j(a = ThreadType.MAIN)  BaseRpcCallback<Object> callBack);

    /**
     * Base shop data is read through a callback, while updateShopBase writes back only the
     * shopPics string.
     */
    @e
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/query/base")
    @h(a = 2)
    Rpc queryShopBase(@j(a = ThreadType.MAIN) BaseRpcCallback<ShopDetail> callBack);

    /**
     * All shop pictures go as one shopPics string, so joining several pictures is left to the
     * caller.
     */
    @e
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/update/base")
    @h(a = 2)
    Rpc updateShopBase(@a(a = "shopPics") String shopPics,
                              @j(a = ThreadType.MAIN) BaseRpcCallback<Object> callBack);

    /**
     * Logout names the shop and token as explicit keys, unlike the query calls here, which send no
     * shop id.
     */
    @e
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/setting/logout")
    @h(a = 3)
    Rpc logout(@a(a = "shopId") String shopId, @a(a = "token") String token,
               @j(a = ThreadType.MAIN) BaseRpcCallback<Object> callBack);

    /**
     * Shares its path with queryBizTimeAsync, so move both together if the endpoint changes. This
     * one yields an io.reactivex stream.
     */
    @e
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/query/bizTime")
    @h(a = 2)
    w<BizTime> queryBizTime();

    /**
     * bizTime is sent as a single string whose format the caller builds.
     */
    @e
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/setting/bizTime")
    @h(a = 2)
    w<Object> setBizTime(@a(a = "bizTime") String bizTime);

    /**
     * This call, querySettings, queryShopPhone and queryOpenCheck carry no h annotation, unlike
     * the rest of the interface.
     */
    @e
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/setting/shopPhone")
    w<Object> setShopPhone(@a(a = "shopId") String shopId, @a(a = "shopPhone") String shopPhone);

    @e
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/setting/query")
    Rpc querySettings(@j(a = ThreadType.MAIN) BaseRpcCallback<ShopBusinessInfo> callBack);

    /**
     * bizDay is a plain string like bizTime. The two settings are sent by separate calls.
     */
    @e
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/setting/bizDay")
    @h(a = 2)
    w<Object> setBizDay(@a(a = "bizDay") String bizDay);

    @e
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/query/notDeliveryTimeNotice")
    @h(a = 2)
    Rpc queryNotDeliveryTimeNotice(@j(a = ThreadType.MAIN) BaseRpcCallback<DeliveryTimeEntity> callBack);

    /**
     * Reads the phones for the given shopId. The matching write is setShopPhone.
     */
    @e
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/query/shopPhone")
    w<PhoneListEntity> queryShopPhone(@a(a = "shopId") String shopId);

    /**
     * Callback twin of queryBizTime: same path, same BizTime model.
     */
    @e
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/query/bizTime")
    @h(a = 2)
    Rpc queryBizTimeAsync(@j(a = ThreadType.MAIN) BaseRpcCallback<BizTime> callBack);

    @e
    @i(a = FormRequestSerializer.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/shop/index/opencheck")
    Rpc queryOpenCheck(@j(a = ThreadType.MAIN) BaseRpcCallback<CheckItem> callBack);
}
