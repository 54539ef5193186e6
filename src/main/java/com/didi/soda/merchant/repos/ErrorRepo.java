/*
 * Routes RPC errors and two kinds of status changes to three chains of ErrorCallback handlers.
 * onCreate builds a PublishProcessor for errors and two BehaviorProcessors, one holding a flag
 * bitmask and one a count of disabled settings; each is observed on the Android main thread and
 * feeds onPrimary, onSecondary or onTertiary. Each chain is walked newest handler first until one
 * returns true. Handlers come with a TaskHandle whose cancel removes them, and onDestroy clears
 * everything and completes the processors, so the setters and getters need onCreate to have run
 * and onDestroy not yet.
 */
package com.didi.soda.merchant.repos;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.repo.TaskHandle;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.model.ErrorInfo;
import com.didi.soda.merchant.support.ErrorConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ErrorRepo extends Repo<Void> {

    /**
     * Publish-only, so a handler sees only errors emitted after subscription; nothing is replayed.
     */
    private FlowableProcessor<ErrorRepo.ErrorDataWrapper> errorSubject;
    /**
     * Its latest ErrorInfo keeps the flag bitmask in the count field, read back by the setters
     * through getValue.
     */
    private BehaviorProcessor<ErrorRepo.ErrorDataWrapper> flagSubject;
    /**
     * Its latest ErrorInfo keeps, in the count field, how many statusMap entries are false.
     */
    private BehaviorProcessor<ErrorRepo.ErrorDataWrapper> settingsSubject;

    /**
     * Both keys start false, yet the seed emitted in onCreate carries a count of 0, so
     * getDisabledCount stays 0 until the first status setter runs.
     */
    private LinkedHashMap<String, Boolean> statusMap;

    private List<com.didi.soda.merchant.support.ErrorCallback<ErrorInfo>> primaryHandlers;
    private List<com.didi.soda.merchant.support.ErrorCallback<ErrorInfo>> secondaryHandlers;
    private List<com.didi.soda.merchant.support.ErrorCallback<ErrorInfo>> tertiaryHandlers;

    /**
     * Written as a side effect of countDisabled, not by the stream.
     */
    private int disabledCount;

    public ErrorRepo() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e1) {
            }
        }
    }

    @Deprecated
    @Override
    public void setValue(Void data) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.errorSubject = PublishProcessor.create();
        this.flagSubject = BehaviorProcessor.create();
        this.settingsSubject = BehaviorProcessor.create();
        this.primaryHandlers = new LinkedList<>();
        this.secondaryHandlers = new LinkedList<>();
        this.tertiaryHandlers = new LinkedList<>();
        this.statusMap = new LinkedHashMap<String, Boolean>() {
            {
                this.put("wifi_status_key", false);
                this.put("notification_status_key", false);
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {
                    }
                }
            }
        };
        // Each subscription turns items into handler dispatches on the main thread; ErrorConsumer
        // receives any stream error.
        this.errorSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorRepo$$Lambda$0(this), new ErrorConsumer());
        this.flagSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorRepo$$Lambda$1(this), new ErrorConsumer());
        this.settingsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorRepo$$Lambda$2(this), new ErrorConsumer());
        // 17 is 0x1 | 0x10, the two flag bits; a count of 0 leaves both bits cleared, so Wi-Fi and
        // notifications start as enabled.
        this.flagSubject.onNext(new ErrorRepo.ErrorDataWrapper(buildOkInfo(17)));
        this.settingsSubject.onNext(new ErrorRepo.ErrorDataWrapper(buildOkInfo(256)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.primaryHandlers.clear();
        this.secondaryHandlers.clear();
        this.tertiaryHandlers.clear();
        this.statusMap.clear();
        // After completion BehaviorProcessor.getValue returns null, so the flag getters and
        // setters then fail with a NullPointerException.
        this.flagSubject.onComplete();
        this.settingsSubject.onComplete();
        this.errorSubject.onComplete();
    }

    /**
     * Wraps the exception with code 4096 and emits it to the primary chain.
     */
    public void publishRpcError(SFRpcException exception) {
        ErrorRepo.ErrorDataWrapper data = new ErrorRepo.ErrorDataWrapper(fromRpcException(exception));
        this.errorSubject.onNext(data);
    }

    // a cleared bit 0x1 in the flags means enabled
    public void setWifiEnabled(boolean enable) {
        // Example: count 0x11 and enable true gives current false, so bit 0 is cleared by & -2
        // (that is ~1) to 0x10 and code 1 is emitted; an unchanged state emits nothing.
        int last = this.flagSubject.getValue().data.getCount();
        boolean current = (last & 1) == 0;
        if (current != enable) {
            last = enable ? last & -2 : last | 1;
            // The emitted code becomes 1, replacing the seed code 17, while the count keeps both
            // bits.
            this.flagSubject.onNext(new ErrorRepo.ErrorDataWrapper(buildStatusInfo(1, last)));
        }
    }

    public boolean isWifiEnabled() {
        return (this.flagSubject.getValue().data.getCount() & 1) == 0;
    }

    // a cleared bit 0x10 in the flags means enabled
    public void setNotificationEnabled(boolean enable) {
        int last = this.flagSubject.getValue().data.getCount();
        // -17 is ~16, clearing bit 4: 0x10 becomes 0x00. There is no change check, so every call
        // emits a new value with code 16.
        last = enable ? last & -17 : last | 16;
        this.flagSubject.onNext(new ErrorRepo.ErrorDataWrapper(buildStatusInfo(16, last)));
    }

    public boolean isNotificationEnabled() {
        return (this.flagSubject.getValue().data.getCount() & 16) == 0;
    }

    public void setWifiStatus(boolean enabled) {
        this.statusMap.put("wifi_status_key", enabled);
        // Example: Wi-Fi true and notifications false give a count of 1.
        this.settingsSubject.onNext(new ErrorRepo.ErrorDataWrapper(buildStatusInfo(256, this.countDisabled(this.statusMap))));
    }

    public void setNotificationStatus(boolean enabled) {
        this.statusMap.put("notification_status_key", enabled);
        this.settingsSubject.onNext(new ErrorRepo.ErrorDataWrapper(buildStatusInfo(256, this.countDisabled(this.statusMap))));
    }

    public TaskHandle addPrimaryHandler(ScopeContext context, com.didi.soda.merchant.support.ErrorCallback<ErrorInfo> function) {
        // Inserting at index 0 gives the newest handler the first chance to claim an event.
        this.primaryHandlers.add(0, function);
        TaskHandle handle = new TaskHandle() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {
                    }
                }
            }

            @Override
            public void cancel() {
                // Removes the first equal entry, so a function added twice needs two cancels.
                ErrorRepo.this.primaryHandlers.remove(function);
            }
        };
        // Without a context the caller must call cancel itself to drop the handler.
        if (null != context) {
            bindScope(context, handle);
        }

        return handle;
    }

    public TaskHandle addSecondaryHandler(ScopeContext context, com.didi.soda.merchant.support.ErrorCallback<ErrorInfo> function) {
        // Same newest-first insertion, scope binding and cancel rules as addPrimaryHandler, for
        // the flag stream.
        this.secondaryHandlers.add(0, function);
        TaskHandle handle = new TaskHandle() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {
                    }
                }
            }

            @Override
            public void cancel() {
                ErrorRepo.this.secondaryHandlers.remove(function);
            }
        };
        if (null != context) {
            bindScope(context, handle);
        }

        return handle;
    }

    public TaskHandle addTertiaryHandler(ScopeContext context, com.didi.soda.merchant.support.ErrorCallback<ErrorInfo> function) {
        // Same newest-first insertion, scope binding and cancel rules as addPrimaryHandler, for
        // the disabled-count stream.
        this.tertiaryHandlers.add(0, function);
        TaskHandle handle = new TaskHandle() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {
                    }
                }
            }

            @Override
            public void cancel() {
                ErrorRepo.this.tertiaryHandlers.remove(function);
            }
        };
        if (null != context) {
            bindScope(context, handle);
        }

        return handle;
    }

    public int getDisabledCount() {
        return this.disabledCount;
    }

    private void dispatchPrimary(ErrorRepo.ErrorDataWrapper data) {
        // Iterates a copy, so a handler that cancels or adds handlers during dispatch does not
        // disturb this walk of the LinkedList.
        Iterator<com.didi.soda.merchant.support.ErrorCallback<ErrorInfo>> it = new ArrayList<>(this.primaryHandlers).iterator();

        // Stops at the first handler returning true; each emission builds a new wrapper, so
        // isHandled starts false.
        while (it.hasNext() && !data.isHandled) {
            com.didi.soda.merchant.support.ErrorCallback<ErrorInfo> function = it.next();
            data.isHandled = function.func(data.data);
        }

    }

    private void dispatchSecondary(ErrorRepo.ErrorDataWrapper data) {
        Iterator<com.didi.soda.merchant.support.ErrorCallback<ErrorInfo>> it = new ArrayList<>(this.secondaryHandlers).iterator();

        while (it.hasNext() && !data.isHandled) {
            com.didi.soda.merchant.support.ErrorCallback<ErrorInfo> function = it.next();
            data.isHandled = function.func(data.data);
        }

    }

    private void dispatchTertiary(ErrorRepo.ErrorDataWrapper data) {
        Iterator<com.didi.soda.merchant.support.ErrorCallback<ErrorInfo>> it = new ArrayList<>(this.tertiaryHandlers).iterator();

        while (it.hasNext() && !data.isHandled) {
            com.didi.soda.merchant.support.ErrorCallback<ErrorInfo> function = it.next();
            data.isHandled = function.func(data.data);
        }

    }

    private int countDisabled(Map<String, Boolean> map) {
        // Resets the field before counting, so the result reflects only the current map.
        this.disabledCount = 0;

        for (Boolean value : map.values()) {
            if (!value) {
                ++this.disabledCount;
            }
        }

        return this.disabledCount;
    }

    static ErrorInfo fromRpcException(SFRpcException exception) {
        // The status slot carries the exception's code and the message its text.
        return new ErrorInfo(4096, exception.getCode(), exception.getMessage());
    }

    static ErrorInfo buildStatusInfo(int code, int status) {
        // The message is the literal string "NULL".
        return new ErrorInfo(code, status, "NULL");
    }

    static ErrorInfo buildOkInfo(int code) {
        return new ErrorInfo(code, 0, "OK");
    }

    /**
     * Called by the Consumer subscribed to the matching stream in onCreate.
     */
    final void onPrimary(ErrorRepo.ErrorDataWrapper data) {
        this.dispatchPrimary(data);
    }

    final void onSecondary(ErrorRepo.ErrorDataWrapper data) {
        this.dispatchSecondary(data);
    }

    final void onTertiary(ErrorRepo.ErrorDataWrapper data) {
        this.dispatchTertiary(data);
    }

    /**
     * One wrapper per emission, shared across a whole handler chain so a true result stops the
     * rest.
     */
    static class ErrorDataWrapper {
        ErrorInfo data;
        boolean isHandled;

        ErrorDataWrapper(ErrorInfo data) {
            this.data = data;
            this.isHandled = false;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {
                }
            }
        }
    }
}
