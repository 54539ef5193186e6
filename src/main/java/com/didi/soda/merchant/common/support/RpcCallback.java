/*
 * Completion callback for an RPC, reporting success without data or failure with an
 * SFRpcException.
 */
package com.didi.soda.merchant.common.support;

import com.didi.app.nova.foundation.net.SFRpcException;

public interface RpcCallback {

    void onSuccess();

    void onFailure(SFRpcException sfRpcException);
}
