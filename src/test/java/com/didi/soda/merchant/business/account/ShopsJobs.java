package com.didi.soda.merchant.business.account;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.shop.check.ShopOpenCheckPage;
import com.didi.soda.merchant.common.activity.main.MainActivity;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What the shop, staff and promotion job tests share on top of FromStart: the home page reached after
 * sign-in (the no-delivery-time notice tapped away, the passed open check closed by its done text),
 * the drawer, and reading the screen.
 */
public final class ShopsJobs {

    private ShopsJobs() {
    }

    /** Signs in and leaves the merchant on the home page with nothing over it. */
    public static MainActivity signInToHome(String phone) {
        MainActivity main = FromStart.signIn(phone);
        dismissNotice(main);
        if (FromStart.top(main) instanceof ShopOpenCheckPage) {
            FromStart.waitUntil(() -> main.findViewById(R.id.tv_no_setting) != null && main.findViewById(R.id.tv_no_setting).isShown());
            main.findViewById(R.id.tv_no_setting).performClick();
            FromStart.waitUntil(() -> !(FromStart.top(main) instanceof ShopOpenCheckPage));
        }
        return main;
    }

    /** Taps away the notice a shop without business hours shows ("知道了"), when it is up. */
    public static void dismissNotice(MainActivity main) {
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
        List<String> t = toast == null || toast.getView() == null ? null : texts(toast.getView());
        return t == null || t.isEmpty() ? ShadowToast.getTextOfLatestToast() : t.get(0);
    }

    /** The texts the screen shows now (for failure messages). */
    public static List<String> texts(MainActivity main) {
        return texts(screen(main));
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
