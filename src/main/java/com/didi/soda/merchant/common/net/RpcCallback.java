package com.didi.soda.merchant.common.net;

import com.didichuxing.foundation.rpc.RpcService;

/**
 * The app's RPC callback type: what the push service methods take, and what BaseRpcCallback
 * implements.
 */
public interface RpcCallback<T> extends RpcService.Callback<T> {
}
