package com.didi.soda.merchant.business.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.shop.info.main.ShopInfoPage;
import com.didi.soda.merchant.business.account.shop.info.pic.UploadShopPicPage;
import com.didi.soda.router.Router;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Shop info shows the shop; a picture picked from the album is uploaded and saved as the shop's picture. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShopsJobs.startServers();
    }

    @Test
    public void showsTheShopAndUploadsAPicture() throws Exception {
        ShopsJobs jobs = new ShopsJobs();
        new ShopInfoPage();
        new UploadShopPicPage();
        Router.request().path("shopInfo").open();
        jobs.until(() -> jobs.shows("老街小馆"));

        Router.request().path("createShopLogo").open();
        jobs.until(() -> jobs.activity.findViewById(R.id.choose_shop_pic_fl) != null);
        jobs.activity.findViewById(R.id.choose_shop_pic_fl).performClick();
        jobs.until(() -> jobs.shows("从相册上传"));
        jobs.click("从相册上传");
        ShadowActivity.IntentForResult picker = shadowOf(jobs.activity).getNextStartedActivityForResult();

        File photo = File.createTempFile("shop", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(jobs.activity).receiveResult(picker.intent, 1004, new Intent().putExtra("extra_result_items", items));

        jobs.until(() -> jobs.shop.shopPics.size() == 1);
        assertEquals(1, jobs.shop.shopPics.size());
    }
}
