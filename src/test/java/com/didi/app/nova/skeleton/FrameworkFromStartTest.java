package com.didi.app.nova.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.one.login.store.LoginStore;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.account.shop.select.ShopsPage;
import com.didi.soda.merchant.business.dishes.details.main.DishesDetailsPage;
import com.didi.soda.merchant.business.dishes.details.time.day.DishesSellDayPage;
import com.didi.soda.merchant.business.dishes.details.time.main.DishesSellTimePage;
import com.didi.soda.merchant.business.home.main.HomePage;
import com.didi.soda.merchant.business.setting.business.main.BusinessHourPage;
import com.didi.soda.merchant.common.activity.SplashActivity;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.PassportServer;
import com.didi.soda.merchant.stub.StubServers;

import rui.internal.loopview.LoopView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The framework's jobs as a merchant meets them from the program's start: pages pushed by the
 * router stack and go back, a page's result reaches its opener, dialogs show and close, lists bind
 * and refresh, a resetRoot page becomes the root, an unknown route opens nothing, and an RPC
 * error reaches the error consumer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FrameworkFromStartTest {

    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Before
    public void freshProgram() throws Exception {
        FrameworkJobs.forgetLastRun();
    }

    @Test
    public void pagesStackShowDialogsAndHandTheirResultsBack() throws Exception {
        String phone = "13800000011";
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop(phone, "老街小馆");
        DishRoutes.Category hot = StubServers.api().dishes.addCategory(shop.shopId, "热菜");
        StubServers.api().dishes.addDish(shop.shopId, hot.cateId, "宫保鸡丁", 1800);
        MainActivity main = FromStart.signIn(phone);
        View screen = main.getWindow().getDecorView();

        // The notice about the missing business hours cannot be cancelled: back leaves it up.
        FromStart.waitUntil(() -> FromStart.find(screen, "知道了") != null);
        ScopeController openCheck = FromStart.top(main);
        main.onBackPressed();
        assertSame(openCheck, FromStart.top(main));
        assertNotNull(FromStart.find(screen, "知道了"));
        FromStart.click(screen, "知道了");
        assertNull(FromStart.find(screen, "知道了"));

        FromStart.openFunction(main, "菜品");
        FromStart.waitUntil(() -> FromStart.find(screen, "宫保鸡丁") != null);
        FromStart.click(screen, "编辑");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof DishesDetailsPage && FromStart.find(screen, "编辑菜品") != null);
        ScopeController details = FromStart.top(main);
        FrameworkJobs.tap(details.findViewById(R.id.merchant_rl_time));
        FromStart.waitUntil(() -> FromStart.top(main) instanceof DishesSellTimePage);
        ScopeController sellTime = FromStart.top(main);
        FrameworkJobs.tap(sellTime.findViewById(R.id.rl_sell_day));
        FromStart.waitUntil(() -> FromStart.top(main) instanceof DishesSellDayPage
                && FromStart.find(FromStart.top(main).getView(), DAYS[6]) != null);
        ScopeController sellDay = FromStart.top(main);
        int depth = FrameworkJobs.pages(main).size();

        // The day list binds a row a day, each checked (a dish that sells every day).
        for (String day : DAYS) {
            assertTrue(day, FrameworkJobs.boxBeside(sellDay.getView(), day).isChecked());
            FrameworkJobs.boxBeside(sellDay.getView(), day).setChecked(false);
        }
        // No day at all: the page stays and says why in a dialog, which "重新编辑" closes.
        FrameworkJobs.tap(sellDay.findViewById(R.id.btn_confirm));
        FromStart.waitUntil(() -> FromStart.find(screen, "所选日期不在店铺营业日内") != null);
        assertSame(sellDay, FromStart.top(main));
        FromStart.click(screen, "重新编辑");
        assertNull(FromStart.find(screen, "所选日期不在店铺营业日内"));

        // Wednesday only: the day page closes and hands the day to the sell time page beneath.
        FrameworkJobs.boxBeside(sellDay.getView(), "周三").setChecked(true);
        FrameworkJobs.tap(sellDay.findViewById(R.id.btn_confirm));
        FromStart.waitUntil(() -> FromStart.top(main) == sellTime);
        assertTrue(sellDay.isDestroyed());
        assertEquals(depth - 1, FrameworkJobs.pages(main).size());
        assertNotNull(FromStart.find(sellTime.getView(), "周三"));

        // The hour picker: its end hour wheel dragged to the last hour, then confirmed, adds the
        // range to the page.
        FrameworkJobs.tap(sellTime.findViewById(R.id.tv_add_sell_hour));
        FromStart.waitUntil(() -> FromStart.find(screen, "确认添加 00:00-次日00:00") != null);
        FrameworkJobs.drag(FrameworkJobs.viewsOf(screen, LoopView.class).get(2), -5000);
        FromStart.waitUntil(() -> FromStart.find(screen, "确认添加 00:00-23:00") != null);
        FromStart.click(screen, "确认添加 00:00-23:00");
        FromStart.waitUntil(() -> FromStart.find(screen, "确认添加 00:00-23:00") == null);
        assertNotNull(FromStart.find(sellTime.getView(), "00:00-23:00"));

        // Back closes the sell time page, whose result the dish page shows.
        main.onBackPressed();
        FromStart.waitUntil(() -> FromStart.top(main) == details);
        assertEquals(depth - 2, FrameworkJobs.pages(main).size());
        assertNotNull(FromStart.find(details.getView(), "周三"));
        assertNotNull(FromStart.find(details.getView(), "00:00-23:00"));
    }

    @Test
    public void theChosenShopOpensAsTheNewRootPageAndARefusedCallReachesTheErrorConsumer() throws Exception {
        String phone = "13800000012";
        StubServers.api().accounts.addShop(phone, "老街小馆");
        AccountRoutes.ShopRecord second = StubServers.api().accounts.addShop(phone, "新街分店");
        // One open check still to do: the home page opens no check page, whenever its answer comes.
        AccountRoutes.CheckEntry check = new AccountRoutes.CheckEntry();
        check.text = "上传门店照片";
        check.button = "去上传";
        check.link = "createShopLogo";
        second.openChecks.add(check);
        MainActivity main = FromStart.launch(phone);
        View screen = main.getWindow().getDecorView();

        // Two shops and none chosen yet: the home route sends the merchant to the shop list, which
        // opens as the root.
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ShopsPage && FromStart.find(screen, "新街分店") != null);
        ScopeController shops = FromStart.top(main);
        assertEquals(1, FrameworkJobs.pages(main).size());

        FromStart.click(shops.getView(), "新街分店");

        // The home page opens with resetRoot: it is the root now and the shop list is closed.
        FromStart.waitUntil(() -> FrameworkJobs.pages(main).get(0) instanceof HomePage);
        assertTrue(shops.isDestroyed());
        assertFalse(FrameworkJobs.pages(main).contains(shops));
        assertEquals(second.shopId, RepoAccess.getRepo(MerchantRepo.class).getShop().getShopId());

        // The sign-in ends elsewhere: the promotions list is refused with 990003, which reaches
        // its RpcErrorConsumer and the error handlers: the merchant is signed out.
        // The notice's "修改营业时间" routes and then dismisses the notice: the hours page opens.
        FromStart.waitUntil(() -> FromStart.find(screen, "修改营业时间") != null);
        FromStart.click(screen, "修改营业时间");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof BusinessHourPage);
        main.onBackPressed();
        FromStart.waitUntil(() -> FromStart.top(main) instanceof HomePage);
        PassportServer.revoke(LoginStore.getToken());
        FromStart.openFunction(main, "运营活动");
        FromStart.click(screen, "满减活动");
        FromStart.waitUntil(main::isFinishing);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(android.text.TextUtils.isEmpty(LoginStore.getToken()));
    }

    @Test
    public void listRefreshesUnknownRouteOpensNothingAndARefusedRefreshEndsTheSession() throws Exception {
        String phone = "13800000013";
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop(phone, "老街小馆");
        AccountRoutes.Function unknown = new AccountRoutes.Function();
        unknown.name = "新功能";
        unknown.url = AccountRoutes.ROUTE_BASE + "nosuchpage";
        shop.functions.add(0, unknown);
        MainActivity main = FromStart.signIn(phone);
        View screen = main.getWindow().getDecorView();

        FromStart.waitUntil(() -> FromStart.find(screen, "知道了") != null);
        FromStart.click(screen, "知道了");
        main.onBackPressed();
        FromStart.waitUntil(() -> FromStart.top(main) instanceof HomePage);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // A new order reaches the home list when the merchant pulls it down.
        StubServers.api().orders.newOrder(shop.shopId).item("麻婆豆腐", 1, 1200);
        SodaRecyclerView list = FrameworkJobs.viewOf(FromStart.top(main).getView(), SodaRecyclerView.class);
        assertNull(FromStart.find(list, "麻婆豆腐"));
        FrameworkJobs.pullDown(list);
        FromStart.waitUntil(() -> FromStart.find(list, "麻婆豆腐") != null);
        assertFalse(list.isRefreshing());

        // A drawer function whose route the app does not know opens nothing.
        List<?> before = new ArrayList<>(FrameworkJobs.pages(main));
        DrawerLayout drawer = main.findViewById(R.id.merchant_dl_main_drawer);
        drawer.openDrawer(Gravity.START, false);
        FromStart.waitUntil(() -> FromStart.find(drawer, "新功能") != null);
        FromStart.click(drawer, "新功能");
        assertEquals(before, FrameworkJobs.pages(main));
        drawer.closeDrawer(Gravity.START, false);

        // The sign-in ends elsewhere: the next refresh is refused with 990003 (the order list's
        // deserializer keeps the code), which reaches the error handlers: the merchant is signed
        // out and the app starts again.
        PassportServer.revoke(LoginStore.getToken());
        FrameworkJobs.pullDown(list);
        FromStart.waitUntil(main::isFinishing);
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(android.text.TextUtils.isEmpty(LoginStore.getToken()));
    }
}
