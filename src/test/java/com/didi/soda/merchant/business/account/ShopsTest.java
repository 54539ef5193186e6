package com.didi.soda.merchant.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.account.common.repo.ShopOpenCheckRepo;
import com.didi.soda.merchant.business.account.permission.create.CreateAccountPage;
import com.didi.soda.merchant.business.account.permission.main.PermissionsPage;
import com.didi.soda.merchant.business.account.shop.check.ShopOpenCheckPage;
import com.didi.soda.merchant.business.account.shop.info.main.ShopInfoPage;
import com.didi.soda.merchant.business.account.shop.info.pic.UploadShopPicPage;
import com.didi.soda.merchant.business.account.shop.select.ShopsPage;
import com.didi.soda.merchant.business.home.main.HomePage;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.MerchantApiServer;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The shop jobs, each from the program's start (sign-in, home page, drawer): the shop list switches the
 * current shop; shop info shows the shop and a new shop picture uploads; the open check lists what blocks
 * opening, and a picture uploaded from it clears its item; the staff page lists accounts (a failed list
 * offers a retry) and creates one (a missing name is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void shopListSwitchesTheCurrentShop() throws Exception {
        AccountRoutes.ShopRecord old = StubServers.api().accounts.addShop("13800138102", "老街小馆");
        AccountRoutes.ShopRecord second = StubServers.api().accounts.addShop("13800138102", "新街分店");
        second.bizStatus = 1;
        MainActivity main = ShopsJobs.signInToShopList("13800138102");
        FromStart.waitUntil(() -> ShopsJobs.shows(main, "老街小馆") && ShopsJobs.shows(main, "新街分店"));

        FromStart.click(ShopsJobs.screen(main), "老街小馆");
        ShopsJobs.closeOverHome(main, null);
        MerchantRepo merchants = RepoAccess.getRepo(MerchantRepo.class);
        assertEquals(old.shopId, merchants.getShop().getShopId());

        ShopsJobs.openDrawer(main);
        ShopsJobs.tap(main, R.id.merchant_tv_switch_shop);
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ShopsPage && ShopsJobs.shows(main, "新街分店"));
        Object check = RepoAccess.getRepo(ShopOpenCheckRepo.class).getValue();
        FromStart.click(ShopsJobs.screen(main), "新街分店");
        ShopsJobs.closeOverHome(main, check);
        assertTrue(FromStart.top(main) instanceof HomePage);

        assertEquals(second.shopId, merchants.getShop().getShopId());
        // the home page shows the new shop's state from the server: it is open, so the slider stops taking orders
        FromStart.waitUntil(() -> ShopsJobs.shows(main, "右滑停止接单"));
        ShopsJobs.openDrawer(main);
        assertTrue(ShopsJobs.shows(main, "新街分店"));
    }

    @Test
    public void shopInfoShowsTheShopAndANewPictureUploads() throws Exception {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800138101", "老街小馆");
        shop.bdName = "王经理";
        MainActivity main = ShopsJobs.signInToHome("13800138101");
        ShopsJobs.openDrawer(main);
        ShopsJobs.tap(main, R.id.merchant_tv_shopName);
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ShopInfoPage && ShopsJobs.shows(main, "王经理"));
        assertTrue(ShopsJobs.shows(main, "老街小馆"));
        assertTrue(ShopsJobs.shows(main, main.getString(R.string.merchant_shop_pic_not_upload)));

        FromStart.click(ShopsJobs.screen(main), "门店头图");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof UploadShopPicPage);
        uploadFromAlbum(main);

        FromStart.waitUntil(() -> shop.shopPics.size() == 1);
        FromStart.waitUntil(() -> main.getString(R.string.merchant_shop_pic_upload_success).equals(ShopsJobs.toast()));
        // the saved picture is the uploaded file, as the stand-in serves it
        String url = shop.shopPics.get(0);
        assertTrue(url, StubServers.api().misc.image(url.substring(url.lastIndexOf('/') + 1)).length > 0);
    }

    /** On the shop picture page: a photo in the album, then the picture area and "from the album". */
    private static void uploadFromAlbum(MainActivity main) throws Exception {
        File album = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        album.mkdirs();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(album, "shop.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShopsJobs.tap(main, R.id.choose_shop_pic_fl);
        FromStart.click(ShopsJobs.screen(main), "从相册上传");
        // the system starts the picker and hands its answer back to the main screen
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        Activity picking = Robolectric.buildActivity(
                Class.forName(picker.intent.getComponent().getClassName()).asSubclass(Activity.class), picker.intent).setup().get();
        shadowOf(main).receiveResult(picker.intent, shadowOf(picking).getResultCode(), shadowOf(picking).getResultIntent());
    }

    @Test
    public void openCheckListsWhatBlocksOpening() throws Exception {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800138103", "老街小馆");
        // hours set, so no notice dialog (under which no page opens); nothing blocks yet: the passed
        // check opens over the home page, and its done text closes it
        StubServers.api().settings.of(shop).times.add(new String[]{"09:00", "21:00", ""});
        ShopsJobs.freshProgram();
        MainActivity main = FromStart.signIn("13800138103");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ShopOpenCheckPage && ShopsJobs.shows(main, "门店已可营业"));
        ShopsJobs.closeOverHome(main, null);
        assertTrue(FromStart.top(main) instanceof HomePage);

        // hours are set, a shop picture is not
        shop.openChecks.add(entry("设置营业时间", "去设置", "businessHour"));
        shop.openChecks.add(entry("上传门店照片", "去上传", "createShopLogo"));

        slide(main, "右滑开始接单");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ShopOpenCheckPage && ShopsJobs.shows(main, "上传门店照片"));
        assertEquals(2, shop.bizStatus);
        assertEquals(View.GONE, arrowBy(main, "设置营业时间"));
        assertEquals(View.VISIBLE, arrowBy(main, "上传门店照片"));
        assertFalse(main.findViewById(R.id.tv_no_setting).isShown());

        // the picture uploaded, back on the check nothing blocks, and the shop opens
        FromStart.click(ShopsJobs.screen(main), "上传门店照片");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof UploadShopPicPage);
        uploadFromAlbum(main);
        FromStart.waitUntil(() -> shop.shopPics.size() == 1);
        main.onBackPressed();
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ShopOpenCheckPage && ShopsJobs.shows(main, "门店已可营业"));
        assertEquals(View.GONE, arrowBy(main, "上传门店照片"));
        main.findViewById(R.id.tv_no_setting).performClick();
        slide(main, "右滑开始接单");
        FromStart.waitUntil(() -> shop.bizStatus == 1);
    }

    @Test
    public void staffPageListsAccountsAndCreatesOne() throws Exception {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800138104", "老街小馆");
        MainActivity main = ShopsJobs.signInToHome("13800138104");
        // the first staff list request fails: the page offers a retry, which loads the list
        MerchantApiServer api = StubServers.api();
        api.route("/auth/shop/getUsers", request -> {
            api.route("/auth/shop/getUsers", api.accounts::getUsers);
            throw new MerchantApiServer.ApiError(MerchantApiServer.ERRNO_PARAM, "网络繁忙");
        });
        FromStart.openFunction(main, "权限");
        String retry = main.getString(R.string.merchant_common_loading_retry);
        FromStart.waitUntil(() -> FromStart.top(main) instanceof PermissionsPage && ShopsJobs.shows(main, retry));
        FromStart.click(ShopsJobs.screen(main), retry);
        FromStart.waitUntil(() -> ShopsJobs.shows(main, "13800138104"));
        assertTrue(ShopsJobs.shows(main, main.getString(R.string.merchant_permissions_management_admin_summary)));

        FromStart.click(ShopsJobs.screen(main), main.getString(R.string.merchant_shops_create_account));
        FromStart.waitUntil(() -> FromStart.top(main) instanceof CreateAccountPage);
        ((EditText) main.findViewById(R.id.et_account_phone)).setText("13900139000");
        // a missing name is refused: nothing is sent
        ShopsJobs.tap(main, R.id.btn_create_account_submit);
        assertEquals(main.getString(R.string.merchant_account_name_submit_error), ShopsJobs.toast());
        assertFalse(shop.staff.containsKey("13900139000"));
        int nameMissing = FromStart.backgroundColour(main.findViewById(R.id.btn_create_account_submit));

        ((EditText) main.findViewById(R.id.et_account_name)).setText("小王");
        // 提交, disabled while the name was missing, looks otherwise once both are filled in
        assertNotEquals(nameMissing, FromStart.backgroundColour(main.findViewById(R.id.btn_create_account_submit)));
        ShopsJobs.tap(main, R.id.btn_create_account_submit);
        FromStart.waitUntil(() -> FromStart.top(main) instanceof PermissionsPage && ShopsJobs.shows(main, "小王"));
        assertEquals(AccountRoutes.ROLE_STAFF, shop.staff.get("13900139000").role);
        assertEquals("小王", shop.staff.get("13900139000").name);
        assertTrue(ShopsJobs.shows(main, "13900139000"));
    }

    /** Drags the thumb of the slide button that shows this text to the end of its track. */
    private static void slide(MainActivity main, String text) {
        // shown and laid out (the home page may just have come back from under another page)
        FromStart.waitUntil(() -> ShopsJobs.shows(main, text) && ((View) FromStart.find(ShopsJobs.screen(main), text).getParent()).getWidth() > 0);
        View button = (View) FromStart.find(ShopsJobs.screen(main), text).getParent();
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, button.getWidth(), 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, button.getWidth(), 5, 0));
    }

    private static AccountRoutes.CheckEntry entry(String text, String button, String route) {
        AccountRoutes.CheckEntry e = new AccountRoutes.CheckEntry();
        e.text = text;
        e.button = button;
        e.link = AccountRoutes.ROUTE_BASE + route;
        return e;
    }

    private static int arrowBy(MainActivity main, String text) {
        ViewGroup row = (ViewGroup) FromStart.find(ShopsJobs.screen(main), text).getParent();
        return row.findViewById(R.id.iv_arrow).getVisibility();
    }
}
