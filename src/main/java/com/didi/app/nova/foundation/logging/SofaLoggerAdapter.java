/*
 * Adapts Logger2 calls to the sofalogger Logger, passing the adapter's tag first on each call.
 * Construction starts LoggerManager.initialize if it has not completed. The backend logger is
 * fetched lazily and re-fetched while it is null. Calls made with no backend logger are dropped,
 * as are the Map overloads and log inherited as no-ops.
 */
package com.didi.app.nova.foundation.logging;

import com.didi.hotpatch.Hack;
import com.selvatra.sofalogger.biz.Logger;

/**
 * The sofa logger adapter.
 */
final class SofaLoggerAdapter extends NullLogger {

    private Logger delegate;
    private String tag;

    SofaLoggerAdapter(String tag) {
        // Each new adapter can retry a previously failed initialization.
        initDelegate();
        this.tag = tag;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private Logger getDelegate() {
        // An adapter made before LoggerFactory has a logger begins forwarding once one appears,
        // and earlier calls are lost.
        if (delegate == null) {
            delegate = LoggerManager.getSofaLogger();
        }
        return delegate;
    }

    private void initDelegate() {
        if (!LoggerManager.isInitialized()) LoggerManager.initialize();
    }

    @Override
    public void error(String message, Object... payload) {
        // The second getDelegate call returns the value cached by the first, so the null check and
        // the call see the same logger.
        if (getDelegate() != null) getDelegate().error(tag, message, payload);
    }

    @Override
    public void warn(String message, Object... payload) {
        if (getDelegate() != null) getDelegate().warn(tag, message, payload);
    }

    @Override
    public void error(String message, Throwable throwable) {
        if (getDelegate() != null) getDelegate().error(tag, message, throwable);
    }

    @Override
    public void info(String message, Object... payload) {
        if (getDelegate() != null) getDelegate().info(tag, message, payload);
    }

    @Override
    public void debug(String message, Object... payload) {
        if (getDelegate() != null) getDelegate().debug(tag, message, payload);
    }

    @Override
    public void warn(String message, Throwable throwable) {
        if (getDelegate() != null) getDelegate().warn(tag, message, throwable);
    }

    @Override
    public void trace(String message, Object... payload) {
        if (getDelegate() != null) getDelegate().trace(tag, message, payload);
    }
}
