/*
 * Single activity that hosts the merchant page stack. initData builds a PageModel over the bound
 * container, attaches the title bar and dialog frame, and opens the orders page as the root. The
 * constructor registers this instance as a route handler, so route requests reach openRoute.
 * openRoute either pushes, replaces or clears pages in the stack, or starts another activity. The
 * title-bar button opens or closes the side drawer at the root and goes back on deeper pages.
 * updateBackIcon runs on every page resume to keep the icon and the drawer lock in step with the
 * stack depth. The monitor starts in initData and stops in onDestroy.
 */
package com.didi.soda.merchant.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.app.nova.foundation.util.FileUtil;
import com.didi.app.nova.foundation.util.LoggerFactory;
import com.didi.app.nova.skeleton.BaseActivity;
import com.didi.app.nova.skeleton.LifecycleArgs;
import com.didi.app.nova.skeleton.PageArgsFactory;
import com.didi.app.nova.skeleton.PageLifecycleListener;
import com.didi.app.nova.skeleton.PageModel;
import com.didi.app.nova.skeleton.PageModelFactory;
import com.didi.app.nova.skeleton.conductor.ChangeHandlerFrameLayout;
import com.didi.app.nova.skeleton.dialog.DialogFrameLayout;
import com.didi.nova.monitor.MonitorCenter;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.main.MainPresenter;
import com.didi.soda.merchant.bizs.main.MainView;
import com.didi.soda.merchant.component.navigation.NavigationComponent;
import com.didi.soda.merchant.monitor.MerchantMonitorCenter;
import com.didi.soda.merchant.monitor.MerchantStatusSource;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.support.ActivityHelper;
import com.didi.soda.merchant.widget.TitleBarWidget;
import com.didi.soda.router.Request;
import com.didi.soda.router.RouteHandler;
import com.didi.soda.router.RouteResult;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;
import com.didichuxing.swarm.launcher.util.ServiceLocator;

/**
 * <p>
 * desc: 主页面
 *
 * <p>
 * 这里主要承担3部分职责
 * <ol>
 * <li>包括了全局的 Title Bar，包括菜单按钮和标题文字</li>
 * <li>包含的子 Page 的生命周期</li>
 * <li>包含的全局的 Dialog</li>
 * </ol>
 */
@Route
public class MainActivity extends BaseActivity<MainPresenter, MainView> implements RouteHandler {

    private com.didi.sdk.logging.Logger log = LoggerFactory.getLogger("MainActivity");
    @BindView(R.id.merchant_fl_page_container) public ChangeHandlerFrameLayout mContainer;
    @BindView(R.id.merchant_title_layout) ViewGroup mTitleBar;
    @BindView(R.id.merchant_fl_navigation) FrameLayout mNavigation;
    @BindView(R.id.dialog_frame) DialogFrameLayout mDialogFrame;
    @BindView(R.id.merchant_dl_main_drawer) DrawerLayout mDlDetail;
    @BindView(R.id.merchant_ib_title_bar_menu_back) ImageButton mMenuBackButton;

    /**
     * Page stack model, not the Router class. It stays null until initData runs. onBackPressed
     * checks it for null, but every other method assumes it is already set.
     */
    private PageModel router;

    public MainActivity() {
        // Registers this instance for a scheme and for the "main" path, so matching route requests
        // are handed to openRoute.
        Router.registerScheme("di://router.com", this);
        Router.registerPath("main", this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityHelper.attach(this);
        initMonitor();

        // mContainer must already be bound here. The listener, title bar and dialog frame are
        // attached before dispatchMainPage opens the first page, so the first resume already
        // updates the icon.
        router = PageModelFactory.create(this, mContainer, savedInstanceState);
        router.addListener(resumeListener);
        router.attachTitleBar(new TitleBarWidget(mTitleBar));
        router.attachDialogFrame(mDialogFrame);

        // Routes to main/orders with resetRoot = true; openPage turns that into replaceRoot, so
        // the orders page becomes the only page.
        dispatchMainPage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        log.info(MainActivity.this + "#onConfigurationChanged: " + newConfig);
    }

    @Override
    protected MainView createView() {
        return new MainView(MainActivity.this);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.merchant_activity_main;
    }

    @Override
    protected void onInitializePage() {
        attachComponent(new NavigationComponent(mNavigation));
    }

    static final boolean isMonitorEnabled() {
        // Always true, so the enable control passed to the monitor center lets monitoring run.
        return true;
    }

    private void initMonitor() {
        // The enable check is passed as a lambda and is evaluated whenever the monitor center
        // asks, not once here.
        MerchantMonitorCenter.setEnableControl(() -> isMonitorEnabled());
        MerchantMonitorCenter.setDebugLogger(new MonitorCenter.DebugLoger() {
            @Override
            public void debug(String msg) {
                log.debug(msg);
            }

            @Override
            public void info(String msg) {
                log.info(msg);
            }

            @Override
            public void error(String msg, Throwable tr) {
                log.error(msg, tr);
            }
        });
        // The log folder is also passed as a lambda, so the directory is resolved each time the
        // monitor asks for it.
        MerchantMonitorCenter.getMonitor().start(new MerchantStatusSource(ServiceLocator.getService(Application.class)), () -> getLogFolderPath());
    }

    static final String getLogFolderPath() {
        // Resolves the "merchant/bm" directory for the Application found through ServiceLocator
        // and returns its absolute path.
        return FileUtil.getDir(ServiceLocator.getService(Application.class), "merchant/bm").getAbsolutePath();
    }

    private void dispatchMainPage() {
        log.info(MainActivity.this + "#dispatchPageByMerchant");
        Router.newRequest().path("main/orders").putBoolean("resetRoot", true).open();
    }

    /**
     * Back handling goes in three steps. An open drawer is only closed. At the root (stack size 1)
     * the task moves to the background instead of finishing the activity. Deeper, one page is
     * popped, so a stack of 3 becomes 2.
     */
    @Override
    public void onBackPressed() {
        if (!closeDrawerIfOpen() && null != router) {
            if (router.getStackSize() == 1) {
                moveTaskToBack(true);
            } else {
                router.popPage();
            }
        }
    }

    /**
     * Runs on each page resume, so the icon and drawer lock follow the stack depth after every
     * push or pop.
     */
    PageLifecycleListener resumeListener = new PageLifecycleListener() {
        @Override
        public void onResume(LifecycleArgs args) {
            updateBackIcon();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        MerchantRepo da = RepoManager.get(MerchantRepo.class);
        log.info(MainActivity.this + "going to background.");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assumes initData ran; router is dereferenced without a null check.
        router.removeListener(resumeListener);
        // Stops the monitor started in initMonitor.
        MerchantMonitorCenter.getMonitor().stop();
        log.info(MainActivity.this + "onDestroy");
    }

    @Override
    public PageModel createModel() {
        return router;
    }

    @OnClick(R.id.merchant_ib_title_bar_menu_back)
    void onMenuBackClick() {
        // An empty stack is ignored. At size 1 the button toggles the drawer. At size 2 or more it
        // acts as back, which on those pages only pops, because updateBackIcon keeps the drawer
        // locked closed there.
        if (router.getStackSize() == 0){
            return;
        }
        if (router.getStackSize() == 1) {
            if (!isDrawerOpen()) {
                mDlDetail.openDrawer(Gravity.START);
            } else {
                mDlDetail.closeDrawer(Gravity.START);
            }

        } else {
            onBackPressed();
        }
    }

    /**
     * DrawerLayout 是否打开
     */
    boolean isDrawerOpen() {
        return mDlDetail.isDrawerOpen(Gravity.START);
    }

    /**
     * 如果 DrawerLayout 是打开的,关闭
     */
    boolean closeDrawerIfOpen() {
        if (isDrawerOpen()) {
            mDlDetail.closeDrawer(Gravity.START);
            return true;
        }
        return false;
    }

    @Override
    public void openRoute(Request request, RouteResult response) {
        // Requests are dropped while finishing or when they have no target. Targets that are
        // neither LifecycleArgs nor Activity subclasses are also ignored.
        if (isFinishing()) {
            return;
        }

        if (null == request.getTarget()) {
            return;
        }

        if (LifecycleArgs.class.isAssignableFrom(request.getTarget())) {
            if (null != request.getExtras()) {
                // A missing launcher mode defaults to "", which goes to the default branch and
                // opens the page normally.
                switch (request.getExtras().getString("PAGE_LAUNCHER_MODE", "")) {
                    case "clear_top":
                        // In clear_top mode, if the page is already in the stack, the stack pops
                        // back to it and nothing new opens, so this request's extras are not
                        // delivered. Otherwise every page is cleared and the case falls through to
                        // break. openPage then finds no pages and calls replaceRoot.
                        if (router.containsPage(request.getTarget())) {
                            router.popTo(request.getTarget());
                            return;
                        } else {
                            router.clearPages();
                        }
                    default:
                        break;
                }

            }

            openPage(request.getTarget(), request.getExtras());
        } else if (Activity.class.isAssignableFrom(request.getTarget())) {
            Intent intent = new Intent(this, request.getTarget());
            if (null != request.getExtras()) {
                intent.putExtras(request.getExtras());
            }
            startActivity(intent);
            // With finishMain set, this activity finishes after starting the target activity.
            if (null != request.getExtras() && request.getExtras().getBoolean("finishMain")) {
                finish();
            }

        }
    }

    protected void openPage(Class pageClass, Bundle extras) {
        // If the factory returns null no page opens, but finishMain is still honored below.
        LifecycleArgs pageArgs = PageArgsFactory.create(pageClass, extras);
        boolean resetRoot = null != extras && extras.getBoolean("resetRoot");
        if (null != pageArgs) {
            // A page is pushed only when the stack is non-empty and resetRoot is not set. Example:
            // a stack of 2 with no resetRoot grows to 3; with resetRoot = true the stack becomes
            // just the new page.
            if (!resetRoot && router.hasPages()) {
                router.pushPage(pageArgs);
            } else {
                router.replaceRoot(pageArgs);
            }
        }
        if (null != extras && extras.getBoolean("finishMain")) {
            finish();
        }
    }

    /**
     * Above the root, the back icon shows and the drawer is locked closed. At the root, the menu
     * icon shows, but the drawer is unlocked only when MerchantRepo holds a shop; otherwise its
     * lock mode is left as it was.
     */
    void updateBackIcon() {
        if (router.getStackSize() > 1) {
            mMenuBackButton.setImageResource(R.drawable.merchant_common_icon_back);
            mDlDetail.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mMenuBackButton.setImageResource(R.drawable.merchant_ic_common_sidebar_menu);
            if (RepoManager.get(MerchantRepo.class).getShop() != null) {
                mDlDetail.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

}
