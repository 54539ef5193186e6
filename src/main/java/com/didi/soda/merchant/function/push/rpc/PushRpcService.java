/*
 * Declares the three push-channel calls the app makes to the server. Each one is sent with
 * FormRequestSerializer, and its typed reply arrives through a BaseRpcCallback.
 */
package com.didi.soda.merchant.function.push.rpc;

import com.didi.soda.merchant.common.net.FormRequestSerializer;
import com.didi.soda.merchant.common.net.GsonResponseDeserializer;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.JsonResponseDeserializer;
import com.didi.soda.merchant.function.push.model.PushJoinResultEntity;
import com.didi.soda.merchant.function.push.model.PushPollingEntity;
import com.didi.soda.merchant.function.push.model.PushSwitchEntity;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.j;

/**
 * Push endpoints. pollPush alone uses JsonResponseDeserializer (the manual parsers), and PushPollingEntity has a
 * hand-written parser that falls back to result false and bizStatus -1. joinPush and switchPush
 * use GsonResponseDeserializer instead.
 */
public interface PushRpcService extends RpcService {

    /**
     * Sends no request parameters. The push state returns as result and bizStatus inside a
     * PushPollingEntity.
     */
    @Post
    @Deserialization(value = JsonResponseDeserializer.class)
    @Path(value = "/push/polling")
    @Serialization(value = FormRequestSerializer.class)
    Rpc pollPush(@j(a = ThreadType.MAIN) BaseRpcCallback<PushPollingEntity> callback);

    /**
     * Also sends no parameters. The reply is a PushJoinResultEntity whose single result flag
     * reports the outcome of joining.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/push/joinpush")
    @Serialization(value = FormRequestSerializer.class)
    Rpc joinPush(@j(a = ThreadType.MAIN) BaseRpcCallback<PushJoinResultEntity> callback);

    /**
     * This is the only call with a body field: the from string goes out as the form parameter
     * named "from". The reply is a PushSwitchEntity carrying one result flag.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/push/switch")
    @Serialization(value = FormRequestSerializer.class)
    Rpc switchPush(
            @BodyParameter(value = "from") String from,
            @j(a = ThreadType.MAIN) BaseRpcCallback<PushSwitchEntity> callback
    );
}
