/*
 * Base for the upgrade callbacks. It turns a failure code into an SFRpcException and reports that
 * exception through ErrorRepo. Codes other than the two constants report nothing.
 */
package com.didi.soda.merchant.function.upgrade;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.common.constant.ErrorCodeMessages;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.ExceptionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class UpgradeErrorHandler {

    static final int NET_DEAD_FAIL = 1;

    static final int NO_SPACE_FAIL = 3;

    UpgradeErrorHandler() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Example: NO_SPACE_FAIL (3) builds an exception from a fixed code and its looked-up message,
     * and NET_DEAD_FAIL (1) converts a bare Throwable. Any other value leaves rpcException null,
     * so the report step is skipped.
     */
    public void upgradeFail(@FAIL_TYPE int type) {

        SFRpcException rpcException = null;
        switch (type) {
            case NET_DEAD_FAIL:
                rpcException = ExceptionUtils.toRpcException(new Throwable());
                break;
            case NO_SPACE_FAIL:
                rpcException = new SFRpcException(105020001, ErrorCodeMessages.getErrorMessage(105020001));
                break;
            default:
                break;
        }

        if (rpcException != null) {
            RepoAccess.getRepo(ErrorRepo.class).reportRpcError(rpcException);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface FAIL_TYPE {
    }

}
