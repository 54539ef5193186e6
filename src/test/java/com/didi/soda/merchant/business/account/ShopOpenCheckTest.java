package com.didi.soda.merchant.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.shop.check.ShopOpenCheckPage;
import com.didi.soda.merchant.business.account.shop.info.pic.UploadShopPicPage;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.StubServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A shop with open-check items left: sliding to open on the home page is refused and the open check
 * lists what blocks opening; a done item shows no arrow, an open one does and opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOpenCheckTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @Test
    public void slidingToOpenListsWhatBlocksOpening() throws Exception {
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop("13800138103", "老街小馆");
        shop.openChecks.add(entry("门店资质", "已完成", 1, "shopInfo"));
        shop.openChecks.add(entry("上传门店照片", "去上传", 0, "createShopLogo"));
        MainActivity main = ShopsJobs.signInToHome("13800138103");

        slide(main, "右滑开始接单");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ShopOpenCheckPage && ShopsJobs.shows(main, "上传门店照片"));
        assertEquals(2, shop.bizStatus);
        assertEquals(View.GONE, arrowBy(main, "门店资质"));
        assertEquals(View.VISIBLE, arrowBy(main, "上传门店照片"));
        assertFalse(main.findViewById(R.id.tv_no_setting).isShown());

        FromStart.click(ShopsJobs.screen(main), "上传门店照片");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof UploadShopPicPage);
    }

    /** Drags the thumb of the slide button that shows this text to the end of its track. */
    private static void slide(MainActivity main, String text) {
        FromStart.waitUntil(() -> ShopsJobs.shows(main, text));
        View button = (View) FromStart.find(ShopsJobs.screen(main), text).getParent();
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, button.getWidth(), 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, button.getWidth(), 5, 0));
    }

    private static AccountRoutes.CheckEntry entry(String text, String button, int type, String route) {
        AccountRoutes.CheckEntry e = new AccountRoutes.CheckEntry();
        e.text = text;
        e.button = button;
        e.type = type;
        e.link = AccountRoutes.ROUTE_BASE + route;
        return e;
    }

    private static int arrowBy(MainActivity main, String text) {
        ViewGroup row = (ViewGroup) FromStart.find(ShopsJobs.screen(main), text).getParent();
        return row.findViewById(R.id.iv_arrow).getVisibility();
    }
}
