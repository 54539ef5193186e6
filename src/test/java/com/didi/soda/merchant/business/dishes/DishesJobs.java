package com.didi.soda.merchant.business.dishes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginStore;
import com.didi.soda.merchant.business.account.common.model.Contractor;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.PassportServer;
import com.didi.soda.merchant.stub.StubServers;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the dishes job tests share: the stand-in servers on free ports, a signed-in owner with one
 * shop (as the sign-in leaves the app), the host the pages open in, and waiting for the screen.
 */
final class DishesJobs {

    static final String PHONE = "13800138000";

    final AccountRoutes.ShopRecord shop;
    final DishRoutes dishes;
    final DishesHostActivity activity;

    /** Call from @BeforeClass: the stand-ins on free ports, before the app reads where they are. */
    static void startServers() throws Exception {
        for (String key : new String[]{"merchant.api.port", "merchant.passport.port", "merchant.push.port"}) {
            if (System.getProperty(key) == null) {
                try (ServerSocket free = new ServerSocket(0)) {
                    System.setProperty(key, String.valueOf(free.getLocalPort()));
                }
            }
        }
        StubServers.startAll();
        System.setProperty("merchant.env", "local");
    }

    DishesJobs() throws Exception {
        StubServers.resetAll();
        // each test is a fresh program: no repository kept from the one before
        java.lang.reflect.Field repos = RepoAccess.class.getDeclaredField("repoManager");
        repos.setAccessible(true);
        repos.set(null, null);
        shop = StubServers.api().accounts.addShop(PHONE, "老街小馆");
        dishes = StubServers.api().dishes;
        String ticket = PassportServer.issueTicket(PHONE);
        Context context = RuntimeEnvironment.getApplication();
        LoginFacade.init(context);
        LoginStore.getInstance().putString(context, "Token", ticket);
        LoginStore.getInstance().putString(context, "uid", "280000001");

        Merchant merchant = new Merchant();
        merchant.setName(PHONE);
        merchant.setLogo(ticket);
        merchant.setPhone(PHONE);
        MerchantRepo merchants = RepoAccess.getRepo(MerchantRepo.class);
        merchants.setData(merchant);
        Gson gson = new Gson();
        merchants.switchShop(gson.fromJson("{\"contractorId\":\"" + shop.contractorId + "\"}", Contractor.class),
                gson.fromJson("{\"shopId\":\"" + shop.shopId + "\",\"shopName\":\"" + shop.shopName + "\"}", Shop.class));
        activity = Robolectric.buildActivity(DishesHostActivity.class).setup().get();
    }

    /** Runs the main thread until the condition holds (the stand-in answers on its own threads). */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets answers already on their way arrive (runs the main thread for a while). */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** waitUntil, telling on a time-out what the screen, the last toast and the server saw. */
    void until(BooleanSupplier condition) {
        try {
            waitUntil(condition);
        } catch (AssertionError e) {
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            View toastView = toast == null ? null : toast.getView();
            throw new AssertionError("timed out; screen " + texts() + ", toast "
                    + (toastView == null ? null : texts(toastView)) + ", server " + StubServers.api().requestLog());
        }
    }

    /** The text of the last toast, or null. */
    String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        List<String> t = toast == null || toast.getView() == null ? null : texts(toast.getView());
        return t == null || t.isEmpty() ? null : t.get(0);
    }

    /** The texts the screen shows now. */
    List<String> texts() {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    boolean shows(String text) {
        return texts().contains(text);
    }

    /** The shown view with this text. */
    View view(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown text as a finger would: the nearest view around it that takes clicks. */
    void click(String text) {
        View v = view(text);
        if (v == null) {
            throw new AssertionError("not shown: " + text + " in " + texts());
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Ticks the check box of the row that shows this text. */
    void check(String text) {
        View v = view(text);
        while (v != null && v.getParent() instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) v.getParent();
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof android.widget.CheckBox) {
                    row.getChildAt(i).performClick();
                    return;
                }
            }
            v = row;
        }
        throw new AssertionError("no check box by " + text);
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

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
