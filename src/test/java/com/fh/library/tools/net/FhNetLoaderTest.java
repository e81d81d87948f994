/*
 * Runs FhNetLoader against a local AdvertServer with a test database. A status record must reach
 * the server with its fields, and an app config fetch must replace the stored adverts and update
 * app state. A fetch to a stopped server must end in onError.
 */
package com.fh.library.tools.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fh.library.FhLibApp;
import com.fh.library.config.FhLibConfig;
import com.fh.library.tools.database.DataBaseLoader;
import com.fh.library.tools.net.model.AdvertModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import advertserver.AdvertServer;
import testsupport.Await;

/** Records and the app config against the advert server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FhNetLoaderTest {
    private AdvertServer server;
    /**
     * Slot 0 holds the success response and slot 1 the error message; the final array lets the
     * anonymous callback write results that the tests then poll.
     */
    private final String[] answer = {null, null};
    private final FhNetLoader.NetCallback callback = new FhNetLoader.NetCallback() {
        @Override
        public void onSuccess(String response) {
            answer[0] = response;
        }

        @Override
        public void onError(String msg) {
            answer[1] = msg;
        }
    };

    @Before
    public void setUp() {
        server = AdvertServer.start();
        FhLibConfig.setBaseUrl(server.baseUrl());
        // This test's own database name, at version 1, initialized before any test touches
        // DataBaseLoader.
        DataBaseLoader.init(RuntimeEnvironment.getApplication(), "fh_net_test", 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pushRecordReachesServer() {
        // The arguments are position id, status and a data string, which the server stores under
        // posId, status and data.
        FhNetLoader.pushRecord("887100002", 4, "1200");
        Await.until(() -> !server.records().isEmpty());
        Map<String, String> record = server.records().get(0);
        assertEquals("887100002", record.get("posId"));
        assertEquals("4", record.get("status"));
        assertEquals("1200", record.get("data"));
    }

    @Test
    public void appConfigReplacesStoredAdverts() {
        AdvertModel stale = new AdvertModel();
        stale.setName("stale");
        // A stale advert and the app-checking flag are set first, so the test can show that the
        // fetch clears both.
        DataBaseLoader.saveAdverts(Collections.singletonList(stale));
        FhLibApp.setAppChecking(true);

        FhNetLoader.getAppConfig(callback);
        Await.until(() -> answer[0] != null);

        // searchAdvert looks up by name. After the fetch, the "banner" entry carries the server's
        // id, type "51" and a 600x90 size, while names absent from the server's list return null.
        AdvertModel banner = DataBaseLoader.searchAdvert("banner");
        assertEquals("887100002", banner.getPosId());
        assertEquals("51", banner.getAdvert_param_2());
        assertEquals(600, banner.getWidth());
        assertEquals(90, banner.getHeight());
        assertNull(DataBaseLoader.searchAdvert("stale"));
        assertNull(DataBaseLoader.searchAdvert("unknown"));
        assertFalse(FhLibApp.isAppChecking());
        assertEquals("https://example.com/service/chat", FhLibConfig.getAppConfig().optString("customUrl"));
    }

    @Test
    public void failedFetchAnswersOnError() {
        // Stopping the server before the fetch makes the request fail, so only the error slot is
        // filled.
        server.stop();
        FhNetLoader.getAppConfig(callback);
        Await.until(() -> answer[1] != null);
        assertNull(answer[0]);
    }
}
