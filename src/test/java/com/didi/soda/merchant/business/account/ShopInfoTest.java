package com.didi.soda.merchant.business.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.shop.info.main.ShopInfoPage;
import com.didi.soda.merchant.business.account.shop.info.pic.UploadShopPicPage;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** From the drawer's shop name: shop info shows the shop; a picture from the album is uploaded as the shop's picture. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @Test
    public void showsTheShopAndUploadsAPicture() throws Exception {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800138101", "老街小馆");
        shop.bdName = "王经理";
        MainActivity main = ShopsJobs.signInToHome("13800138101");
        ShopsJobs.openDrawer(main);
        ShopsJobs.tap(main, R.id.merchant_tv_shopName);
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ShopInfoPage && ShopsJobs.shows(main, "王经理"));
        assertTrue(ShopsJobs.shows(main, "老街小馆"));
        assertTrue(ShopsJobs.shows(main, main.getString(R.string.merchant_shop_pic_not_upload)));

        // a photo in the album, then the shop picture item, the picture area and "from the album"
        File album = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        album.mkdirs();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(album, "shop.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FromStart.click(ShopsJobs.screen(main), "门店头图");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof UploadShopPicPage);
        ShopsJobs.tap(main, R.id.choose_shop_pic_fl);
        FromStart.click(ShopsJobs.screen(main), "从相册上传");
        // the system starts the picker and hands its answer back to the main screen
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        Activity picking = Robolectric.buildActivity(
                Class.forName(picker.intent.getComponent().getClassName()).asSubclass(Activity.class), picker.intent).setup().get();
        shadowOf(main).receiveResult(picker.intent, shadowOf(picking).getResultCode(), shadowOf(picking).getResultIntent());

        FromStart.waitUntil(() -> shop.shopPics.size() == 1);
        FromStart.waitUntil(() -> main.getString(R.string.merchant_shop_pic_upload_success).equals(ShopsJobs.toast()));
        // the saved picture is the uploaded file, as the stand-in serves it
        String url = shop.shopPics.get(0);
        assertTrue(url, StubServers.api().misc.image(url.substring(url.lastIndexOf('/') + 1)).length > 0);
    }
}
