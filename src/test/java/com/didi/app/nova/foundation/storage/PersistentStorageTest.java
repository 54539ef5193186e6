/*
 * Checks that the storage named "shop" keeps its data for a fresh instance, returns null once the
 * lifetime has passed, and leaves the stored value unchanged when saving with a lifetime of zero.
 * expiredTimeMillis reads the static ttl, so each step sets ttl before making the instance it
 * affects.
 */
package com.didi.app.nova.foundation.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersistentStorageTest {

    static class Names extends PersistentStorage<String> {
        /**
         * Static so the test can set the lifetime that the next new instance will see.
         */
        static long ttl = Long.MAX_VALUE;

        Names(Context context) {
            super(context, "shop");
        }

        @Override
        protected long expiredTimeMillis() {
            return ttl;
        }
    }

    @Test
    public void keepsDataForTheNextInstanceUntilItExpires() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Names.ttl = Long.MAX_VALUE;
        new Names(context).setData("Noodle House");
        assertEquals("Noodle House", new Names(context).getData());

        Names.ttl = 1;
        new Names(context).setData("Rice Bowl");
        // Sleeping 10 ms outlasts the 1 ms lifetime, so the following read must come back null.
        Thread.sleep(10);
        assertNull(new Names(context).getData());

        // Saving is off when the lifetime is zero: the stored value is left as it was.
        Names.ttl = Long.MAX_VALUE;
        new Names(context).setData("Dumplings");
        Names.ttl = 0;
        new Names(context).setData("Tea");
        Names.ttl = Long.MAX_VALUE;
        assertEquals("Dumplings", new Names(context).getData());
    }
}
