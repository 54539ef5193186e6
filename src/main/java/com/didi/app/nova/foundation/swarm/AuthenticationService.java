/*
 * Turns app-wide sign-in and sign-out broadcasts into the swarm toolkit's authentication monitor
 * contract. The constructor registers one receiver on the Application for both actions. A sign-in
 * hands the business to the service manager's dispatch. A sign-out resets push and notifies the
 * registered listeners with an event whose flag depends on whether the intent carried a non-empty
 * token. isAuthenticated does not use the broadcasts; it reads the business's current user each
 * time it is called.
 */
package com.didi.app.nova.foundation.swarm;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.didi.app.nova.foundation.Business;
import com.didi.hotpatch.Hack;
import com.didichuxing.swarm.toolkit.AuthenticationChangeEvent;

import java.util.Vector;

class AuthenticationService
        implements
        com.didichuxing.swarm.toolkit.AuthenticationMonitor {

    private static final com.didi.sdk.logging.Logger logger = com.didi.sdk.logging.LoggerFactory.getLogger("AuthenticationService");
    /**
     * Vector synchronizes each add and toArray call on its own, so a listener added while an event
     * is being dispatched does not corrupt the list.
     */
    private final Vector<com.didichuxing.swarm.toolkit.OnAuthenticationStateChangeListener> listeners = new Vector<com.didichuxing.swarm.toolkit.OnAuthenticationStateChangeListener>();
    private Business business;

    public AuthenticationService(final Application application, final Business business) {

        this.business = business;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Business.SIGN_IN_ACTION);
        intentFilter.addAction(Business.SIGN_OUT_ACTION);
        // The anonymous receiver captures the constructor's application parameter and reads the
        // outer business field through AuthenticationService.this.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            {
                // Hot-patch instrumentation reference; never executed.
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onReceive(final Context context, final Intent intent) {

                logger.debug("intent: " + intent);
                if (intent == null) {

                    return;
                }
                String action = intent.getAction();
                // Comparing from the constant side means a null action makes both flags false, so
                // the intent is ignored.
                boolean isSignIn = Business.SIGN_IN_ACTION.equals(action);
                boolean isSignOut = Business.SIGN_OUT_ACTION.equals(action);
                if (isSignIn) {

                    // Sign-in goes only to the service manager; listeners hear nothing from this
                    // branch.
                    com.didi.app.nova.foundation.service.ServiceManager.getInstance().dispatchBusiness(application.getApplicationContext(), AuthenticationService.this.business);
                    return;
                }
                if (isSignOut) {
                    String token = intent.getStringExtra(Business.TOKEN_KEY);
                    String authenticationRequestId = intent.getStringExtra(Business.EXTRA_AUTHENTICATION_REQUEST_ID);
                    // A token of "abc" gives an authenticated value of true, while a null or ""
                    // token gives false.
                    boolean authenticated = ! TextUtils.isEmpty(token);
                    Log.d("nate", "logout onReceive: ");
                    com.didi.push.manager.PushHub.getInstance().resetPush();
                    dispatchAuthenticationChange(
                            new AuthenticationChangeEvent(AuthenticationService.this, authenticated));
                    return;
                }
            }
        };
        // The overload that takes flags is used from API 33 on, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(receiver, intentFilter);
        }
        // Hot-patch instrumentation reference; never executed.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public boolean isAuthenticated() {

        // A null user counts as not authenticated; getUser is called a second time for the actual
        // check.
        return business.getUser() != null ? business.getUser().isAuthenticated() : false;
    }

    @Override
    public void addOnAuthenticationStateChangeListener(final com.didichuxing.swarm.toolkit.OnAuthenticationStateChangeListener listener) {

        // Duplicates are not filtered, so a listener added twice is notified twice per event.
        listeners.add(listener);
    }

    private void dispatchAuthenticationChange(AuthenticationChangeEvent event) {

        if (listeners.isEmpty() == false) {
            // Dispatch iterates over a snapshot, so listeners added during dispatch cause no
            // ConcurrentModificationException and only hear the next event; order follows
            // insertion.
            com.didichuxing.swarm.toolkit.OnAuthenticationStateChangeListener[] arrayAuthenticationChangeListener = listeners.toArray(new com.didichuxing.swarm.toolkit.OnAuthenticationStateChangeListener[listeners.size()]);
            for (com.didichuxing.swarm.toolkit.OnAuthenticationStateChangeListener listener : arrayAuthenticationChangeListener) {
                listener.onAuthenticationStateChanged(event);
            }
        }
    }
}
