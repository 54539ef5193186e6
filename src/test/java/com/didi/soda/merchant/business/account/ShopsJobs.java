package com.didi.soda.merchant.business.account;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.shop.check.ShopOpenCheckPage;
import com.didi.soda.merchant.business.account.shop.select.ShopsPage;
import com.didi.soda.merchant.business.account.common.repo.ShopOpenCheckRepo;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.repo.RepoAccess;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the shop, staff and promotion job tests share on top of FromStart: the home page reached after
 * sign-in (the no-delivery-time notice tapped away, the passed open check closed by its done text),
 * the drawer, and reading the screen.
 */
public final class ShopsJobs {

    private ShopsJobs() {
    }

    /** Signs in and leaves the merchant on the home page with nothing over it. */
    public static MainActivity signInToHome(String phone) throws Exception {
        freshProgram();
        MainActivity main = FromStart.signIn(phone);
        closeOverHome(main, null);
        return main;
    }

    /** Each test is a new run of the program: no repository kept from a test before it in the class. */
    static void freshProgram() throws Exception {
        Field repos = RepoAccess.class.getDeclaredField("repoManager");
        repos.setAccessible(true);
        repos.set(null, null);
    }

    /**
     * Closes what opens over the home page on its load: the notice, and the passed open check by its
     * done text. Waits first for the home page's own open check (an answer other than checkBefore).
     */
    public static void closeOverHome(MainActivity main, Object checkBefore) {
        ShopOpenCheckRepo checks = RepoAccess.getRepo(ShopOpenCheckRepo.class);
        FromStart.waitUntil(() -> checks.getValue() != null && checks.getValue() != checkBefore);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        dismissNotice(main);
        if (FromStart.top(main) instanceof ShopOpenCheckPage) {
            FromStart.waitUntil(() -> main.findViewById(R.id.tv_no_setting) != null && main.findViewById(R.id.tv_no_setting).isShown());
            main.findViewById(R.id.tv_no_setting).performClick();
            FromStart.waitUntil(() -> !(FromStart.top(main) instanceof ShopOpenCheckPage));
        }
    }

    /**
     * Launches the app and signs in as FromStart.signIn does, for a merchant with several shops: the
     * sign-in lands on the shop list in place of the home page; returns the main screen there.
     */
    public static MainActivity signInToShopList(String phone) throws Exception {
        freshProgram();
        MainActivity main = FromStart.launch(phone);
        FromStart.waitUntil(() -> FromStart.top(main) instanceof ShopsPage);
        return main;
    }

    /** Taps away the notice a shop without business hours shows ("知道了"), when it is up. */
    private static void dismissNotice(MainActivity main) {
        ShadowLooper.idleMainLooper();
        if (FromStart.find(screen(main), "知道了") != null) {
            FromStart.click(screen(main), "知道了");
        }
    }

    /** Opens the drawer as a swipe would (ends at once) and returns it. */
    public static DrawerLayout openDrawer(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.merchant_dl_main_drawer);
        drawer.openDrawer(Gravity.START, false);
        ShadowLooper.idleMainLooper();
        return drawer;
    }

    /** Taps the view with this id and lets the main thread run. */
    public static void tap(MainActivity main, int id) {
        View v = main.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + main.getResources().getResourceEntryName(id) + " on " + texts(main));
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static View screen(MainActivity main) {
        return main.getWindow().getDecorView();
    }

    public static boolean shows(MainActivity main, String text) {
        return FromStart.find(screen(main), text) != null;
    }

    /** The text of the last toast, or null. */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        List<String> t = toast == null || toast.getView() == null ? null : FromStart.texts(toast.getView());
        return t == null || t.isEmpty() ? ShadowToast.getTextOfLatestToast() : t.get(0);
    }

    /** The texts the screen shows now (for failure messages). */
    private static List<String> texts(MainActivity main) {
        return FromStart.texts(screen(main));
    }
}
