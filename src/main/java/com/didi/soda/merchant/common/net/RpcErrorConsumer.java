/*
 * Handles an RPC error from an Rx stream. It converts the error to an SFRpcException, reports it
 * to ErrorRepo, calls the onRpcFailure hook, and then logs the full stack trace.
 */
package com.didi.soda.merchant.common.net;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.ExceptionUtils;

import io.reactivex.functions.Consumer;

import java.io.PrintWriter;
import java.io.StringWriter;

public class RpcErrorConsumer implements Consumer<Throwable> {
    @Override
    public final void accept(Throwable throwable) throws Exception {
        SFRpcException sfRpcException = ExceptionUtils.toRpcException(throwable);
        RepoAccess.getRepo(ErrorRepo.class).reportRpcError(sfRpcException);

        // accept is final, so subclasses react only through this hook. An exception thrown by the
        // hook leaves accept before the stack trace is logged.
        onRpcFailure(sfRpcException);

        try {
            final StringWriter stringWriter = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            LoggerProvider.getLogger("OnRpcErrorConsumer").log("ERROR", stringWriter.toString());
            printWriter.close();
            stringWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onRpcFailure(SFRpcException e) {
    }
}
