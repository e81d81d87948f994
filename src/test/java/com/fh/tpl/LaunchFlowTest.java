/*
 * Checks the app's start-up and launch paths against a local advert server. It covers the
 * application hooks and the third-party init gate, the first-launch agreement dialog with agree
 * and refuse, later launches that skip the dialog, the VIP and failed-config cases without a
 * splash ad, and the active ad shown after the app has been away. The static helpers app,
 * findText, click and secondLaunch are also used by FlutterBridgeTest. Every launch goes through
 * SplashPage and ends when MainActivity starts, which the tests observe through Await.
 */
package com.fh.tpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fh.library.FhLibApp;
import com.fh.library.config.FhLibConfig;
import com.fh.library.store.StoreConfig;
import com.fh.tpl.thirdparty.ThirdPartySdkManager;
import com.fh.tpl.ui.SplashPage;
import com.fh.tpl.umeng.SharedPreferencesHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import advertserver.AdvertServer;
import testsupport.Await;

/** App start, first launch with the agreement, refuse, later launches, VIP, config failure. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    static AdvertServer server;

    @BeforeClass
    public static void startServer() {
        server = AdvertServer.start();
        System.setProperty("advert.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("advert.url");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Searches depth-first, checking a parent before its children, and returns the first TextView
     * whose text starts with prefix, or null when none does; the tests find ad views by their
     * visible text this way.
     */
    static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs the work the click posts, such as dismissing this dialog and showing the
        // next one, before the test reads ShadowDialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartRunsTheHooksInOrder() {
        assertTrue(MainApplication.startTimeStamp > 0);
        assertEquals(app(), FhLibApp.getApplication());
        assertEquals("official", FhLibApp.getAppChannel());
        // Matches because startServer set advert.url before the app read its config.
        assertEquals(server.baseUrl(), FhLibConfig.getBaseUrl());
        assertTrue(FhLibApp.getClsName().contains(SplashPage.class.getName()));
        // no agreement stored yet: no third-party init at start
        assertFalse(FhLibApp.isThirdSdkInit());
        // Storing the Umeng flag is enough for checkInitThirdPartySdk to run the init.
        new SharedPreferencesHelper(app()).put(SharedPreferencesHelper.UMENG_POLICY_AGREED, "1");
        ((MainApplication) app()).checkInitThirdPartySdk();
        assertTrue(FhLibApp.isThirdSdkInit());
        // The flag is static, so it is reset here and later tests start with no init.
        FhLibApp.setThirdSdkInit(false);
    }

    @Test
    public void firstLaunchAgreeShowsSplashAdThenMainActivity() {
        ActivityController<SplashPage> splash = Robolectric.buildActivity(SplashPage.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议与隐私政策", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        TextView desc = dialog.findViewById(R.id.tv_desc);
        assertTrue(desc.getText().toString().contains("欢迎使用FH模板！"));
        // The span order follows the text: the first link opens the privacy policy, the second the
        // user agreement.
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        links[0].onClick(desc);
        assertEquals("https://example.com/policy/privacy_policy.html", shadowOf(app()).getNextStartedActivity().getDataString());
        links[1].onClick(desc);
        assertEquals("https://example.com/policy/user_agreement.html", shadowOf(app()).getNextStartedActivity().getDataString());

        click(dialog, R.id.btn_confirm);
        assertFalse(dialog.isShowing());
        assertTrue(StoreConfig.getPolicyAgreed(app()));
        assertTrue(StoreConfig.getFirstUseTime(app()) > 0);
        // The first agreed launch is counted as start number 1.
        assertEquals(1, app().getSharedPreferences("fh_store_config", 0).getInt("app_start_times", 0));
        assertEquals("1", new SharedPreferencesHelper(app()).getSharedPreference(SharedPreferencesHelper.UMENG_POLICY_AGREED, ""));
        assertNotNull(ThirdPartySdkManager.getInstance().getWxApi());
        assertNotNull(ThirdPartySdkManager.getInstance().getTencent());

        ViewGroup container = splash.get().findViewById(R.id.adv_container);
        // Ad views carry text that starts with "AD-", so waiting for one means the splash ad has
        // loaded into the container.
        Await.until(() -> findText(container, "AD-") != null);
        assertNotNull(findText(container, "Splash ad 887100001"));
        Await.started(MainActivity.class);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void refuseShowsRefuseDialogAndItsButtonsGoBackOrQuit() {
        ActivityController<SplashPage> splash = Robolectric.buildActivity(SplashPage.class).setup();
        // Cancel on the agreement dialog opens the refuse dialog, and its confirm returns to the
        // agreement. Cancelling both a second time finishes SplashPage with no agreement stored.
        click(ShadowDialog.getLatestDialog(), R.id.btn_cancel);
        Dialog refuse = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) refuse.findViewById(R.id.tv_title)).getText().toString());
        click(refuse, R.id.btn_confirm);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals("用户协议与隐私政策", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
        click(again, R.id.btn_cancel);
        click(ShadowDialog.getLatestDialog(), R.id.btn_cancel);
        assertTrue(splash.get().isFinishing());
        assertFalse(StoreConfig.getPolicyAgreed(app()));
    }

    /** Launches SplashPage with the agreement stored before; returns the splash container. */
    static ViewGroup secondLaunch() {
        StoreConfig.setPolicyAgreed(app(), true);
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        // Null shows that this launch opened no agreement dialog.
        assertNull(ShadowDialog.getLatestDialog());
        return splash.findViewById(R.id.adv_container);
    }

    @Test
    public void secondLaunchShowsNoDialogAndReachesMainActivity() throws Exception {
        // a new process: Umeng was set up at app start, WeChat and QQ are not yet
        java.lang.reflect.Field instance = ThirdPartySdkManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Set only around the launch, so the static flag does not carry into other tests.
        FhLibApp.setThirdSdkInit(true);
        ViewGroup container = secondLaunch();
        FhLibApp.setThirdSdkInit(false);
        // Non-null APIs show that the launch itself set up WeChat and QQ once it found the
        // agreement stored.
        assertNotNull(ThirdPartySdkManager.getInstance().getWxApi());
        assertNotNull(ThirdPartySdkManager.getInstance().getTencent());
        Await.until(() -> findText(container, "AD-") != null);
        Await.started(MainActivity.class);
    }

    @Test
    public void vipUserGetsNoSplashAd() {
        MainApplication.setVip(true);
        ViewGroup container = secondLaunch();
        Await.started(MainActivity.class);
        // An empty container shows that no ad view was added before MainActivity started.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void configFailureStillReachesMainActivity() throws Exception {
        int closedPort;
        // Port 0 asks the system for a free port. Closing the socket at the end of the try leaves
        // that port with no listener, so the config request fails with a refused connection.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        FhLibConfig.setBaseUrl("http://127.0.0.1:" + closedPort);
        ViewGroup container = secondLaunch();
        Await.started(MainActivity.class);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void activeAdShowsAfterLongAbsenceButNotOnFilteredPage() throws InterruptedException {
        boolean[] fetched = {false};
        // The config fetched here supplies the active-ad settings that the lifecycle checks below
        // depend on.
        com.fh.library.tools.net.FhNetLoader.getAppConfig(new com.fh.library.tools.net.FhNetLoader.NetCallback() {
            @Override
            public void onSuccess(String response) {
                fetched[0] = true;
            }

            @Override
            public void onError(String msg) {
            }
        });
        Await.until(() -> fetched[0]);
        // the app measures the absence with the wall clock: a short active time keeps the wait short
        FhLibConfig.setActiveAdvTime(50);
        // filtered: the splash page waiting for the agreement
        ActivityController<SplashPage> splash = Robolectric.buildActivity(SplashPage.class).setup();
        splash.pause().stop();
        // 200 ms is longer than the 50 ms active time, so the return counts as a long absence.
        Thread.sleep(200);
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No activity was started: the splash page is filtered, so returning to it shows no active
        // ad.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // a normal page, opened before the splash page stops, as when the app moves on
        splash.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        splash.stop().destroy();
        main.pause().stop();
        Thread.sleep(200);
        main.restart().resume();
        // Returning to MainActivity after the same absence opens the active ad page.
        assertNotNull(findText(Await.adPage().findViewById(android.R.id.content), "Video ad 887100009"));
    }
}
