/*
 * Event hub for RPC errors, status flags and settings state. Each kind has a processor observed on
 * the Android main thread, with this repo as its only subscriber, plus a list of predicate
 * handlers. Each emission is offered to the handlers, newest first, until one returns true. Errors
 * go through a PublishProcessor and keep no current value, while status and settings use
 * BehaviorProcessors seeded in onCreate so that the setters and getters can read their latest
 * value. add*Handler returns a TaskHandle that unregisters the handler and can be tied to a page
 * scope.
 */
package com.didi.soda.merchant.common.repo;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.repo.RepoCallback;
import com.didi.app.nova.skeleton.repo.Subscription;
import com.didi.app.nova.skeleton.tools.TaskHandle;
import com.didi.soda.merchant.common.model.StatusInfo;
import com.didi.soda.merchant.common.support.ErrorLogConsumer;
import com.didi.soda.merchant.common.support.Predicate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ErrorRepo extends Repo {

    private FlowableProcessor<ErrorDataWrapper> errorSubject;
    private BehaviorProcessor<ErrorDataWrapper> statusSubject;
    private BehaviorProcessor<ErrorDataWrapper> settingsSubject;

    private List<Predicate<StatusInfo>> errorHandlers;
    private List<Predicate<StatusInfo>> statusHandlers;
    private List<Predicate<StatusInfo>> settingsHandlers;

    private final static String SETTINGS_WIFI_STATUS = "wifi_status_key";
    private final static String SETTINGS_NOTIFICATION_STATUS = "notification_status_key";
    /**
     * Written by countDisabledSettings on each settings change; getDisabledCount returns 0 until
     * the first change.
     */
    private int disabledCount;

    /**
     * On/off per setting key; both keys start at false.
     */
    private LinkedHashMap<String, Boolean> settingsMap;

    /**
     * getNothing throws, so getValue, setValue and subscribe all throw
     * UnsupportedOperationException; state reaches callers only through the handlers and getters.
     */
    @Deprecated
    @Override
    public Object getValue() {
        return getNothing();
    }

    @Deprecated
    @Override
    public void setValue(Object t) {
        setNothing((Void) t);
    }

    @Deprecated
    public Void getNothing() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public Subscription subscribe(PageScope scope, RepoCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public void setNothing(Void data) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        errorSubject = PublishProcessor.create();
        statusSubject = BehaviorProcessor.create();
        settingsSubject = BehaviorProcessor.create();
        errorHandlers = new LinkedList<>();
        statusHandlers = new LinkedList<>();
        settingsHandlers = new LinkedList<>();
        settingsMap = new LinkedHashMap<String, Boolean>() {
            {
                put(SETTINGS_WIFI_STATUS, false);
                put(SETTINGS_NOTIFICATION_STATUS, false);
            }
        };
        // Because of observeOn, dispatch happens later on the main thread, not inside the onNext
        // call.
        errorSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onErrorChanged, new ErrorLogConsumer());
        statusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStatusChanged, new ErrorLogConsumer());
        settingsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSettingsChanged, new ErrorLogConsumer());

        // Seeding gives getValue a non-null value before any setter runs; 17 is 1 | 16, the masks
        // that the wifi and notification setters use, seeded with code 0.
        statusSubject.onNext(new ErrorDataWrapper(buildOkStatus(17)));
        settingsSubject.onNext(new ErrorDataWrapper(buildOkStatus(256)));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Handlers are dropped before the processors complete, so any emission still waiting for
        // the main thread reaches no handler.
        errorHandlers.clear();
        statusHandlers.clear();
        settingsHandlers.clear();
        settingsMap.clear();
        statusSubject.onComplete();
        settingsSubject.onComplete();
        errorSubject.onComplete();
    }


    public void reportRpcError(SFRpcException ex) {
        ErrorDataWrapper wrapper = new ErrorDataWrapper(buildRpcError(ex));
        // Nothing is retained: if no handler returns true, the error is gone and handlers added
        // later never see it.
        errorSubject.onNext(wrapper);
    }

    public void setWifiEnabled(boolean enabled) {
        // Requires onCreate to have run; a set bit 0x1 in getCount is read as wifi disabled.
        int status = statusSubject.getValue().data.getCount();
        boolean alreadySet = ((status & 1) == 0);
        // Publishes only on a change: with getCount 0x10, setWifiEnabled(false) finds bit 0x1
        // clear (alreadySet true), computes 0x11 and publishes it with mask 1; a repeat call finds
        // alreadySet false and returns.
        if (alreadySet != enabled) {
            status = enabled ? status & ~1 : status | 1;
            statusSubject.onNext(new ErrorDataWrapper(buildError(1, status)));
        }
    }

    public boolean isWifiEnabled() {
        return (statusSubject.getValue().data.getCount() & 1) == 0;
    }

    public void setNotificationEnabled(boolean enabled) {
        int status = statusSubject.getValue().data.getCount();
        // Unlike the wifi setter, this publishes on every call; for example, 0x01 with enabled
        // false becomes 0x11 and is published with mask 16.
        status = enabled ? status & ~0x10 : status | 0x10;
        statusSubject.onNext(new ErrorDataWrapper(buildError(16, status)));
    }

    public boolean isNotificationEnabled() {
        return (statusSubject.getValue().data.getCount() & 0x10) == 0;
    }

    public void setWifiStatus(boolean isSetOn) {
        settingsMap.put(SETTINGS_WIFI_STATUS, isSetOn);
        // The local variable shadows the field, which countDisabledSettings also updates; with
        // wifi true and notification false the count is 1, published with mask 256.
        int disabledCount = countDisabledSettings(settingsMap);
        settingsSubject.onNext(new ErrorDataWrapper(buildError(256, disabledCount)));
    }


    public void setNotificationStatus(boolean isSetOn) {
        settingsMap.put(SETTINGS_NOTIFICATION_STATUS, isSetOn);
        int disabledCount = countDisabledSettings(settingsMap);
        settingsSubject.onNext(new ErrorDataWrapper(buildError(256, disabledCount)));
    }

    public TaskHandle addErrorHandler(PageScope scope, Predicate<StatusInfo> handler) {
        // Front insertion gives the newest handler the first chance to claim an event; adding a
        // handler twice lists it twice, and each cancel removes one occurrence.
        errorHandlers.add(0, handler);
        TaskHandle h = new TaskHandle() {
            @Override
            public void cancel() {
                errorHandlers.remove(handler);
            }
        };
        if (scope != null) {
            // Without a scope, the caller has to cancel the handle to unregister the handler.
            bindScope(scope, h);
        }
        return h;
    }

    public TaskHandle addStatusHandler(PageScope scope, Predicate<StatusInfo> handler) {
        statusHandlers.add(0, handler);
        TaskHandle h = new TaskHandle() {
            @Override
            public void cancel() {
                statusHandlers.remove(handler);
            }
        };
        if (scope != null) {
            bindScope(scope, h);
        }
        return h;
    }

    public TaskHandle addSettingsHandler(PageScope scope, Predicate<StatusInfo> handler) {
        settingsHandlers.add(0, handler);
        TaskHandle h = new TaskHandle() {
            @Override
            public void cancel() {
                settingsHandlers.remove(handler);
            }
        };
        if (scope != null) {
            bindScope(scope, h);
        }
        return h;
    }

    public int getDisabledCount() {
        return disabledCount;
    }


    /**
     * Stops at the first handler that returns true. Each dispatch runs over a copy, so a handler
     * may add or cancel handlers while it runs.
     */
    private void dispatchToErrorHandlers(ErrorDataWrapper wrapper) {
        for (Predicate<StatusInfo> h : new ArrayList<>(errorHandlers)) {
            if (wrapper.isHandled) {
                break;
            }
            // Storing the result on the wrapper is what lets the check above end the loop after
            // the first handler that returns true.
            wrapper.isHandled = h.func(wrapper.data);
        }

    }

    private void dispatchToStatusHandlers(ErrorDataWrapper wrapper) {
        for (Predicate<StatusInfo> h : new ArrayList<>(statusHandlers)) {
            if (wrapper.isHandled) {
                break;
            }
            wrapper.isHandled = h.func(wrapper.data);
        }
    }


    private void dispatchToSettingsHandlers(ErrorDataWrapper wrapper) {
        for (Predicate<StatusInfo> h : new ArrayList<>(settingsHandlers)) {
            if (wrapper.isHandled) {
                break;
            }
            wrapper.isHandled = h.func(wrapper.data);
        }
    }

    private int countDisabledSettings(Map<String, Boolean> map) {
        // The reset keeps the count from piling up across calls; each false value counts as one
        // disabled setting.
        disabledCount = 0;
        for (boolean b : map.values()) {
            if (!b) {
                disabledCount += 1;
            }
        }
        return disabledCount;
    }

    static StatusInfo buildRpcError(SFRpcException e) {
        // 4096 is the mask for every RPC error; the code and message come from the exception.
        return new StatusInfo(4096, e.getCode(), e.getMessage());
    }

    static StatusInfo buildError(int mask, int code) {
        // The message is the literal string "NULL", not a null reference.
        return new StatusInfo(mask, code, "NULL");
    }

    static StatusInfo buildOkStatus(int mask) {
        return new StatusInfo(mask, 0, "OK");
    }

    final void onSettingsChanged(ErrorDataWrapper wrapper) {
        dispatchToSettingsHandlers(wrapper);
    }

    final void onErrorChanged(ErrorDataWrapper wrapper) {
        dispatchToErrorHandlers(wrapper);
    }

    final void onStatusChanged(ErrorDataWrapper wrapper) {
        dispatchToStatusHandlers(wrapper);
    }

    /**
     * One wrapper is created per emission; the dispatch loops set isHandled, so it records whether
     * any handler claimed the event.
     */
    static class ErrorDataWrapper {

        StatusInfo data;
        boolean isHandled;

        ErrorDataWrapper(StatusInfo data) {
            this.data = data;
            isHandled = false;
        }
    }
}
