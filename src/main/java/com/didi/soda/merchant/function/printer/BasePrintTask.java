/*
 * Runs a print job as a serial task: on the work thread it builds one ticket's bytes and writes
 * them to the connected Bluetooth printer once per copy. The bytes come from the server-side
 * builder when the toggle is enabled, and from the local builder otherwise. Subclasses supply both
 * builders and the success callback. A build failure or an empty buffer goes to handleError and
 * nothing is written. A failed write gets one retry, only while the link is still connected,
 * before it too goes to handleError.
 */
package com.didi.soda.merchant.function.printer;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.nova.assembly.serial.SerialTask;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.common.util.ExceptionUtils;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didichuxing.apollo.sdk.Apollo;

public abstract class BasePrintTask extends SerialTask {

    protected Logger2 logger = LoggerProvider.getLogger("PrintTask");

    /**
     * Number of times the buffer is written; zero or less makes onWorkThread do nothing, not even
     * build data.
     */
    private int copies;

    public BasePrintTask(int copies) {
        super();
        this.copies = copies;
    }

    @Override
    public void onMainThread() {
    }

    @Override
    public void onWorkThread() {
        if (copies > 0) {
            byte[] buffer;

            try {
                if (Apollo.getToggle("B_Android_TicketDetail").isEnabled()) {
                    buffer = buildServerData();
                } else {
                    buffer = buildLocalData();
                }
                // A null or empty buffer becomes an exception so it takes the same handleError
                // path as a builder that throws.
                if (buffer == null || buffer.length == 0) {
                    throw new IllegalArgumentException("data is empty array.");
                }

            } catch (Exception e) {
                handleError(e);
                return;
            }

            // Kept outside the try so write failures use the retry path in writeData instead of
            // the build-error catch.
            writeData(buffer, true);
        }
    }

    /**
     * 打印成功后回调。
     */
    protected abstract void onPrintSuccess();

    protected void handleError(Exception e) {
        e.printStackTrace();
    }

    /**
     * Reached only from a first failed write. It throws when the link is down, which writeData's
     * inner catch sends to handleError. Otherwise it rewrites with retry off, so no further retry
     * follows.
     */
    private void retryPrint(byte[] buffer) {
        logger.info("broken pipe retry");
        if (!BleManager.getInstance().isConnected()
                || buffer.length <= 0) {
            throw new IllegalStateException("retry failed.");
        }
        writeData(buffer, false);
    }

    protected abstract byte[] buildLocalData();

    protected abstract byte[] buildServerData();

    /**
     * A failed write is retried once, when retry is set; a failed retry goes to handleError.
     */
    private void writeData(byte[] buffer, boolean retry) {
        try {
            // onPrintSuccess runs only after every copy has been written without an exception.
            for (int i = 0; i < copies; i++) {
                BleManager.getInstance().write(buffer);
            }
            logger.info("print ticket success.");
            onPrintSuccess();

        } catch (Exception e) {
            try {
                logger.info(ExceptionUtils.getStackTraceString(e));
                if (!retry) {
                    throw e;
                }
                retryPrint(buffer);
            } catch (Exception ex) {
                handleError(ex);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
