/*
 * Checks CacheStore's directory rule: the login store directory is accepted and keeps a value
 * until it is removed. Any other directory name must start with a business id from the registered
 * provider, or construction throws IllegalArgumentException.
 */
package com.didi.sdk.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.dependency.BusinessIdsProvider;
import com.didi.sdk.dependency.ConstantHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheStoreTest {

    /**
     * A minimal subclass, just to reach CacheStore's constructor with a chosen directory name.
     */
    static class Store extends CacheStore {
        Store(String dir) {
            super(dir);
        }
    }

    @Test
    public void loginStoreDirectoryKeepsValuesUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        Store store = new Store("com.didi.sdk.login.c.j");
        store.put(context, "token", "abc");
        assertEquals("abc", store.get(context, "token"));
        // Unlike put and get, remove takes no context.
        store.remove("token");
        assertNull(store.get(context, "token"));
    }

    @Test
    public void otherDirectoriesMustStartWithABusinessId() {
        // The provider lists only soda, so soda.merchant is accepted and other is refused.
        ConstantHolder.getInstance().setBusinessIdsProvider(new BusinessIdsProvider() {
            @Override
            public String[] getBusinessIds() {
                return new String[]{"soda"};
            }
        });
        new Store("soda.merchant");
        try {
            new Store("other");
            fail("a directory outside the business ids is refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
