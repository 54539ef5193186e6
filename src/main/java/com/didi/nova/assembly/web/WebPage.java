/*
 * Hosts a hybrid web page inside a ScopeController. It reads a WebConfig from the page arguments,
 * configures a PageWebView, loads the URL when the network is available, and switches to an error
 * panel on failure. The web view reports page start, finish and errors back through
 * WebPageStateListener, and these calls drive the title bar and the error panel. File uploads run
 * as a chain: the view asks for a file, a popup menu offers camera or gallery, a permission
 * request may come in between, and the activity result goes to the stored ValueCallback, which is
 * then cleared.
 */
package com.didi.nova.assembly.web;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.title.IconAttr;
import com.didi.app.nova.skeleton.title.TitleAttr;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.nova.assembly.popup.PopupHelper;
import com.didi.nova.assembly.popup.menulist.MenuListPresenter;
import com.didi.nova.assembly.web.config.WebConfig;
import com.didi.nova.assembly.web.tools.ScreenOrientationMonitor;
import com.didi.nova.assembly.web.tools.UrlUtil;
import com.didi.nova.assembly.web.urloverride.UrlOverrider;
import com.didi.nova.assembly.web.widgets.PageWebView;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.router.Router;
import com.didi.sofa.utils.NetworkUtil;
import com.didi.sofa.utils.ToastUtil;
import com.didichuxing.foundation.spi.ServiceManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class WebPage extends ScopeController implements PageWebView.FileChooserListener, PageWebView.WebPageStateListener {

    /**
     * Inflated layout root, which is also the anchor the upload popup menu attaches to.
     */
    private FrameLayout rootView;

    @BindView(R.id.nova_web_view) PageWebView mWebView;
    @BindView(R.id.nova_web_error_layout) LinearLayout mErrorLayout;
    @BindView(R.id.nova_web_error_text) TextView mErrorView;

    private PopupComponent popupComponent;

    private WebConfig webConfig;

    /**
     * Pending upload callbacks from the web view, one in single-Uri form and one in Uri-array
     * form. Each is answered once and then set to null.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbackArray;
    /**
     * A fixed file in the external cache that every camera capture writes into.
     */
    private File photoFile;

    /**
     * Permission request codes, matched in onRequestPermissionsResult. The activity-result codes
     * for gallery (1005) and camera (1006) are written inline.
     */
    private static int CAMERA_REQUEST_CODE = 1000;
    private static int STORAGE_REQUEST_CODE = 2000;
    private Logger2 logger = LoggerProvider.getLogger("WebPage");
    private ScreenOrientationMonitor orientationMonitor;


    @Override public void onInitialize() {
        super.onInitialize();
        // A full WebConfig in the arguments takes precedence; otherwise a default config is built
        // around a bare "url" argument.
        webConfig = getArgs().getParcelable("WebPage.Key.WebConfig");
        if (webConfig == null) {
            webConfig = new WebConfig();
            webConfig.url = getArgs().getString("url");
        }
        // Without a URL there is nothing to show, so the page closes at once.
        if (webConfig.url == null) {
            finish();
        }
    }

    @Override public View onInflateView(LayoutInflater inflater, ViewGroup container) {
        rootView = (FrameLayout) inflater.inflate(R.layout.nova_web_page_hybrid, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void setupComponents(View rootView) {
        popupComponent = createPopupComponent();
        addComponent(popupComponent);
    }

    @Override public void onCreate(View rootView) {
        super.onCreate(rootView);
        setupWebView();
        // The orientation monitor needs an Activity, so the base context must be one. The monitor
        // is stopped in onDestroy.
        orientationMonitor = new ScreenOrientationMonitor((Activity) getBaseContext());
        orientationMonitor.start();
        loadUrl(webConfig.url);
        // Tapping the error panel reloads the URL currently stored in the config.
        mErrorLayout.setOnClickListener(reloadClickListener);
    }

    /**
     * Subclass hook: a non-null result replaces the configured user agent in setupWebView.
     */
    protected String getExtraConfig() {
        return null;
    }

    /**
     * Subclass hook: returning true forces cache clearing even when the config does not ask for
     * it.
     */
    protected boolean isExtraFlagEnabled() {
        return false;
    }

    private void setupWebView() {
        photoFile = new File(getExternalCacheDir(), "web_temp.jpg");
        // Example: a null extra config keeps webConfig.userAgent, and any non-null string replaces
        // it.
        webConfig.userAgent = getExtraConfig() != null ? getExtraConfig() : webConfig.userAgent;
        webConfig.clearCache = webConfig.clearCache || isExtraFlagEnabled();
        mWebView.setWebViewSetting(webConfig);
        // Every UrlOverrider implementation that ServiceManager finds is attached, in the order
        // the loader returns them.
        for (UrlOverrider overrider : ServiceManager.load(UrlOverrider.class)) {
            mWebView.addUrlOverrider(overrider);
        }
        mWebView.setWebPageStateListener(this);
        mWebView.setFileChooserListener(this);
    }

    /**
     * Empty input is ignored, which keeps the previous URL. Otherwise the new URL is stored, so
     * later reloads from the error panel use it.
     */
    public void reloadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            webConfig.url = url;
            loadUrl(webConfig.url);
        }
    }

    private void loadUrl(String url) {
        // When offline, the connection-failure panel is shown and the web view is not touched.
        if (NetworkUtil.isNetworkAvailable(this)) {
            try {
                showErrorLayout(false, 0);
                // UrlUtil merges the config extras into the URL. Any exception while building or
                // loading shows the bad-URL panel instead.
                url = UrlUtil.buildUrl(url, webConfig.extras);
                // Loading is skipped when the scope is inactive or the view has already been
                // destroyed, even though the error panel has already been hidden.
                if (getScopeContext() != null && getScopeContext().getState().isActive() && mWebView != null) {
                    mWebView.loadUrl(url);
                }
            } catch (Exception e) {
                showErrorLayout(true, WebViewClient.ERROR_BAD_URL);
            }
        } else {
            showErrorLayout(true, WebViewClient.ERROR_CONNECT);
        }
    }

    private void showErrorLayout(boolean error, int errorCode) {
        // The views are null before binding, and mWebView is nulled in onDestroy, so the call does
        // nothing at those times.
        if (mErrorLayout == null || mWebView == null || mErrorView == null) {
            return;
        }

        if (error) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            getTitleBar().setTitle(new TitleAttr.Builder("加载失败").build());
            // Only the bad-URL code, the connection-type codes (connect, proxy authentication,
            // host lookup) and the timeout code set a message. Every other code leaves the error
            // view's existing text as it is.
            switch (errorCode) {

                case WebViewClient.ERROR_AUTHENTICATION:
                    break;
                case WebViewClient.ERROR_BAD_URL:
                    mErrorView.setText(R.string.nova_web_error_badurl);
                    break;
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                case WebViewClient.ERROR_HOST_LOOKUP:
                    mErrorView.setText(R.string.nova_web_error_connectfail);
                    break;
                case WebViewClient.ERROR_FILE:
                    break;
                case WebViewClient.ERROR_FILE_NOT_FOUND:
                    break;
                case WebViewClient.ERROR_IO:
                    break;
                case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                    break;
                case WebViewClient.ERROR_REDIRECT_LOOP:
                    break;
                case WebViewClient.ERROR_TIMEOUT:
                    mErrorView.setText(R.string.nova_web_error_timeout);
                    break;
                case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                    break;
                case WebViewClient.ERROR_UNKNOWN:
                    break;
                case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                    break;
                case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                    break;
                default:
                    break;
            }
        } else {
            mErrorLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    //-------------------------------------------------------------------------------------------
    // interface WebPageStateListener
    //-------------------------------------------------------------------------------------------
    @Override
    public boolean onInterceptedToNative(final String url) {
        logger.info("InterceptedToNative : " + url);
        // Returns true when the router resolves a native target for the URL, with http
        // compatibility turned off.
        return Router.request().path(url).httpCompat(false).open().getTarget() != null;
    }

    @Override
    public void onWebPageStarted(WebView view, String url, Bitmap favicon) {
        logger.info("onWebPageStarted");
        // A configured title is shown while the page loads; onWebPageFinished then resets it.
        if (!TextUtils.isEmpty(webConfig.title)) {
            getTitleBar().setTitle(new TitleAttr.Builder(webConfig.title).build());
        }
    }

    @Override
    public void onWebPageFinished(WebView view, String url) {
        logger.info("onWebPageFinished : title = " + view.getTitle());
        IconAttr leftAttr = null;
        // Once the view has history, a close icon lets the user leave the whole page in one tap.
        // With no history, the left slot is cleared with null.
        if (mWebView.canGoBack()) {
            leftAttr = new IconAttr.Builder(R.drawable.nova_assembly_web_close)
                    .click(closeClickListener).build();
        }
        getTitleBar().setLeft(leftAttr);
        // The title is blanked first, so an old title cannot stay. It is refilled only when the
        // config shows a title bar and the page title does not look like a URL.
        getTitleBar().setTitle(new TitleAttr.Builder("").build());
        try {
            if (webConfig.showTitleBar && !TextUtils.isEmpty(view.getTitle())) {
                String webPageTitle = view.getTitle();
                if (!(webPageTitle.contains("http") ||
                        webPageTitle.contains("https") ||
                        webPageTitle.contains(".com") ||
                        webPageTitle.contains("/")) && url.contains("http")) {
                    getTitleBar().setTitle(new TitleAttr.Builder(webPageTitle).build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWebPageReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        logger.info("onWebPageReceivedError");
        // Errors for empty failing URLs, or for URLs without "http" such as custom schemes, are
        // ignored, so they do not replace the page with the error panel.
        if (TextUtils.isEmpty(failingUrl) || !failingUrl.contains("http")) {
            return;
        }
        showErrorLayout(true, errorCode);
    }

    //-------------------------------------------------------------------------------------------
    // interface FileChooserListener
    //-------------------------------------------------------------------------------------------
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        logger.info("openFileChooser");
        // Stored until the activity result or a cancel delivers a value.
        fileCallback = uploadFile;
        popupComponent.expand();
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback) {
        logger.info("onShowFileChooser");
        fileCallbackArray = filePathCallback;
        popupComponent.expand();
    }

    private PopupComponent createPopupComponent() {
        // The menu lists the camera entry first and the gallery entry second. A tap checks the
        // matching permission, then either requests it or opens the picker at once.
        return PopupHelper.createMenuList(rootView, new MenuListPresenter<String>() {
            @Override
            public String assignItemContent(String content) {
                return content;
            }

            @Override
            public void onItemClick(String content) {
                // Any entry other than the camera text takes the gallery path.
                if (content.equals("拍照")) {
                    if (ActivityCompat.checkSelfPermission(WebPage.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The camera request also asks for WRITE_SETTINGS, but
                        // onRequestPermissionsResult checks only the first result, which is
                        // CAMERA.
                        ActivityCompat.requestPermissions((Activity) getBaseContext(),
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS}, CAMERA_REQUEST_CODE);
                    } else {
                        openCamera();
                    }
                } else {
                    if (ActivityCompat.checkSelfPermission(WebPage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) getBaseContext(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
                    } else {
                        openGallery();
                    }
                }
            }

            @Override
            public List<String> assignMenuListData() {
                return Arrays.asList("拍照", "从相册上传");
            }

            @Override
            public String bottomBtnText() {
                return "取消";
            }

            @Override
            public void onCancel() {
                // Cancelling answers the web view with null, so its pending chooser is released,
                // and then hides the menu.
                WebPage.this.clearFileCallbacks();
                getLogicView().dismiss(true);
            }
        });
    }

    /**
     * Delivers null to any pending callbacks and drops them. Called on cancel, on denied
     * permissions and when no picker app is found.
     */
    private void clearFileCallbacks() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = null;
        }
    }

    private void openGallery() {
        try {
            Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            // If no app can handle the intent, the pending callbacks are released and a toast is
            // shown.
            if (galleryIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(galleryIntent, 1005);
            } else {
                clearFileCallbacks();
                ToastUtil.showToast(getBaseContext(), "can not find target page");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The output URI must be set before launch, because the camera app writes the picture
            // straight into photoFile.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri(cameraIntent, photoFile));
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(cameraIntent, 1006);
            } else {
                clearFileCallbacks();
                ToastUtil.showToast(getBaseContext(), "can not find target page");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri getPhotoUri(Intent intent, File file){
        Uri fileUri;
        // Up to M a plain file URI is used. Newer versions get a content URI from WebFileProvider
        // under the authority packageName + ".web.fileprovider", which must match the provider
        // declared for the app.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            fileUri = Uri.fromFile(file);
        } else {
            fileUri = WebFileProvider.getUriForFile(getBaseContext(), getBaseContext().getPackageName() + ".web.fileprovider", file);
            List<ResolveInfo> resInfoList = getBaseContext()
                    .getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Every activity that can handle the capture intent gets read and write access to the
            // content URI; without that grant it could not open the app's file.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getBaseContext().grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        return fileUri;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Only the first grant result decides. An empty result array counts as denied and
            // releases the pending callbacks.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                clearFileCallbacks();
            }
        } else if (requestCode == STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                clearFileCallbacks();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 1005 is the gallery and 1006 is the camera; other codes are ignored. A pending
        // array callback takes priority over the single one.
        if (requestCode == 1005 || requestCode == 1006) {
            if (fileCallbackArray != null) {
                handleMultiFileResult(requestCode, resultCode, data);
            } else {
                handleSingleFileResult(requestCode, resultCode, data);
            }
        }
    }

    private void handleSingleFileResult(int requestCode, int resultCode, Intent data) {
        if (fileCallback != null) {
            Uri resultUri = null;

            // A cancelled or failed result leaves resultUri null, which still answers and clears
            // the callback.
            if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
                String url = data.getDataString();
                if (url != null) {
                    resultUri = Uri.parse(url);
                }
            }

            // Camera results are reported as a file URI for photoFile on every Android version.
            if (requestCode == 1006 && resultCode == Activity.RESULT_OK && photoFile != null) {
                resultUri = Uri.fromFile(photoFile);
            }

            fileCallback.onReceiveValue(resultUri);
            fileCallback = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleMultiFileResult(int requestCode, int resultCode, Intent data) {
        if (fileCallbackArray != null) {
            Uri[] resultUris = null;

            if (requestCode == 1005 && resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // When several items are picked they arrive as clip data. If the intent also
                // carries a data string, that single URI replaces the clip list.
                if (clipData != null) {
                    resultUris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        resultUris[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    resultUris = new Uri[]{Uri.parse(dataString)};
                }
            }

            if (requestCode == 1006 && resultCode == Activity.RESULT_OK && photoFile != null) {
                resultUris = new Uri[]{Uri.fromFile(photoFile)};
            }

            // Null is passed on cancel or failure, so the web view stops waiting.
            fileCallbackArray.onReceiveValue(resultUris);
            fileCallbackArray = null;
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reloadUrl(webConfig.url);
        }
    };

    public boolean goBack() {
        // The error panel is hidden first, so the page reached by going back is visible. With no
        // history the whole page is finished and false is returned.
        showErrorLayout(false, 0);
        boolean canGoBack = mWebView.tryGoBack();
        if (!canGoBack) {
            finish();
        }
        return canGoBack;
    }

    @Override
    public boolean onHandleBack() {
        // Without history this returns false and never calls goBack, so the page is not finished
        // here and the back press is left to the caller.
        return mWebView.canGoBack() && goBack();
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent before destroy and then nulled. The null checks in
        // showErrorLayout and loadUrl rely on that.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        if (orientationMonitor != null) {
            orientationMonitor.stop();
        }
        super.onDestroy();
    }
}
