/*
 * Runs AdvertInitiator.initSdk against a local AdvertServer set as the library's base URL.
 * Callback results are kept in one-element arrays that the anonymous callback can write to. One
 * test passes a non-empty app id and expects success. The other passes an empty id and expects a
 * failure record on the server, a fail callback and a matching toast.
 */
package com.fh.library.advert.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fh.library.config.FhLibConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import advertserver.AdvertServer;
import testsupport.Await;

/** Starting the ad SDK through AdvertInitiator. */
@RunWith(RobolectricTestRunner.class)
public class AdvertInitiatorTest {
    private AdvertServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final boolean[] succeeded = {false};
    private final String[] failure = {null};
    private final AdvertInitiator.InitSDKCallback callback = new AdvertInitiator.InitSDKCallback() {
        @Override
        public void success() {
            succeeded[0] = true;
        }

        @Override
        public void fail(int code, String msg) {
            failure[0] = code + ":" + msg;
        }
    };

    @Before
    public void setUp() {
        // Each test starts a new server and repoints the base URL, and tearDown stops it, so each
        // test sees only its own records.
        server = AdvertServer.start();
        FhLibConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initSdkWithAppIdStartsSdk() {
        AdvertInitiator.get().initSdk(context, "5001121", "tpl", () -> false, callback);
        Await.until(() -> succeeded[0]);
        assertTrue(AdvertInitiator.inited());
        assertNull(failure[0]);
    }

    @Test
    public void initSdkFailureRecordsErrorAndToasts() {
        AdvertInitiator.get().initSdk(context, "", "tpl", () -> false, callback);
        // Waits for both the fail callback and the server record before asserting on either.
        Await.until(() -> failure[0] != null && !server.records().isEmpty());
        assertFalse(AdvertInitiator.inited());
        assertFalse(succeeded[0]);
        Map<String, String> record = server.records().get(0);
        assertEquals("", record.get("posId"));
        assertEquals("-1", record.get("status"));
        assertEquals("穿山甲SDK初始化失败！", record.get("data"));
        // Takes the message after the first colon; for example, 7:bad id yields bad id, and a
        // message containing its own colon stays whole.
        String msg = failure[0].substring(failure[0].indexOf(':') + 1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(msg));
    }
}
