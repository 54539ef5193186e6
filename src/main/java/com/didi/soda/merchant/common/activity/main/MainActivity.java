/*
 * Main screen that hosts skeleton pages in a container under a title bar, with a navigation drawer
 * on the start side. It registers itself with Router on construction, and route turns each request
 * into either a page added to the host through openPage or a started activity. A scope lifecycle
 * listener keeps the menu or back button and the drawer lock in step with how many pages are
 * stacked, and reports page resume and pause to the event tracker. A global layout listener infers
 * soft keyboard visibility from the visible window height. onSkeletonReady must run before the
 * host, drawer and keyboard members are used.
 */
package com.didi.soda.merchant.common.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.ControllerFactory;
import com.didi.app.nova.skeleton.IScopeLifecycle;
import com.didi.app.nova.skeleton.PageInstrumentFactory;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.ScopeOwner;
import com.didi.app.nova.skeleton.SkeletonHost;
import com.didi.app.nova.skeleton.conductor.ChangeHandlerFrameLayout;
import com.didi.app.nova.skeleton.dialog.DialogFrameLayout;
import com.didi.app.nova.skeleton.image.ImageHelper;
import com.didi.app.nova.skeleton.mvp.MvpActivity;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.concurrent.Dispatcher;
import com.didi.nova.assembly.web.WebPage;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.component.navigation.NavigationComponent;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.common.util.StatusBarUtils;
import com.didi.soda.merchant.common.widget.MerchantTitleBar;
import com.didi.soda.merchant.function.monitor.MerchantStatusAnalyzer;
import com.didi.soda.router.Request;
import com.didi.soda.router.RouteHandler;
import com.didi.soda.router.RouteResult;
import com.didi.soda.router.Router;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MvpActivity implements RouteHandler {

    public interface OnSoftKeyboardStateChangedListener {
        /**
         * keyboardSize is the root view height minus the visible frame height, in pixels.
         */
        void OnSoftKeyboardStateChanged(boolean show, int keyboardSize);
    }

    private Logger2 log = LoggerProvider.getLogger("MainActivity");

    @BindView(R.id.merchant_title_layout)
    ViewGroup mTitleBar;

    @BindView(R.id.merchant_fl_navigation)
    FrameLayout mNavigation;

    @BindView(R.id.merchant_dl_main_drawer)
    DrawerLayout mDlDetail;

    @BindView(R.id.merchant_ib_title_bar_menu_back)
    ImageButton mMenuBackButton;

    @BindView(R.id.merchant_fl_page_container)
    public ChangeHandlerFrameLayout mContainer;

    @BindView(R.id.dialog_frame)
    DialogFrameLayout mDialogFrame;

    private SkeletonHost host;

    private DrawerLayout.DrawerListener drawerListener;

    /**
     * Created in onSkeletonReady, so addSoftKeyboardListener and removeSoftKeyboardListener need
     * that to have run first.
     */
    private List<OnSoftKeyboardStateChangedListener> softKeyboardListeners;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Last state sent to listeners, so they are called only when it changes.
     */
    private boolean keyboardVisible;

    public MainActivity() {
        // Registration happens in the constructor, so the router can deliver requests to this
        // instance before onCreate.
        Router.register("sodamerchant://rlab.cn", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.merchant_activity_main;
    }

    @Override
    protected void onSkeletonReady(Bundle savedInstanceState) {
        super.onSkeletonReady(savedInstanceState);
        log.info(this + "onAfterCreate");
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarDark(this);

        mDlDetail.setScrimColor(getResources().getColor(R.color.merchant_color_navigation_scrim_color));
        drawerListener = new DrawerLayout.SimpleDrawerListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {}
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Each time the drawer opens, the merchant repo fetches the shop functions again.
                RepoAccess.getRepo(MerchantRepo.class).fetchShopFunctions();
            }
        };
        mDlDetail.addDrawerListener(drawerListener);

        // The host must exist before dispatchPageByMerchant, since routed pages are added to it.
        host = PageInstrumentFactory.install(this, mContainer, savedInstanceState);
        host.addLifecycle(lifecycleListener);
        host.setTitleBar(new MerchantTitleBar(mTitleBar));
        host.setDialogFrame(mDialogFrame);
        dispatchPageByMerchant();

        softKeyboardListeners = new ArrayList<>();
        // Kept in a field so onDestroy can remove the same listener instance.
        layoutListener = () -> checkKeyboardState();
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    final void checkKeyboardState() {
        Rect r = new Rect();
        View rootView = getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int heightDiff = rootView.getHeight() - visibleHeight;
        // The keyboard counts as shown when more than a third of the root is hidden. Example: root
        // 1920 and frame 0..1080 give a diff of 840, which is above 640, so shown; a frame of
        // 0..1860 gives 60, so hidden.
        boolean visible = heightDiff > rootView.getHeight() / 3;
        // True only when the new state differs from keyboardVisible, so repeated layouts with the
        // same state notify no one.
        if (keyboardVisible && !visible || !keyboardVisible && visible) {
            keyboardVisible = visible;
            for (OnSoftKeyboardStateChangedListener listener : softKeyboardListeners) {
                listener.OnSoftKeyboardStateChanged(keyboardVisible, heightDiff);
            }
        }
    }

    public void addSoftKeyboardListener(OnSoftKeyboardStateChangedListener listener) {
        if (listener != null) {
            softKeyboardListeners.add(listener);
        }
    }

    public void removeSoftKeyboardListener(OnSoftKeyboardStateChangedListener listener) {
        if (listener != null) {
            softKeyboardListeners.remove(listener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        log.info(this + "#onConfigurationChanged: " + newConfig);
    }

    @Override
    protected MainView createView() {
        return new MainView(this);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onSkeletonCreated() {
        this.addScope(new NavigationComponent(mNavigation));
    }

    private void dispatchPageByMerchant() {
        log.info(this + "#dispatchPageByMerchant");
        // resetRoot is the flag openPage reads to add the page even while a dialog is showing.
        Router.request().path("/orders").putBoolean("resetRoot", true).open();
    }

    @Override
    public void onBackPressed() {
        if (closeDrawerIfOpen()) {
            return;
        }

        if (host == null) {
            return;
        }

        // With one page, the dialog instrument gets back first. If it does not consume it, the
        // task moves to the background instead of finishing, so this activity stays alive.
        if (host.getScopeCount() == 1) {
            if (!host.getDialogInstrument().handleBack()) {
                try {
                    moveTaskToBack(true);
                } catch (Exception e) {
                    log.info("onBackPressed e " + e.getMessage());
                    host.isTopScope();
                }
            }
        } else {
            // With more than one page, back is passed to host.isTopScope and super.onBackPressed
            // is never called, so back never finishes this activity.
            host.isTopScope();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        log.info(this + "going to foreground.");
        // Each start hands the previous day's status upload to Dispatcher instead of running it
        // inline.
        Dispatcher.execute(MainActivity::onForeground);
    }

    static final void onForeground() {
        MerchantStatusAnalyzer.getInstance().uploadPreviousDayStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        log.info(this + "going to background.");
        try {
            // Exceptions from ImageHelper are printed and not rethrown, so onStop always
            // completes.
            ImageHelper.onBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing listeners and unregistering the layout listener stops keyboard callbacks into
        // this destroyed activity.
        softKeyboardListeners.clear();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        host.removeLifecycle(lifecycleListener);
        log.info(this + "onDestroy");
        if (mDlDetail != null && drawerListener != null) {
            mDlDetail.removeDrawerListener(drawerListener);
        }
    }

    @Override
    public SkeletonHost createHost() {
        return host;
    }

    @OnClick(R.id.merchant_ib_title_bar_menu_back)
    void onMenuBackClick() {
        // No page: nothing. One page: the button toggles the drawer. More pages: it acts as back.
        if (host.getScopeCount() == 0) {
            // no scope: nothing to do
        } else if (host.getScopeCount() == 1) {
            if (!isDrawerOpen()) {
                mDlDetail.openDrawer(Gravity.START);
            } else {
                mDlDetail.closeDrawer(Gravity.START);
            }
        } else {
            onBackPressed();
        }
    }

    boolean isDrawerOpen() {
        return mDlDetail.isDrawerOpen(Gravity.START);
    }

    boolean closeDrawerIfOpen() {
        if (isDrawerOpen()) {
            mDlDetail.closeDrawer(Gravity.START);
            return true;
        }
        return false;
    }

    @Override
    public void route(Request request, RouteResult result) {
        // Requests are ignored once finishing has begun or when no page class was resolved.
        if (isFinishing()) {
            return;
        }

        if (request.getPageClass() == null) {
            return;
        }

        if (ScopeController.class.isAssignableFrom(request.getPageClass())) {

            if (request.getExtras() != null) {
                // Missing mode reads as "", and only "clear_top" has a case; every other mode
                // falls through to a normal open.
                String mode = request.getExtras().getString("PAGE_LAUNCHER_MODE", "");
                switch (mode) {
                    case "clear_top":
                        // clear_top: if a page of this type is already on the host, addScopeType
                        // is called with its class and no new page is created; otherwise all pages
                        // are dismissed and a fresh one is opened.
                        if (host.hasScopeType(request.getPageClass())) {
                            host.addScopeType(request.getPageClass());
                            return;
                        }
                        host.dismissAll();
                        break;
                }
            }

            Bundle bundle = request.getExtras();
            //如果是WebPage 则需要把url放入bundle中
            if (request.getPageClass() != null && WebPage.class.isAssignableFrom(request.getPageClass())) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("url", request.getUrl());
            }
            openPage(request.getPageClass(), bundle);

        } else if (Activity.class.isAssignableFrom(request.getPageClass())) {
            Intent intent = new Intent(this, request.getPageClass());
            if (request.getExtras() != null) {
                intent.putExtras(request.getExtras());
            }
            startActivity(intent);
            // finishMain closes this activity after starting the target activity.
            if (request.getExtras() != null && request.getExtras().getBoolean("finishMain")) {
                finish();
            }
        }
    }

    protected void openPage(Class pageClass, Bundle bundle) {
        ScopeController page = ControllerFactory.createInstance(pageClass, bundle);
        // A missing bundle counts as resetRoot false.
        boolean resetRoot = bundle != null && bundle.getBoolean("resetRoot");
        if (page != null) {
            // While a dialog shows and resetRoot is false, the page goes to removeController;
            // otherwise it is added. A null page is skipped, but finishMain is still honoured
            // below.
            if (!resetRoot && host.isDialogShowing()) {
                host.removeController(page);
            } else {
                host.addController(page);
            }
        }

        if (bundle != null && bundle.getBoolean("finishMain")) {
            finish();
        }

    }

    void updateNavigationState() {
        // More than one page: back arrow and drawer locked closed. Otherwise: menu icon, and the
        // drawer is unlocked only once a shop is loaded; with no shop, the lock mode is left as it
        // was.
        if (host.getScopeCount() > 1) {
            mMenuBackButton.setImageResource(R.drawable.merchant_common_icon_back);
            mDlDetail.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mMenuBackButton.setImageResource(R.drawable.merchant_ic_common_sidebar_menu);
            MerchantRepo merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
            if (merchantRepo.getShop() != null) {
                mDlDetail.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    /**
     * Added to the host in onSkeletonReady and removed in onDestroy; onCreate and onResume both
     * refresh the navigation state.
     */
    IScopeLifecycle lifecycleListener = new IScopeLifecycle() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable ignored) {}
            }
        }

        @Override
        public void onCreate(ScopeOwner scope) {
            updateNavigationState();
        }

        @Override
        public void onStart(ScopeOwner scope) {

        }

        @Override
        public void onResume(ScopeOwner scope) {
            updateNavigationState();
            try {
                Log.d("PageTrace", "onResume: " + scope.getClass().getName());
                // The cast sits inside the try, so a scope that is not a ScopeController throws
                // ClassCastException, which is printed and skipped.
                MerchantEventTracker.registerScope(true, (ScopeController)scope);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPause(ScopeOwner scope) {
            try {
                MerchantEventTracker.registerScope(false, (ScopeController)scope);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStop(ScopeOwner scope) {

        }

        @Override
        public void onDestroy(ScopeOwner scope) {

        }
    };

}
