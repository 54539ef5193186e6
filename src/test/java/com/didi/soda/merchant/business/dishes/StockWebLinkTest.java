/*
 * Gives the shop a web stock link in the stub before the page is opened. Choosing 菜品 must then
 * bring up a MerchantWebPage instead of the native stock page. The WebView's last loaded URL, read
 * through Robolectric's WebView shadow, must equal that link exactly.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.function.hybrid.MerchantWebPage;
import com.didi.soda.merchant.stub.LocalServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's "菜品" of a shop whose stock link is a web link opens that web page. */
@RunWith(RobolectricTestRunner.class)
public class StockWebLinkTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void aWebStockLinkOpensTheWebPage() {
        DishesStart s = new DishesStart("13800138011");
        // Set before openStock, since the drawer's choice of page is checked only on this opening.
        s.shop.stockUrl = "https://h5.example/merchant/stock-import";

        ScopeController page = s.openStock("13800138011");
        assertTrue(page instanceof MerchantWebPage);
        // The nova_web_view id comes from the web component's own R class, not the app's.
        assertEquals(s.shop.stockUrl, shadowOf((WebView) page.getView().findViewById(com.didi.app.nova.assemblyunit.R.id.nova_web_view)).getLastLoadedUrl());
    }
}
