/*
 * Extends a camera preview with barcode decoding that reports back through a message handler.
 * startScanning sets a decode mode and callback, and decoding starts then or when the preview
 * reports it has started. startDecoding first tears down any previous decoder, picks a single- or
 * multi-threaded decoder from the ScanConfig service and hands it the handler. Messages come back
 * through handlerCallback, which forwards results to the callback and may raise camera zoom when
 * finder patterns look too small. The decoder, decode mode and zoomIndex are shared by these
 * paths.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.didi.dqr.DqrConfig;
import com.didi.dqr.DqrConfigHelper;
import com.didi.dqr.analysis.AnalysisManager;
import com.didi.hotpatch.Hack;
import com.didi.zxing.R;
import com.didichuxing.foundation.spi.ServiceManager;
import com.google.zxing.qrcode.detector.FinderPattern;

import java.util.HashMap;
import java.util.List;

/**
 * Composite class that shows a camera preview and decodes barcodes.
 */
public class BarcodeView extends CameraPreview {

    private Handler handler;

    private enum DecodeMode {
        NONE, SINGLE, CONTINUOUS;

        DecodeMode() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * NONE drops any result message that arrives; SINGLE stops scanning after one result;
     * CONTINUOUS keeps going.
     */
    private DecodeMode decodeMode = DecodeMode.NONE;

    private BarcodeCallback callback = null;

    private final Handler.Callback handlerCallback = new Handler.Callback() {

        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable ignored) {}
            }
        }

        @Override
        public boolean handleMessage(Message message) {
            // Results reach the callback only while one is set and the mode is not NONE, so a
            // message still queued after stopScanning is ignored.
            if (message.what == R.id.zxing_decode_succeeded) {
                BarcodeResult result = (BarcodeResult) message.obj;
                if (result != null) {
                    if (callback != null && decodeMode != DecodeMode.NONE) {
                        callback.barcodeResult(result);
                        // Ending scanning here also clears the callback, so SINGLE mode delivers
                        // at most one result.
                        if (decodeMode == DecodeMode.SINGLE) {
                            stopScanning();
                        }
                    }
                }
                return true;
            } else if (message.what == R.id.zxing_decode_failed) {
                return true;
            } else if (message.what == R.id.zxing_possible_result_points) {
                // Auto-zoom runs only when the ScanConfig service exists and enables zoom;
                // otherwise the message is consumed with no effect.
                ServiceManager<ScanConfig> serviceManager = ServiceManager.get(ScanConfig.class);
                if (null == serviceManager || null == serviceManager.getService() || !serviceManager.getService().isZoomEnabled()) {
                    return true;
                }
                FinderPattern finderPattern = (FinderPattern) message.obj;
                float target = ZoomHelper.getMinModuleSize(getContext(),
                        serviceManager.getService().getMinModuleSize());
                float now = finderPattern.getEstimatedModuleSize();
                Log.d("jdoe", "min = " + target + " now = " + now);
                // Zooms by the ratio of minimum to estimate: a minimum of 4 and an estimate of 2
                // calls setZoom(2.0).
                if (finderPattern.getEstimatedModuleSize() < target) {
                    setZoom(target / now);
                }
                return true;
            }
            // Unknown message ids return false so the Handler's own handleMessage can still
            // process them.
            return false;
        }
    };

    private DecoderFactory decoderFactory;

    private DecoderController decoder;

    public BarcodeView(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Last zoom index applied by setZoom; the double-tap listener reads it to decide whether to
     * zoom out or in.
     */
    private int zoomIndex;

    /**
     * Converts a zoom factor into a camera zoom index, clamps it to the camera maximum and applies
     * it smoothly when supported. Any error is printed and swallowed, so the call never throws.
     */
    public void setZoom(float zoom) {
        try {
            Camera.Parameters parameters;
            Camera camera = getCameraInstance().getCameraManager().getCamera();
            if (camera == null) {
                return;
            }
            parameters = camera.getParameters();
            if (camera != null && parameters.isZoomSupported()) {
                final int max = parameters.getMaxZoom();
                float target = calculateZoomIndex(zoom, camera);
                Log.d("jdoe", "zoom = " + target + " " + zoom);
                if (target > max) {
                    target = max;
                }
                // Stored before the camera call, so it records the request even if applying it
                // then fails.
                zoomIndex = (int) target;
                
                
                if (parameters.isSmoothZoomSupported()) {
                    camera.startSmoothZoom((int) target);
                } else {
                    parameters.setZoom((int) target);
                    camera.setParameters(parameters);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Camera zoom ratios are in hundredths, so zoom 2.0 becomes 200. The first index whose ratio
     * is strictly greater is chosen. With ratios [100, 150, 200, 250], zoom 2.0 gives index 3. A
     * zoom of 0 always gives index 0. If no ratio is greater and the request is at or above the largest,
     * the last index is returned.
     */
    private int calculateZoomIndex(float zoom, Camera camera) {
        List<Integer> zoomRatios = camera.getParameters().getZoomRatios();
        // The cast truncates, so a zoom of 1.999 becomes 199, not 200.
        int ratio = (int) (100 * zoom);
        int position = -1;
        for (int i = 0; i < zoomRatios.size(); i++) {
            if (zoomRatios.get(i) > ratio) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            if (ratio >= zoomRatios.get(zoomRatios.size() - 1)) {
                return zoomRatios.size() - 1;
            } else {
                return 0;
            }
        }

        return position;
    }

    /**
     * Sets up the decoder factory, the handler and the double-tap zoom.
     */
    private void init() {
        decoderFactory = new DefaultDecoderFactory();

        // Handler(Callback) binds to the looper of the thread that constructs this view, so
        // decoder messages are handled there.
        handler = new Handler(handlerCallback);

        ServiceManager<ScanConfig> serviceManager = ServiceManager.get(ScanConfig.class);
        // The analysis listener is read from the service only here, at construction.
        if (null != serviceManager && null != serviceManager.getService() && serviceManager.getService().isAnalysisEnabled()) {
            AnalysisManager.setListener(((ScanConfig) serviceManager.getService()).getDqrConfig());
        }
        if (null != serviceManager && null != serviceManager.getService() && serviceManager.getService().isZoomEnabled()) {
            setOnClickListener(new OnClickListener() {
                long lastCLick;

                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable ignored) {}
                    }
                }

                @Override
                public void onClick(View v) {
                    // Two clicks under 300 ms apart count as a double tap. lastCLick is updated on
                    // every click, so a quick third click toggles zoom again.
                    if (SystemClock.elapsedRealtime() - lastCLick < 300) {
                        // When zoomed in, pauses the decoder with true and resets to zoom 0;
                        // otherwise pauses with false and zooms to factor 2.
                        if (BarcodeView.this.zoomIndex > 0) {
                            if(decoder != null){
                                decoder.pause(true);
                            }
                            setZoom(0);
                        } else {
                            if(decoder != null){
                                decoder.pause(false);
                            }
                            setZoom(2);
                        }
                    }
                    lastCLick = SystemClock.elapsedRealtime();
                }
            });
        }
    }

    /**
     * Change the decoder factory. A running decoder gets a reader from the
     * new factory.
     *
     * @param decoderFactory the factory to use
     */
    public void setDecoderFactory(DecoderFactory decoderFactory) {
        ZoomHelper.reset();
        this.decoderFactory = decoderFactory;
        // Without a running decoder, the new factory is first used at the next startDecoding.
        if (decoder != null) {
            decoder.setReader(createDecoder());
        }
    }

    private Reader2 createDecoder() {
        // Falls back to createDecoderFactory when the factory was set to null, so subclasses can
        // supply the default.
        if (decoderFactory == null) {
            decoderFactory = createDecoderFactory();
        }
        // No hints are passed, so the factory alone decides how the reader is configured.
        HashMap hints = new HashMap<>();
        return decoderFactory.createDecoder(hints);
    }

    /**
     * @return the current decoder factory.
     */
    public DecoderFactory getDecoderFactory() {
        return decoderFactory;
    }

    /**
     * Start decoding continuously, reporting each result to the callback.
     *
     * @param callback BarcodeCallback for this
     */
    public void startScanning(BarcodeCallback callback) {
        // Mode and callback are set first because startDecoding does nothing while the mode is
        // NONE. If the camera is not yet available, previewStarted starts decoding later.
        this.decodeMode = DecodeMode.CONTINUOUS;
        this.callback = callback;
        startDecoding();
    }

    /**
     * Stop decoding and drop the callback.
     */
    public void stopScanning() {
        // Mode is cleared before stopping, so any result message already queued is dropped by
        // handlerCallback.
        decodeMode = DecodeMode.NONE;
        callback = null;
        stopDecoding();
    }

    /**
     * @return a new default decoder factory
     */
    protected DecoderFactory createDecoderFactory() {
        return new DefaultDecoderFactory();
    }

    private void startDecoding() {
        // Make sure we clean up from previous calls.
        stopDecoding();

        // Only start while a decode mode is set and the camera is available.
        if (decodeMode != DecodeMode.NONE && isCameraAvailable()) {
            boolean multiThread = false;
            ServiceManager<ScanConfig> serviceManager = ServiceManager.get(ScanConfig.class);
            if (null != serviceManager && null != serviceManager.getService()) {
                multiThread = serviceManager.getService().isMultiThread();
                // The service object becomes the global DQR config before the decoder is built;
                // stopDecoding resets it to null.
                DqrConfigHelper.setConfig((DqrConfig) serviceManager.getService());
            }
            if (multiThread) {
                Log.i("BarcodeView", "useMultiThread");
                decoder = new MultiThreadDecoder(getCameraInstance(), createDecoder(), handler);
            } else {
                Log.i("BarcodeView", "useSingleThread");
                decoder = new SingleThreadDecoder(getCameraInstance(), createDecoder(), handler);
            }
            // The crop starts as the preview framing rect; setCropRect can change it only while a
            // decoder exists.
            decoder.setCropRect(getPreviewFramingRect());
            decoder.start();
        }
    }
    
    public void setCropRect(Rect rect){
        if(decoder != null){
            decoder.setCropRect(rect);
        }
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    protected void previewStarted() {
        super.previewStarted();
        // Each preview start rebuilds the decoder, so a scan requested before the camera was ready
        // begins here.
        startDecoding();
    }

    /**
     * With no decoder present, this only clears the global config, so repeated calls are harmless.
     */
    private void stopDecoding() {
        if (decoder != null) {
            decoder.stop();
            decoder = null;
        }
        DqrConfigHelper.setConfig(null);
    }

    /**
     * Also pauses the running decoder.
     */
    @Override
    public void pause() {
        super.pause();
        if (decoder != null) {
            // The decoder reference is kept; the next startDecoding stops it and replaces it.
            decoder.pause();
        }
    }

    /**
     * Clean up.
     */
    public void release() {
        // Mode and callback are left as they are, so a later preview start would begin decoding
        // again.
        stopDecoding();
    }

}
