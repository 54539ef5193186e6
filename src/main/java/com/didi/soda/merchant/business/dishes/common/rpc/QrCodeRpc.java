package com.didi.soda.merchant.business.dishes.common.rpc;

import com.didi.soda.merchant.business.dishes.common.model.LinkEntity;
import com.didi.soda.merchant.common.net.GsonResponseDeserializer;
import com.didi.soda.merchant.common.net.FormRequestSerializer;
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.a;
import com.didichuxing.foundation.rpc.annotation.b;
import com.didichuxing.foundation.rpc.annotation.i;

import io.reactivex.ae;

/**
 * Single call to /common/qrcode/index. The code string goes out as qrCodeStr and the reply is read
 * into a LinkEntity.
 */
public interface QrCodeRpc extends RpcService {

    @e
    @b(a = GsonResponseDeserializer.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = "/common/qrcode/index")
    @i(a = FormRequestSerializer.class)
    ae<LinkEntity> getQrCodeIndex(@a(a = "qrCodeStr") String param);
}
