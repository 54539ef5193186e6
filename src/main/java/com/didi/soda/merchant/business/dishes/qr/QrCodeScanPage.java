/*
 * Runs a camera QR scanner page. onCreate finds the views and wires the flashlight button, then
 * initScanner builds a CaptureManager whose barcode callback stops decoding and hands the text to
 * handleScanResult. That method asks HybridDataRepo to resolve the scanned content into a
 * LinkEntity, then closes this page and routes to its link, or on RPC failure shows an error and
 * resumes scanning. The lifecycle methods pass resume, pause and destroy on to the CaptureManager.
 * A Handler shared by the camera-error retry and the loading removal is cleared on destroy, and an
 * optional light sensor turns the torch on in the dark unless the user has switched it off.
 */
package com.didi.soda.merchant.business.dishes.qr;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.LinkEntity;
import com.didi.soda.merchant.common.net.RpcErrorConsumer;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.loading.MerchantLoading;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.function.hybrid.HybridDataRepo;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;
import com.didi.sdk.logging.Logger2;
import com.didi.zxing.barcodescanner.CameraPreview;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.didi.zxing.barcodescanner.ViewfinderView;
import com.didichuxing.apollo.sdk.Apollo;
import com.google.zxing.ResultPoint;

import io.reactivex.functions.Consumer;

import java.util.List;

@Route
public class QrCodeScanPage extends ScopeController {

    private DecoratedBarcodeView barcodeView;
    private View loadingView;
    private ViewfinderView viewfinderView;
    private CaptureManager captureManager;
    private ImageView flashlightButton;
    /**
     * Tracks whether this page last asked for the torch to be on; it is set by the button and the
     * light listener, not by the TorchListener callbacks.
     */
    private boolean torchOn;
    /**
     * Set once the user turns the torch off by hand and never cleared, so from then on the light
     * listener will not turn it back on for this page.
     */
    private boolean manualTorchOff;
    private SensorManager sensorManager;
    private Sensor lightSensor;
    /**
     * Created on the thread that constructs the page, so posted runnables run there; onDestroy
     * removes everything still queued on it.
     */
    private Handler handler = new Handler();
    private Logger2 logger = LoggerProvider.getLogger("QrCodeScanPage");

    /**
     * Registers this instance with the router under the scanQrCode name as soon as it is
     * constructed.
     */
    public QrCodeScanPage() {
        Router.register("scanQrCode", this);
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.merchant_page_qr_code_scan, container, false);
    }

    @Override
    protected String overrideTitle() {
        return "扫一扫";
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.bv_scanner_container);
        loadingView = findViewById(R.id.zxing_rl_surface_loading);
        viewfinderView = (ViewfinderView) findViewById(R.id.zxing_viewfinder_view);
        // The scan-line animation stays off until previewStarted reports that the camera preview
        // is running.
        viewfinderView.setAnimeFlag(false);
        flashlightButton = (ImageView) findViewById(R.id.qr_code_iv_flash_light);
        flashlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning the torch off from the button also marks the off as manual, which stops
                // the light sensor from turning it on again; turning it on leaves that mark
                // unchanged.
                if (torchOn) {
                    manualTorchOff = true;
                    barcodeView.setTorchOff();
                    torchOn = false;
                } else {
                    barcodeView.setTorchOn();
                    torchOn = true;
                }
            }
        });

        // Only the button icon follows the actual torch state here; the torchOn and manualTorchOff
        // flags are not touched.
        barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOn() {
                flashlightButton.setImageResource(R.drawable.qr_code_flashlight_on_icon_selector);
            }

            @Override
            public void onTorchOff() {
                flashlightButton.setImageResource(R.drawable.qr_code_flashlight_icon_selector);
            }
        });
        // Must run after the views are found, since the CaptureManager is built around barcodeView
        // and the state listener uses viewfinderView.
        initScanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against lifecycle calls that arrive before initScanner has created the manager.
        if (captureManager != null) {
            captureManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (captureManager != null) {
            captureManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending camera retries and loading-view removals so none of them reach the scanner
        // or views after destruction; the light listener is unregistered only if startAutoLight
        // got as far as creating the sensor manager.
        handler.removeCallbacksAndMessages(null);
        if (captureManager != null) {
            captureManager.onDestroy();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(lightListener);
        }
    }

    private void initScanner() {
        // Casts the base context to Activity, so this page must be hosted by an Activity or a
        // ClassCastException is thrown here.
        captureManager = new CaptureManager((Activity) getBaseContext(), barcodeView);
        captureManager.setBarcodeCallback(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                if (captureManager != null) {
                    // Stops decoding first so no further results arrive while the scanned content
                    // is being resolved; decoding starts again only through
                    // captureManager.onResume.
                    captureManager.stopDecode();
                }
                handleScanResult(result);
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
        captureManager.setStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
            }

            @Override
            public void previewStarted() {
                // May be called each time the preview starts, for example after a resume;
                // hideLoadingView removes the overlay only on the first call.
                hideLoadingView();
                viewfinderView.setAnimeFlag(true);
            }

            @Override
            public void previewStopped() {
                viewfinderView.setAnimeFlag(false);
            }

            @Override
            public void cameraError(Exception error) {
                // retry opening the camera after a short delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (captureManager != null) {
                            captureManager.onResume();
                        }
                    }
                }, 2000);
                // Each error queues its own retry 2000 ms later on the shared handler, which
                // onDestroy clears if the page closes before the retry fires.
                error.printStackTrace();
            }

            @Override
            public void cameraClosed() {
            }
        });

        // Starts the optional light-sensor torch only after the scanner listeners are in place.
        startAutoLight();
    }

    private void handleScanResult(BarcodeResult result) {
        String content = result.getText();
        logger.info("QrResult = " + content);
        // An empty or null text is only logged; decoding stays stopped, because the barcode
        // callback already called stopDecode.
        if (TextUtils.isEmpty(content)) {
            logger.info("empty, return.");
            return;
        } else {
            // Shows the loading overlay for the request; it is dismissed on the failure path and
            // when a non-null entity arrives.
            MerchantLoading.show(getScopeContext());
            RepoAccess.getRepo(HybridDataRepo.class).requestDishes(getScopeContext(),
                    content, new Consumer<LinkEntity>() {
                        @Override
                        public void accept(LinkEntity entity) throws Exception {
                            if (entity == null) {
                                logger.info("accept null entity");
                            } else {
                                MerchantLoading.dismiss();
                                String path = entity.link;
                                // When a link is present, this page is finished first and the link
                                // string is then opened as a router path.
                                if (!TextUtils.isEmpty(path)) {
                                    finish();
                                    Router.request().path(path).open();
                                }

                            }
                        }
                    }, new RpcErrorConsumer() {
                        @Override
                        protected void onRpcFailure(SFRpcException ex) {
                            super.onRpcFailure(ex);
                            MerchantLoading.dismiss();
                            ToastUtils.showError(getApplicationContext(), "请求失败");
                            // Resumes the camera so the user can scan again after the error toast.
                            captureManager.onResume();
                        }
                    });
        }
    }

    private void startAutoLight() {
        // Auto-light depends on the home_scan_autolight Apollo toggle, read with false as its
        // default; with the toggle off, sensorManager stays null and onDestroy skips
        // unregistering.
        if (Apollo.getToggle("home_scan_autolight", false).isEnabled()) {
            sensorManager = (SensorManager) getApplicationContext().
                    getSystemService(Context.SENSOR_SERVICE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            // Devices without a light sensor return null here, and then no listener is registered.
            if (lightSensor != null) {
                sensorManager.registerListener(lightListener, lightSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * Reacts only to darkness: it can turn the torch on but never turns it off.
     */
    private SensorEventListener lightListener = new SensorEventListener() {
        //传感器信息改变时执行该方法
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // For a TYPE_LIGHT sensor, values[0] is the ambient light level in lux.
            float light = sensorEvent.values[0];
            // Example: a reading of 35 lux with the torch off and no manual off turns the torch
            // on; a reading of 50, or any reading after the user has switched the torch off by
            // hand, changes nothing.
            if (light <= 40.0f && !torchOn && !manualTorchOff) {
                barcodeView.setTorchOn();
                torchOn = true;
            }
        }

        //传感器精度发生改变时执行该方法
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Removes the loading overlay 100 ms later on the handler. Nulling the field after removal
     * makes later calls do nothing, and a view with no parent is left alone.
     */
    public void hideLoadingView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    if (loadingView.getParent() != null) {
                        ((ViewGroup) loadingView.getParent()).removeView(loadingView);
                        loadingView = null;
                    }
                }
            }
        }, 100);
    }
}
