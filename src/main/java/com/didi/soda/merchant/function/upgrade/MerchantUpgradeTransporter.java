/*
 * A process-wide event bus: getInstance returns the single instance, which is built when the
 * nested holder class is first initialized. post pushes any object into a serialized publish
 * processor, and observeEvents returns a stream filtered to one class. Subscribers see only events
 * posted after they subscribe.
 */
package com.didi.soda.merchant.function.upgrade;

import com.didi.hotpatch.Hack;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class MerchantUpgradeTransporter {

    private FlowableProcessor<Object> busSubject;


    private MerchantUpgradeTransporter() {
        // toSerialized lets post be called from several threads without breaking the processor's
        // rule of delivering one event at a time.
        busSubject = PublishProcessor.create().toSerialized();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static MerchantUpgradeTransporter getInstance() {
        return MerchantUpgradeTransporter.BUS_HOLDER.INSTANCE;
    }

    /**
     * 向事件总线上发一个事件
     */
    public void post(Object o) {
        busSubject.onNext(o);
    }

    /**
     * 如果想监听某个事件，调用该方法
     *
     * @param eventType 事件类型
     */
    public <T> Flowable<T> observeEvents(Class<T> eventType) {
        return busSubject.ofType(eventType);
    }

    private static class BUS_HOLDER {
        private static final MerchantUpgradeTransporter INSTANCE = new MerchantUpgradeTransporter();

        private BUS_HOLDER() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
}
