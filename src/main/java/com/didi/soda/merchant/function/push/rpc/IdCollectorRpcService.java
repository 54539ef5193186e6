/*
 * Declares one form-encoded RPC under the service path /server that sends a caller-built parameter
 * map to the id collector endpoint. The Gson-deserialized reply goes to a callback typed as
 * Object, so no response model is enforced.
 */
package com.didi.soda.merchant.function.push.rpc;

import com.didi.soda.merchant.common.net.FormRequestSerializer;
import com.didi.soda.merchant.common.net.GsonResponseDeserializer;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.j;

import java.util.HashMap;

@Path(value = "/server")
public interface IdCollectorRpcService extends RpcService {

    /**
     * Every entry of params goes through FormRequestSerializer. The callback receives the reply
     * through GsonResponseDeserializer, with no typed model to check its shape.
     */
    @com.didichuxing.foundation.net.rpc.http.a.b
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/idcollector/p_cidcollector")
    @Serialization(value = FormRequestSerializer.class)
    Rpc collectId(@com.didichuxing.foundation.rpc.annotation.g(a = "") HashMap<String, Object> params, @j(a = ThreadType.MAIN) Callback<Object> callback);
}
