package com.didi.soda.merchant.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.didi.soda.merchant.stub.LocalServers;
import com.didi.soda.nova.ka.KAAssistant;
import com.didi.soda.router.Router;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The process start (MerchantApplication, then the registered listeners) leaves the shared modules
 * set up; an Rx error that no subscriber takes is logged instead of killing the thread.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantApplicationLifeCycleTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @Test
    public void startSetsUpTheSharedModules() {
        assertEquals("sodamerchant://router.example", ReflectionHelpers.getStaticField(Router.class, "baseUri"));
        assertNotNull(RxJavaPlugins.getErrorHandler());
        assertTrue(KAAssistant.isEnabled());
        // Would be rethrown on this thread without the lifecycle's error sink.
        RxJavaPlugins.onError(new UndeliverableException(new IllegalStateException("late")));
    }
}
