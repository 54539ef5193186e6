package com.didi.soda.merchant.function.push.rpc;

import com.didi.soda.merchant.common.net.FormRequestSerializer;
import com.didi.soda.merchant.common.net.GsonResponseDeserializer;
import com.didi.soda.merchant.common.net.ManualParserDeserializer;
import com.didi.soda.merchant.common.net.RpcCallback;
import com.didi.soda.merchant.function.push.model.PushJoinResultEntity;
import com.didi.soda.merchant.function.push.model.PushPollingEntity;
import com.didi.soda.merchant.function.push.model.PushSwitchEntity;
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.a;
import com.didichuxing.foundation.rpc.annotation.b;
import com.didichuxing.foundation.rpc.annotation.i;
import com.didichuxing.foundation.rpc.annotation.j;

/**
 * Push endpoints. pollPush alone uses ManualParserDeserializer, and PushPollingEntity has a
 * hand-written parser that falls back to result false and bizStatus -1. joinPush and switchPush
 * use GsonResponseDeserializer instead.
 */
public interface PushRpcService extends RpcService {

    @e
    @b(a = ManualParserDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/push/polling")
    @i(a = FormRequestSerializer.class)
    Rpc pollPush(@j(a = ThreadType.MAIN) RpcCallback<PushPollingEntity> callback);

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/push/joinpush")
    @i(a = FormRequestSerializer.class)
    Rpc joinPush(@j(a = ThreadType.MAIN) RpcCallback<PushJoinResultEntity> callback);

    /**
     * The from argument is sent under the key "from", and nothing here limits its values.
     */
    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/push/switch")
    @i(a = FormRequestSerializer.class)
    Rpc switchPush(
            @a(a = "from") String from,
            @j(a = ThreadType.MAIN) RpcCallback<PushSwitchEntity> callback
    );
}
