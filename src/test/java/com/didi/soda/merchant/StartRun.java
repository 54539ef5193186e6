/*
 * Walks the app's start-up screen by screen under Robolectric with native graphics. It first
 * reports which Application, listeners, business factories and services are present, waits briefly
 * for the push link, grants the requested permissions and builds the launcher activity. Each
 * screen is laid out at a fixed size, its visible texts are printed and a PNG is written. On the
 * sign-in screen FromStart signs in, then the next started activity is taken. The walk ends when
 * none is started, a class is missing, an intent has no component or the screen cap is reached.
 */
package com.didi.soda.merchant;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.didi.app.nova.foundation.application.ApplicationListener;
import com.didi.app.nova.foundation.application.BusinessFactory;
import com.didi.app.nova.foundation.service.ServiceManager;
import com.didi.soda.merchant.stub.LocalServers;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.swarm.launcher.toolkit.ServiceLocator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does, under Robolectric: the stand-in servers (stubs/, when present),
 * then the Application named in the manifest (Robolectric creates it before the test method),
 * then the launcher activity and every activity it starts in turn. It prints each screen reached
 * (its visible texts) and writes a PNG of it to target/start/. It plays the host's part only: it
 * grants the permissions the manifest asks for, as a user would, and lets time pass.
 * Run: mvn -B test -Dtest=StartRun (left out of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    /**
     * Caps the walk so that activities which keep starting others cannot keep it running.
     */
    private static final int MAX_SCREENS = 6;
    /**
     * The window size in pixels at which each screen is measured, laid out and drawn.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    @BeforeClass
    public static void startServers() {
        // a device with shared storage mounted (where the app keeps its logs)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the stand-in servers (stubs/) and the "local" environment that points the app at them
        LocalServers.start();
        // These system properties are read after LocalServers.start(); any that are unset print as
        // null.
        System.out.println("[start] stand-in servers: merchant API " + System.getProperty("merchant.api.url")
                + ", passport " + System.getProperty("merchant.passport.url")
                + ", push link port " + System.getProperty("merchant.push.port")
                + ", environment " + System.getProperty("merchant.env"));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] Application.onCreate done: " + app.getClass().getName());
        // Prints true only when the service locator holds this very Application instance.
        System.out.println("[start] ServiceLocator Application: " + (ServiceLocator.getService(Application.class) == app));
        for (ApplicationListener l : ServiceLoader.getServices(ApplicationListener.class)) {
            System.out.println("[start] ApplicationListener (in order): " + l.getClass().getName()
                    + (l instanceof RecordingListener ? " (test scope)" : ""));
        }
        for (BusinessFactory f : ServiceLoader.getServices(BusinessFactory.class)) {
            System.out.println("[start] BusinessFactory (last one is used): " + f.getClass().getName());
        }
        // Each service is looked up by class name, so a class missing from the classpath throws
        // ClassNotFoundException and fails the test.
        for (String service : new String[]{"com.didi.app.nova.foundation.tts.VoicePlayer",
                "com.didi.app.nova.foundation.location.ILocation", "com.didi.push.IPushManger"}) {
            Object impl = ServiceManager.getInstance().getService(Class.forName(service));
            System.out.println("[start] service " + service + ": " + (impl == null ? "none" : impl.getClass().getName()));
        }

        com.didi.push.IPushManger push = ServiceManager.getInstance().getService(com.didi.push.IPushManger.class);
        // Polls up to 40 times at 50 ms, about 2 s, for the push link; with no push service it
        // moves straight on.
        for (int i = 0; i < 40 && push != null && !push.isConnected(); i++) {
            Thread.sleep(50);
        }
        System.out.println("[start] push link connected: " + (push != null && push.isConnected()));

        ShadowApplication shadowApp = Shadows.shadowOf(app);
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        // requestedPermissions is null when the manifest asks for none.
        if (permissions != null) {
            shadowApp.grantPermissions(permissions);
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            System.out.println("[start] no launcher activity in the manifest");
            return;
        }
        // If several launcher activities match, the first one resolved is used.
        String launcher = launchers.get(0).activityInfo.name;
        Intent next = new Intent(launch).setClassName(app, launcher);
        File out = new File("target/start");
        out.mkdirs();
        List<ActivityController<?>> open = new ArrayList<>();
        // Screens are numbered from 1; the loop ends when no next intent remains or after
        // MAX_SCREENS, whichever comes first.
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            String name = next.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] screen " + screen + ": " + name + " is not in the build yet; the start stops here");
                return;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
            open.add(controller);
            // Lets three seconds of looper time pass so that delayed start-up work on the screen
            // runs before it is captured.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Activity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            // The decor view is measured and laid out at exactly 480 by 800, so the text walk and
            // the drawing both see a sized view tree.
            root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, WIDTH, HEIGHT);
            List<String> texts = FromStart.texts(root);
            // Name example: a second screen of class Foo is written as screen-2-Foo.png.
            File png = new File(out, "screen-" + screen + "-" + cls.getSimpleName() + ".png");
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream o = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("[start] screen " + screen + ": " + name + (activity.isFinishing() ? " (finishing)" : "")
                    + " texts=" + texts + " png=" + png.getPath());
            if (activity instanceof com.didi.one.login.fullpagedriver.FullPage4DriverLoginActivity) {
                // The phone comes from the start.phone system property, with a fixed default
                // number.
                String phone = System.getProperty("start.phone", "13800138000");
                System.out.println("[start] sign-in: phone " + phone + ", the code that the passport stand-in sent");
                FromStart.signInOnScreen(activity, phone);
                // the home screen starts once the shop list has come back, which may be a moment later
                FromStart.waitUntil(() -> shadowApp.peekNextStartedActivity() != null);
            }
            next = shadowApp.getNextStartedActivity();
            if (next == null) {
                System.out.println("[start] no further activity started after screen " + screen);
            }
            // An intent without a component gives no class name to build, so the walk stops here.
            if (next != null && next.getComponent() == null) {
                System.out.println("[start] next intent has no component: " + next);
                next = null;
            }
        }
        // A last second of looper time lets work queued by the final screen run before the test
        // ends.
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
