/*
 * Registers a QR code on the server, opens the scanner from the stock page's title menu, and shows
 * the camera a generated image of that code. It expects the sold-out page to replace the scanner
 * and the lookup request to appear in the server's log.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.business.dishes.qr.QrCodeScanPage;
import com.didi.soda.merchant.business.dishes.soldout.SoldOutManagePage;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;
import com.didi.zxing.barcodescanner.CameraPreview;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stock page's title menu "扫一扫" (drawer, "菜品") opens the scanner; a QR code held to the
 * camera opens the link the server gives for it.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeScanTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void scannedQrCodeOpensItsLink() throws WriterException {
        DishesStart s = new DishesStart("13800138009");
        // Tells the server which target this code resolves to; the scan has to lead to the
        // sold-out page.
        s.dishes.addQrCode("SODA-DISH-42", "soldOut");
        s.openStock("13800138009");
        // Opens the title bar's popup menu and taps its "扫一扫" item.
        s.menu("扫一扫");
        s.until(() -> FromStart.top(s.main) instanceof QrCodeScanPage && s.shows("扫一扫"));

        // Encodes the same text the server knows into a 240 × 240 QR module matrix.
        BitMatrix code = new QRCodeWriter().encode("SODA-DISH-42", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Copies the matrix into a bitmap pixel by pixel, with set modules black and the rest
        // white, so it reads as a printed code.
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Hands the picture to the camera preview as the frame the lens sees.
        CameraPreview.showToLens(picture);

        // The scan has worked once the sold-out page is on top and its title shows.
        s.until(() -> FromStart.top(s.main) instanceof SoldOutManagePage && s.shows("售罄管理"));
        assertTrue(s.texts().toString(), !s.shows("扫一扫"));
        // The link came from the server: the scanned code was sent to this route.
        assertTrue(StubServers.api().requestLog().contains("POST /common/qrcode/index"));
    }
}
