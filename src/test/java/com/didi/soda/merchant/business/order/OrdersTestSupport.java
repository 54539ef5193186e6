package com.didi.soda.merchant.business.order;


import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.nova.assembly.popup.widget.ConfirmButton;
import com.didi.one.login.LoginFacade;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.business.account.shop.check.ShopOpenCheckPage;
import com.didi.soda.merchant.business.home.main.HomePage;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.business.account.common.model.Contractor;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.RpcCallback;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.merchant.stub.PassportServer;
import com.didi.soda.merchant.stub.StubServers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * For the order and home job tests: the home page reached from the program's start (FromStart),
 * the merchant's gestures there (the slide, a tap on an order card, the title bar's icon); and,
 * for the repo-level rule tests, a shop signed in without the screens.
 */
public final class OrdersTestSupport {

    private OrdersTestSupport() {
    }

    /**
     * Signs in from the program's start with this phone and closes what the home page opens over
     * itself (the passed shop-open check, the notice of a shop without business hours): returns
     * the main screen on the home page.
     */
    public static MainActivity home(String phone) {
        MainActivity main = FromStart.signIn(phone);
        View root = main.getWindow().getDecorView();
        if (FromStart.find(root, "知道了") != null) {
            FromStart.click(root, "知道了");
        }
        if (FromStart.top(main) instanceof ShopOpenCheckPage) {
            main.findViewById(com.didi.soda.merchant.R.id.tv_no_setting).performClick();
        }
        FromStart.waitUntil(() -> FromStart.top(main) instanceof HomePage);
        return main;
    }

    /** The top page's own views. */
    public static View page(MainActivity main) {
        return FromStart.top(main).getView();
    }

    /** Drags the slide button's thumb from its start to the end of the track and lets go. */
    public static void slide(View button) {
        long t = SystemClock.uptimeMillis();
        float y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, button.getWidth(), y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, button.getWidth(), y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Pulls the first list under root down from its top and lets go (pull to refresh). */
    public static void pull(View root) {
        View list = root;
        while (!(list instanceof RecyclerView)) {
            list = ((ViewGroup) list).getChildAt(0);
        }
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.onTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, 10 + i * 80, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 10, 810, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the list row (the child of its RecyclerView) that shows this text, once the list shows it. */
    public static void tapRow(View root, String text) {
        FromStart.waitUntil(() -> scrollTo(root, text) != null);
        View row = scrollTo(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the first visible confirm button of a popup under root (one may carry no label). */
    public static boolean tapConfirm(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof ConfirmButton) {
            root.performClick();
            ShadowLooper.idleMainLooper();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapConfirm(((ViewGroup) root).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the title bar's right icon (the search icon of home and history). */
    public static void tapTitleIcon(MainActivity main) {
        ((ViewGroup) main.findViewById(com.didi.soda.merchant.R.id.merchant_ll_title_right_layout)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the top page shows this text, scrolling its lists through to find it. */
    public static void awaitText(MainActivity main, String text) {
        FromStart.waitUntil(() -> scrollTo(page(main), text) != null);
    }

    /** The visible view with this text, once the lists under root are scrolled to it (or null). */
    public static TextView scrollTo(View root, String text) {
        TextView found = FromStart.find(root, text);
        if (found == null && root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; found == null && i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof RecyclerView && ((RecyclerView) child).getAdapter() != null) {
                    RecyclerView list = (RecyclerView) child;
                    for (int p = 0; found == null && p < list.getAdapter().getItemCount(); p++) {
                        list.scrollToPosition(p);
                        ShadowLooper.idleMainLooper();
                        found = FromStart.find(list, text);
                    }
                } else if (child.getVisibility() == View.VISIBLE) {
                    found = scrollTo(child, text);
                }
            }
        }
        return found;
    }

    /** A shop on the stand-in with the given open status (1 open, 2 resting), signed in in the app. */
    public static AccountRoutes.ShopRecord signInToShop(String phone, int bizStatus) {
        LocalServers.start();
        // what the sign-in set-up does at the program's start
        LoginFacade.init(RuntimeEnvironment.getApplication());
        // the local environment of this class's stand-in, whatever an earlier test class stored
        EnvironmentRepo environment = RepoAccess.getRepo(EnvironmentRepo.class);
        environment.new EnvironmentStorage(RuntimeEnvironment.getApplication()).clear();
        environment.initStorage(RuntimeEnvironment.getApplication());
        releaseServices();
        AccountRoutes.ShopRecord shop = StubServers.api().accounts.addShop(phone, "Noodle House");
        shop.bizStatus = bizStatus;
        Merchant merchant = new Merchant();
        merchant.setName(phone);
        merchant.setLogo(PassportServer.issueTicket(phone));
        final MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
        repo.setData(merchant);
        final boolean[] loaded = new boolean[1];
        repo.loadContractors(null, new RpcCallback() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onFailure(SFRpcException e) {
                throw new AssertionError("contractors: " + e.getMessage());
            }
        });
        FromStart.waitUntil(() -> loaded[0]);
        Contractor contractor = repo.getMerchant().getContractors().get(0);
        repo.switchShop(contractor, contractor.getShops().get(contractor.getShops().size() - 1));
        repo.updateShopType(bizStatus);
        return shop;
    }

    /**
     * Drops the RPC services built against this class's stand-in (RpcServiceManager keeps one per
     * interface for the process), so later test classes build theirs against their own server.
     */
    public static void releaseServices() {
        try {
            java.lang.reflect.Field instance = RpcServiceManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
