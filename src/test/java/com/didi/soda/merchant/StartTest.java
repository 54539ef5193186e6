/*
 * Starts the program as Robolectric runs it and checks what the manifest's Application sets up:
 * the listeners and their order, the Business handed to the location, push and user info services,
 * speech that a phone call holds back, the delegate's forwarding of later callbacks, a push link
 * to a local server, and log lines in the registered log directory. One link server serves the
 * whole class: it starts before the first test and stops after the last.
 */
package com.didi.soda.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.didi.app.nova.foundation.Business;
import com.didi.app.nova.foundation.application.AppInitializer;
import com.didi.app.nova.foundation.application.ApplicationDelegateImpl;
import com.didi.app.nova.foundation.application.ApplicationListener;
import com.didi.app.nova.foundation.application.BusinessFactory;
import com.didi.app.nova.foundation.location.ILocation;
import com.didi.app.nova.foundation.logging.LogConfig;
import com.didi.app.nova.foundation.logging.LoggerManager;
import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.service.ServiceManager;
import com.didi.app.nova.foundation.tts.VoicePlayer;
import com.didi.push.IPushManger;
import com.didi.one.login.store.LoginStore;
import com.didi.push.manager.PushHub;
import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.didi.tts.PlayData;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.swarm.launcher.toolkit.ServiceLocator;
import com.didichuxing.swarm.toolkit.UserInfoService;

import com.didi.push.DPushType;
import com.didi.push.PushHandler;
import com.didi.push.PushMessage;
import com.didi.soda.merchant.common.application.BusinessProvider;
import com.didi.soda.merchant.stub.PushLinkServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The program's start as Robolectric runs it: the Application named in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** A link server of this test's own (on a free port), apart from the shared stand-ins. */
    private static PushLinkServer link;

    @BeforeClass
    public static void startPushLink() throws Exception {
        // Binding port 0 lets the system pick a free port, and closing the socket at the end of
        // the try block frees that port before the link server binds it.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            link = new PushLinkServer(free.getLocalPort());
        }
        // The server starts only after its port is fixed, so the push test can read that port back
        // with getPort().
        link.start();
    }

    @AfterClass
    public static void stopPushLink() {
        link.stop();
    }

    @Test
    public void manifestApplicationRunsAppInitializerAndHandsTheBusinessToTheServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MerchantApplication);
        assertSame(app, ServiceLocator.getService(Application.class));
        assertSame(app, com.didichuxing.swarm.launcher.b.a.a(Application.class));
        // The recording listener must already have seen onCreate for this application, so the
        // start ran before the test body.
        assertTrue(RecordingListener.calls.contains(RecordingListener.key("onCreate", app)));

        // AppInitializer is the first of the app's own listeners (the lifecycle follows it).
        List<String> own = new ArrayList<>();
        // Services come back in registration order, so after the recording listeners are dropped
        // the first entry is the app's first listener.
        for (ApplicationListener l : ServiceLoader.getServices(ApplicationListener.class)) {
            if (!(l instanceof RecordingListener)) {
                own.add(l.getClass().getName());
            }
        }
        assertEquals(AppInitializer.class.getName(), own.get(0));
        // The lifecycle listener is checked only when a second listener of the app's own is
        // registered.
        if (own.size() > 1) {
            assertEquals("com.didi.soda.merchant.common.application.MerchantApplicationLifeCycle", own.get(1));
        }

        // The Business of the last registered factory (BusinessProvider once it is registered).
        BusinessFactory last = null;
        // Only the last factory is kept, since its Business is the one the services are expected
        // to hold.
        for (BusinessFactory f : ServiceLoader.getServices(BusinessFactory.class)) {
            last = f;
        }
        // A fresh Business from that factory gives the values to compare against what the services
        // were given.
        Business expected = last.createBusiness(app);
        ServiceManager services = ServiceManager.getInstance();
        assertNotNull(services.getService(ILocation.class));
        assertNotNull(services.getService(IPushManger.class));
        IPushManger.Builder push = PushHub.getInstance().getConfig();
        assertEquals(expected.getUser().getToken(), push.token);
        assertEquals(expected.getUser().getPhone(), push.phone);
        // The push config's pushIp must match the Business's user id.
        assertEquals(expected.getUserId(), push.pushIp);
        // The user info bundle carries the uid under "uid" and the login type as an int under
        // "role".
        Bundle user = ServiceLocator.getService(UserInfoService.class).getUserInfo();
        assertEquals(expected.getUser().getUid(), user.getString("uid"));
        assertEquals(expected.getLoginType(), user.getInt("role"));

        // The voice service speaks through TtsManager down to the engine.
        services.getService(VoicePlayer.class).play(new PlayData("new order 1001", PlayData.TtsPriority.HIGH_PRIORITY));
        // Speech runs off the test thread, so the test polls every 20 ms for up to 5 seconds
        // before asserting.
        long until = System.currentTimeMillis() + 5000;
        while (!SpeechSynthesizer.getSpoken().contains("new order 1001") && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertTrue(SpeechSynthesizer.getSpoken().contains("new order 1001"));
    }

    @Test
    public void aPhoneCallHoldsTheVoiceUntilItEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VoicePlayer voice = ServiceManager.getInstance().getService(VoicePlayer.class);
        StringBuilder longText = new StringBuilder("new order 1002");
        // Appending the 10-character ", 2 dishes" to the 14-character start 29 times gives 304
        // characters, long enough that its playback is still going when the call starts.
        while (longText.length() < 300) {
            longText.append(", 2 dishes");
        }
        String first = longText.toString();
        voice.play(new PlayData(first, PlayData.TtsPriority.HIGH_PRIORITY));
        waitUntilSpoken(first);

        // the manifest's receiver hears the phone state and follows the calls from then on
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Running the main looper delivers the broadcast to the receiver, which from then on
        // follows the call state.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        voice.play(new PlayData("new order 1003", PlayData.TtsPriority.HIGH_PRIORITY));
        // For the 304-character text this waits 3040 ms; the new text must stay unspoken for all
        // of that time while the phone rings.
        Thread.sleep(first.length() * 10L);
        assertFalse(SpeechSynthesizer.getSpoken().contains("new order 1003"));

        // Once the call state is idle again, the held text must be spoken within the usual wait.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        waitUntilSpoken("new order 1003");
    }

    @Test
    public void aSoundThatEndsWhileItStartsLetsTheNextTextBeSpoken() throws Exception {
        VoicePlayer voice = ServiceManager.getInstance().getService(VoicePlayer.class);
        // this machine's media player has nothing for the new order sound, so it ends in play()
        voice.play(new PlayData(R.raw.tts_new_order, PlayData.TtsPriority.HIGH_PRIORITY));
        // Speaking this text shows that a sound which ends inside play() does not block the queue
        // behind it.
        voice.play(new PlayData("new order 1004", PlayData.TtsPriority.HIGH_PRIORITY));
        waitUntilSpoken("new order 1004");
    }

    /**
     * The same 20 ms poll with a 5 second limit as the first test; it fails if the text never
     * appears.
     */
    private static void waitUntilSpoken(String text) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (!SpeechSynthesizer.getSpoken().contains(text) && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertTrue(SpeechSynthesizer.getSpoken().contains(text));
    }

    @Test
    public void delegateForwardsLaterCallbacksOnlyToTheListenersFoundInOnCreate() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationDelegateImpl delegate = new ApplicationDelegateImpl();
        // The recording is cleared so that only this delegate's callbacks are counted.
        RecordingListener.calls.clear();

        // Before its own onCreate the delegate has no listeners, so this callback records nothing.
        delegate.onLowMemory(app);
        assertTrue(RecordingListener.calls.isEmpty());

        delegate.onCreate(app);
        // A different Application is passed here, yet the expected entry pairs trim level 10 with
        // app, not with that new instance.
        delegate.onTrimMemory(new Application(), 10);
        // The third entry comes from the app's own onLowMemory, recorded after the delegate's
        // calls.
        app.onLowMemory();
        assertEquals(RecordingListener.key("onCreate", app), RecordingListener.calls.get(0));
        assertEquals(RecordingListener.key("onTrimMemory10", app), RecordingListener.calls.get(1));
        assertEquals(RecordingListener.key("onLowMemory", app), RecordingListener.calls.get(2));
    }

    @Test
    public void pushServiceJoinsTheLinkAndHandsATopicsMessageToItsHandler() throws Exception {
        // a signed-in merchant (the ticket and phone that the sign-in keeps) and the app's Business
        // naming this test's link server, handed to the services as AuthenticationService does on
        // sign-in; then the manual reconnect
        Application app = RuntimeEnvironment.getApplication();
        // The sign-in store keys "Token" and "phone" hold the values that the created Business
        // reads as its user.
        LoginStore.getInstance().putString(app, "Token", "ticket-1");
        LoginStore.getInstance().putString(app, "phone", "13800000000");
        Business signedIn = new BusinessProvider().createBusiness(app);
        // The user id carries the loopback address and the uid carries this test's link port, so
        // the dispatched Business names the local link server.
        signedIn.setUserId("127.0.0.1");
        signedIn.setUid(String.valueOf(link.getPort()));
        ServiceManager.getInstance().dispatchBusiness(app, signedIn);
        ServiceManager.getInstance().getService(IPushManger.class).reconnect();
        // The reconnect must open a link to the server within 5 seconds.
        assertTrue(link.awaitLink(5000));
        // The queue takes the handler's bodies from the push thread; add throws once four bodies
        // are waiting.
        final BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        ServiceManager.getInstance().getService(IPushManger.class).registerListener(new PushHandler() {
            @Override
            public void pushBody(PushMessage body) {
                bodies.add(new String(body.getBody(), StandardCharsets.UTF_8));
            }

            @Override
            public DPushType pushType() {
                return DPushType.TENCENT_PUSH;
            }

            @Override
            public String topic() {
                return "100";
            }
        });

        // A return above zero means the server sent the body on topic 100 to at least one link.
        assertTrue(0 < link.deliver(100, "{\"orderId\":\"1001\"}"));
        // The body arrives as UTF-8 bytes and must come back unchanged within 5 seconds.
        assertEquals("{\"orderId\":\"1001\"}", bodies.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void loggersWriteToTheLogFileOfTheRegisteredLogConfig() throws Exception {
        // the device's shared storage, where MerchantStorage keeps its logs
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The registered config must be the merchant storage class, whose log directory is read
        // below.
        LogConfig config = LoggerManager.getConfig();
        assertEquals("com.didi.soda.merchant.common.support.MerchantStorage", config.getClass().getName());

        LoggerProvider.getLogger("Order").info("order %s accepted", "1001");

        StringBuilder logs = new StringBuilder();
        // listFiles returns null when the directory is missing; that case reads as no logs, so the
        // assertion fails with an empty message.
        File[] files = config.getLogDir().listFiles();
        for (File f : files == null ? new File[0] : files) {
            logs.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        // The "%s" is filled with the order id, and the line is expected to carry the "d-Order"
        // tag after the message.
        assertTrue(logs.toString(), logs.toString().contains("order 1001 accepted|d-Order|"));
    }
}
