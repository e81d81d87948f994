/*
 * Checks the values StoreConfig keeps: the Umeng id reads a fixed default until one is set, app
 * starts accumulate in shared preferences, and first use time stays zero until it is recorded.
 */
package com.fh.library.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void umengIdIsPlaceholderUntilStored() {
        assertEquals("umeng_id", StoreConfig.getUmengId());
        StoreConfig.setUmengId("oaid-42");
        assertEquals("oaid-42", StoreConfig.getUmengId());
    }

    @Test
    public void startsAreCountedAndFirstUseTimeIsRecorded() {
        assertEquals(0, StoreConfig.getFirstUseTime(context));
        // Two calls must leave a count of 2 under KEY_START_TIMES in the PREFS_NAME preferences,
        // which the test reads directly rather than through a getter.
        StoreConfig.setAppStartTimes(context);
        StoreConfig.setAppStartTimes(context);
        StoreConfig.setFirstUseTime(context);
        assertEquals(2, context.getSharedPreferences(StoreConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(StoreConfig.KEY_START_TIMES, 0));
        assertTrue(StoreConfig.getFirstUseTime(context) > 0);
    }
}
