/*
 * Acts as an in-memory broadcast channel. Bridges call publish, and pages subscribe with observe
 * and receive each HybridData on the main thread until their PageScope ends. It also runs a dish
 * QR-code request whose subscription is tied to a page scope.
 */
package com.didi.soda.merchant.function.hybrid;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.soda.merchant.business.dishes.common.model.LinkEntity;
import com.didi.soda.merchant.common.net.RpcErrorConsumer;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.support.DisposableCanceller;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

public class HybridDataRepo extends Repo<HybridData> {

    private PublishProcessor<HybridData> dataProcessor;

    @Override
    protected void onCreate() {
        super.onCreate();
        // A PublishProcessor keeps no history, so a subscriber only gets items published after it
        // subscribed.
        dataProcessor = PublishProcessor.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Completing the processor ends every live subscription, and later publish calls reach no
        // one.
        dataProcessor.onComplete();
    }

    public void observe(PageScope scope, Consumer<HybridData> consumer) {
        // With a null scope nothing is subscribed, so the consumer never hears anything.
        if (null != scope) {
            bindToScope(scope, new DisposableCanceller(
                    dataProcessor.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(consumer)));
        }
    }

    public void publish(HybridData message) {
        if (null != dataProcessor) {
            dataProcessor.onNext(message);
        }
    }


    public String getModuleKey() {
        return "didi.merchant";
    }


    public void requestDishes(PageScope scope, String dishId, Consumer<LinkEntity> consumer, RpcErrorConsumer errorConsumer) {
        // The request runs on the io scheduler and reports on the main thread; a null
        // errorConsumer is replaced by a default RpcErrorConsumer.
        Disposable tracker = RpcServiceManager.getDishesSkuApi()
                .getQrCodeIndex(dishId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer == null ? new RpcErrorConsumer() : errorConsumer);
        track(scope, tracker);
    }

    private void track(PageScope scope, Disposable tracker) {
        // A null scope leaves the subscription untracked, so it is not cancelled when a page goes
        // away.
        if (null != scope) {
            bindToScope(scope, new DisposableCanceller(tracker));
        }
    }


}
