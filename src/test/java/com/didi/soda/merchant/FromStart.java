package com.didi.soda.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.view.CodeInputView;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.account.common.repo.ShopOpenCheckRepo;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.PassportServer;
import com.didi.soda.merchant.stub.StubServers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The program's start as a merchant meets it, for the job tests: the launcher activity (splash,
 * permissions granted as the user would), the sign-in screen (phone, the code that the passport
 * stand-in sent, a password), then the main screen; from there the drawer's function grid and the
 * pages it opens. Call LocalServers.start() in @BeforeClass first.
 */
public final class FromStart {

    private FromStart() {
    }

    /** The screens that launch built in this test, for close. */
    private static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    /**
     * Ends the run as leaving the app does: each screen that launch built is destroyed and its
     * window removed, so that no answer coming in after the test lays one out in the next test's
     * set-up (before it has an application). Call it in @After.
     */
    public static void close() {
        for (ActivityController<? extends Activity> controller : launched) {
            controller.close();
        }
        launched.clear();
    }

    /** Launches the app, signs in with the phone and returns the main screen with its home page. */
    public static MainActivity signIn(String phone) {
        Object checkBefore = RepoAccess.getRepo(ShopOpenCheckRepo.class).getValue();
        MainActivity main = launch(phone);
        // the home page has opened and its own shop-open check (which may open a page) has answered
        waitUntil(() -> top(main) != null && RepoAccess.getRepo(ShopOpenCheckRepo.class).getValue() != null
                && RepoAccess.getRepo(ShopOpenCheckRepo.class).getValue() != checkBefore);
        // so has the notice of a shop without business hours (知道了), whose answer may come after the check's
        String shopId = RepoAccess.getRepo(MerchantRepo.class).getShop().getShopId();
        waitUntil(() -> !StubServers.api().settings.of(StubServers.api().accounts.shop(shopId)).times.isEmpty()
                || find(main.getWindow().getDecorView(), "知道了") != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /**
     * Launches the app and signs in with the phone; returns the main screen as soon as it is up (a
     * merchant with several shops meets the shop list there, not the home page).
     */
    public static MainActivity launch(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] permissions = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        next.setClassName(app, app.getPackageManager().queryIntentActivities(next, 0).get(0).activityInfo.name);
        while (true) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
            launched.add(controller);
            Activity activity = controller.get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            if (activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
            if (activity instanceof com.didi.one.login.fullpagedriver.FullPage4DriverLoginActivity) {
                signInOnScreen(activity, phone);
            }
            Intent[] started = new Intent[1];
            waitUntil(() -> (started[0] = nextStarted(app)) != null);
            next = started[0];
        }
    }

    /** The next activity started, passing over the system's own screens (the permission dialog). */
    private static Intent nextStarted(Application app) {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /**
     * What the merchant does on the sign-in screen: the phone number, the agreement, the code that
     * the passport stand-in sent to that phone, then a password (first sign-in by code).
     */
    public static void signInOnScreen(Activity activity, String phone) {
        ((TextView) activity.findViewById(R.id.actv_phone_number)).setText(phone);
        ((CheckBox) activity.findViewById(R.id.cb_law)).setChecked(true);
        activity.findViewById(R.id.tv_phone_next_step).performClick();
        waitUntil(() -> activity.findViewById(R.id.code_input) != null);
        ((CodeInputView) activity.findViewById(R.id.code_input)).setCode(PassportServer.lastCode(phone));
        waitUntil(() -> activity.findViewById(R.id.et_password) != null || activity.isFinishing());
        if (!activity.isFinishing()) {
            ((TextView) activity.findViewById(R.id.et_password)).setText("abc12345");
            activity.findViewById(R.id.tv_set_pwd).performClick();
        }
        waitUntil(activity::isFinishing);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** Opens the drawer and taps the function grid's item with this name; returns the page it opened. */
    public static ScopeController openFunction(MainActivity main, String name) {
        DrawerLayout drawer = main.findViewById(com.didi.soda.merchant.R.id.merchant_dl_main_drawer);
        drawer.openDrawer(Gravity.START, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ScopeController before = top(main);
        android.support.v7.widget.RecyclerView grid = drawer.findViewById(com.didi.soda.merchant.R.id.merchant_rv_common_sidebar_funcs);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        for (int i = 0; find(drawer, name) == null && i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
        }
        click(drawer, name);
        waitUntil(() -> top(main) != before);
        // the drawer's closing slide (started by the lock the new page sets) ends at once here
        drawer.closeDrawer(Gravity.START, false);
        ShadowLooper.idleMainLooper();
        return top(main);
    }

    /** Taps the visible view that shows this text (or its nearest clickable parent). */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no visible \"" + text + "\"");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first visible TextView under root that shows exactly this text. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under root, in drawing order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The colour of a view's background in the view's present state (a plain colour or a solid shape). */
    public static int backgroundColour(View view) {
        Drawable shown = view.getBackground().getCurrent();
        return shown instanceof GradientDrawable ? ((GradientDrawable) shown).getColor().getDefaultColor()
                : shown instanceof ColorDrawable ? ((ColorDrawable) shown).getColor() : 0;
    }

    /** The page on top of the main screen's page stack. */
    public static ScopeController top(MainActivity main) {
        try {
            Field host = MainActivity.class.getDeclaredField("host");
            host.setAccessible(true);
            Object instrument = host.get(main);
            Field stack = instrument.getClass().getDeclaredField("stack");
            stack.setAccessible(true);
            List<?> pages = (List<?>) stack.get(instrument);
            return pages.isEmpty() ? null : (ScopeController) pages.get(pages.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the main looper and the stand-ins' answers run until the condition holds (15 s at most);
     * the looper's clock moves on meanwhile, so delayed work (loads, animations) runs too.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
