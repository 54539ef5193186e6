package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.didi.soda.merchant.business.dishes.qr.QrCodeScanPage;
import com.didi.soda.merchant.business.dishes.soldout.SoldOutManagePage;
import com.didi.soda.router.Router;
import com.didi.zxing.barcodescanner.CameraPreview;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A QR code held to the camera on the scan page (route "scanQrCode") opens the link the server gives for it. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeScanTest {

    @BeforeClass
    public static void servers() throws Exception {
        DishesJobs.startServers();
    }

    @AfterClass
    public static void forget() throws Exception {
        DishesJobs.forget();
    }

    @Test
    public void scannedQrCodeOpensItsLink() throws Exception {
        DishesJobs jobs = new DishesJobs();
        jobs.dishes.addQrCode("SODA-DISH-42", "soldOut");
        new QrCodeScanPage();
        new SoldOutManagePage();
        Router.request().path("scanQrCode").open();
        jobs.until(() -> jobs.shows("扫一扫"));

        BitMatrix code = new QRCodeWriter().encode("SODA-DISH-42", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        CameraPreview.showToLens(picture);

        jobs.until(() -> jobs.shows("售罄管理"));
        assertTrue(jobs.texts().toString(), !jobs.shows("扫一扫"));
    }
}
