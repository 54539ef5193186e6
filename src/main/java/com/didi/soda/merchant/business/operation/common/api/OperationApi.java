/*
 * Declares the marketing endpoints as an RPC service. Each method is an HTTP POST whose arguments
 * go out as form body fields, named by BodyParameter and encoded by FormRequestSerializer. Each
 * reply is decoded into the method's return type by GsonResponseDeserializer. Every call returns
 * an RxJava Single; OperationRepo subscribes to it on the io scheduler and observes it on the main
 * thread.
 */
package com.didi.soda.merchant.business.operation.common.api;

import com.didi.soda.merchant.business.operation.common.model.ActiveListEntity;
import com.didi.soda.merchant.business.operation.common.model.SpecialListEntity;
import com.didi.soda.merchant.common.net.GsonResponseDeserializer;
import com.didi.soda.merchant.common.net.FormRequestSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import io.reactivex.Single;

public interface OperationApi extends RpcService {
    /**
     * Sets the status of one activity of the shop, chosen by actId. The reply body is not mapped
     * to a model and arrives as a plain Object.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.Path(value = "/marketing/marketing/updateActiveStatus")
    @Serialization(value = FormRequestSerializer.class)
    Single<Object> updateActiveStatus(@BodyParameter(value = "shopId") String shopId, @BodyParameter(value = "actId") long actId, @BodyParameter(value = "status") int status);

    /**
     * Creates a special-price item from the string param, which OperationRepo fills with a JSON
     * string.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.Path(value = "/marketing/marketing/createSpecialItem")
    @Serialization(value = FormRequestSerializer.class)
    Single<Object> createSpecialItem(@BodyParameter(value = "shopId") String shopId, @BodyParameter(value = "param") String param);

    /**
     * Fetches one page of activities of the given type. OperationRepo always asks for page 1 with
     * a page size of 100.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.Path(value = "/marketing/marketing/getActives")
    @Serialization(value = FormRequestSerializer.class)
    Single<ActiveListEntity> getActives(@BodyParameter(value = "shopId") String shopId, @BodyParameter(value = "type") String type, @BodyParameter(value = "page") int page, @BodyParameter(value = "pageSize") int pageSize);

    /**
     * Creates an activity of the given type from the param string.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.Path(value = "/marketing/marketing/createActive")
    @Serialization(value = FormRequestSerializer.class)
    Single<Object> createActive(@BodyParameter(value = "shopId") String shopId, @BodyParameter(value = "type") String type, @BodyParameter(value = "param") String param);

    /**
     * Posts to the same path as getActives and differs only in decoding the reply as
     * SpecialListEntity. OperationRepo passes the type string sepcial_item here.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.Path(value = "/marketing/marketing/getActives")
    @Serialization(value = FormRequestSerializer.class)
    Single<SpecialListEntity> getSpecialActives(@BodyParameter(value = "shopId") String shopId, @BodyParameter(value = "type") String type, @BodyParameter(value = "page") int page, @BodyParameter(value = "pageSize") int pageSize);
}
