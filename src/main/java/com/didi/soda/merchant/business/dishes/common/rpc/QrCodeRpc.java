/*
 * Declares a single remote call that posts a QR code string as a form field and yields a
 * LinkEntity through an RxJava Single, parsed by GsonResponseDeserializer.
 */
package com.didi.soda.merchant.business.dishes.common.rpc;

import com.didi.soda.merchant.business.dishes.common.model.LinkEntity;
import com.didi.soda.merchant.common.net.GsonResponseDeserializer;
import com.didi.soda.merchant.common.net.FormRequestSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import io.reactivex.Single;

public interface QrCodeRpc extends RpcService {

    /**
     * The Java parameter is named param, but the form field the server receives is qrCodeStr,
     * taken from the annotation.
     */
    @Post
    @Deserialization(value = GsonResponseDeserializer.class)
    @Path(value = "/common/qrcode/index")
    @Serialization(value = FormRequestSerializer.class)
    Single<LinkEntity> getQrCodeIndex(@BodyParameter(value = "qrCodeStr") String param);
}
