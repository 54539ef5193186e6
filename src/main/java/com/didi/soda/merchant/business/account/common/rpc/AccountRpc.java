/*
 * Declares account-related HTTP POST endpoints for the RPC framework behind RpcService, which
 * reads the annotations. @Path gives the endpoint, @BodyParameter names become form fields encoded
 * by FormRequestSerializer, and GsonResponseDeserializer parses the reply into the declared type.
 * Results arrive in one of three ways: through a BaseRpcCallback with an Rpc returned, as an
 * RxJava Single, or as the method's own return value.
 */
package com.didi.soda.merchant.business.account.common.rpc;

import com.didi.soda.merchant.business.account.common.model.ContractorListEntity;
import com.didi.soda.merchant.business.account.common.model.StaffListEntity;
import com.didi.soda.merchant.business.home.common.model.ShopFunctionsEntity;
import com.didi.soda.merchant.common.model.AppConfig;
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
import com.didichuxing.foundation.rpc.annotation.k;

import io.reactivex.Single;

public interface AccountRpc extends RpcService {


    /**
     * Posts name, shopUserPhone and role to /auth/shop/addUser; the reply is typed as a plain
     * Object, so the callback gets no model.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/auth/shop/addUser")
    @h(a = 2)
    Rpc createAccount(@BodyParameter(value = "name") String name, @BodyParameter(value = "shopUserPhone") String shopUserPhone,
            @BodyParameter(value = "role") int role,
            @j(a = ThreadType.MAIN) BaseRpcCallback<Object> callBack);

    /**
     * Sends shopUserPhone and role to /auth/shop/delUser; the Single emits an untyped Object, so
     * subscribers mostly act on success or error.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/auth/shop/delUser")
    @h(a = 2)
    Single<Object> deleteStaff(@BodyParameter(value = "shopUserPhone") String shopUserPhone,
                                  @BodyParameter(value = "role") int role);

    /**
     * Takes no parameters and hands back the parsed AppConfig as the return value, not through a
     * callback or stream.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/auth/appConfig")
    @h(a = 2)
    AppConfig getAppConfig();

    /**
     * Sends no body fields and emits the reply from /auth/shop/getUsers as a StaffListEntity.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/auth/shop/getUsers")
    @h(a = 2)
    Single<StaffListEntity> getStaffList();

    /**
     * 获取侧边栏项
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/common/sidebar/get")
    @h(a = 5)
    @k(a = 5000L, b = 5000L, c = 5000L)
    ShopFunctionsEntity getSidebarFunctions();

    /**
     * Despite its name, this posts to /auth/login with no body fields and passes the reply, parsed
     * as ContractorListEntity, to the callback.
     */
    @Post
    @Serialization(value = FormRequestSerializer.class)
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/auth/login")
    @h(a = 3)
    Rpc getContractors(@j(a = ThreadType.MAIN) BaseRpcCallback<ContractorListEntity> callBack);

}
