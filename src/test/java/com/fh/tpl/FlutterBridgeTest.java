/*
 * Drives MainActivity's Flutter bridge from the Dart side without running any Dart code. openMain
 * launches the splash page, takes the pre-warmed engine's DartExecutor as a BinaryMessenger, and
 * registers a handler for the NativeFlutterApi config push before MainActivity is built, so the
 * config sent during setup lands in configs. Host calls go out as Pigeon messages on the
 * NativeHostApi channel with its codec: send waits for the reply list, whose first element is the
 * return value, and sendAsync leaves the wait to the test. invoke calls the third-party
 * MethodChannel, and answerFromWeChat feeds SDK envelopes to the WeChat entry pages.
 */
package com.fh.tpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.fh.library.FhLibApp;
import com.fh.library.store.StoreConfig;
import com.fh.tpl.constants.AppConstants;
import com.fh.tpl.thirdparty.ThirdPartyChannelHandler;
import com.fh.tpl.thirdparty.ThirdPartySdkManager;
import com.fh.tpl.ui.SplashPage;
import com.fh.tpl.umeng.SharedPreferencesHelper;
import com.fh.tpl.wxapi.WXEntryActivity;
import com.fh.tpl.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import advertserver.AdvertServer;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import testsupport.Await;

/** MainActivity's bridge, played from the Dart side through the engine's messenger. */
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeTest {
    /**
     * Prefix of every host channel name; the method is appended, so "getNativeConfig" travels on
     * HOST + "getNativeConfig".
     */
    private static final String HOST = "dev.flutter.pigeon.flutter_frame.NativeHostApi.";
    /**
     * Shared by all tests of the class: started once before them and stopped after them, with
     * advert.url pointing the app at it.
     */
    static AdvertServer server;
    private MainActivity main;
    private BinaryMessenger messenger;
    /**
     * Every NativeConfig that MainActivity pushes to the Flutter side, in arrival order; JUnit
     * creates a new instance per test, so each test starts with an empty list.
     */
    private final List<NativeBridgeApi.NativeConfig> configs = new ArrayList<>();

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

    /** A later launch as the user sees it: splash ad, then MainActivity with the pre-warmed engine. */
    private void openMain() {
        // With the agreement stored first, SplashPage skips the agreement dialog and goes on to
        // the splash ad, as on any launch after the first.
        StoreConfig.setPolicyAgreed(LaunchFlowTest.app(), true);
        Robolectric.buildActivity(SplashPage.class).setup();
        // Looked up after SplashPage's setup so that the pre-warmed engine is found under its id.
        messenger = FlutterEngineCache.getInstance().get(SplashPage.FLUTTER_ENGINE_ID).getDartExecutor();
        // Registered before MainActivity is created, so the push sent during its setup finds a
        // handler and is recorded in configs.
        new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_frame.NativeFlutterApi.onNativeConfigReady",
                NativeBridgeApi.NativeHostApi.getCodec()).setMessageHandler((message, reply) -> {
            configs.add((NativeBridgeApi.NativeConfig) ((List<?>) message).get(0));
            // A one-element list holding null is the Pigeon success reply for a void method.
            reply.reply(new ArrayList<>(Collections.singletonList(null)));
        });
        // Await.started waits until SplashPage has started MainActivity and returns that intent,
        // so MainActivity is built with the extras the app actually sent.
        Intent intent = Await.started(MainActivity.class);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Sends a NativeHostApi message as Dart does; the reply list arrives in the returned list. */
    static List<List<?>> sendAsync(BinaryMessenger messenger, String method, Object... args) {
        // Filled from the reply callback, which can run after this method returns; callers check
        // its size.
        List<List<?>> replies = new ArrayList<>();
        new BasicMessageChannel<>(messenger, HOST + method, NativeBridgeApi.NativeHostApi.getCodec())
                .send(new ArrayList<>(Arrays.asList(args)), reply -> replies.add((List<?>) reply));
        return replies;
    }

    /**
     * Blocking form of sendAsync: it waits until one reply list has arrived and returns it, for
     * example [null] for a void method or [result] for one that returns a value.
     */
    static List<?> send(BinaryMessenger messenger, String method, Object... args) {
        List<List<?>> replies = sendAsync(messenger, method, args);
        Await.until(() -> !replies.isEmpty());
        return replies.get(0);
    }

    /**
     * Reward calls answer with a RewardAdResult as the only element, and the tests compare its
     * status string.
     */
    private static String status(List<?> reply) {
        return ((NativeBridgeApi.RewardAdResult) reply.get(0)).getStatus();
    }

    /** Calls f_tpl/thirdParty as Dart does: [error code, message, details], or [notImplemented]. */
    static List<Object> invoke(BinaryMessenger messenger, String method, Object arguments) {
        // Holds the answer: ["success", result], [code, message, details] for an error, or
        // ["notImplemented"]; element 0 tells the three apart.
        List<Object> out = new ArrayList<>();
        new MethodChannel(messenger, ThirdPartyChannelHandler.CHANNEL_NAME).invokeMethod(method, arguments,
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        out.addAll(Arrays.asList("success", result));
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        out.addAll(Arrays.asList(code, message, details));
                    }

                    @Override
                    public void notImplemented() {
                        out.add("notImplemented");
                    }
                });
        // The handler may answer on a later looper turn, so the call waits until one of the three
        // callbacks has filled out.
        Await.until(() -> !out.isEmpty());
        return out;
    }

    @Test
    public void mainActivitySendsNativeConfigAndAnswersGetNativeConfig() {
        openMain();
        assertNotNull(((io.flutter.embedding.engine.dart.DartExecutor) messenger).getDartEntrypoint());
        // Exactly one push: MainActivity sends the config once during its setup.
        assertEquals(1, configs.size());
        NativeBridgeApi.NativeConfig config = configs.get(0);
        assertEquals(AppConstants.getUserPolicy(), config.getUserAgreement());
        assertEquals(AppConstants.getAppPolicy(), config.getPrivacyAgreement());
        assertEquals(AppConstants.getPrivacyGrxxsj(), config.getInformationCollectionChecklist());
        assertEquals(AppConstants.getPrivacyDsfxxgxqd(), config.getInformationSharingChecklist());
        assertEquals(AppConstants.getPrivacyVip(), config.getVipAgreement());
        assertEquals("com.fh.tpl", config.getPackageName());
        assertEquals("official", config.getChannel());
        assertEquals("FH模板", config.getAppName());
        assertEquals("1.0.0", config.getVersion());
        assertEquals(Long.valueOf(1), config.getVersionCode());
        // True because openMain stored the agreement before the launch.
        assertEquals(true, config.getIsAgree());
        assertEquals("android", config.getDeviceType());
        assertEquals(AppConstants.getDeviceId(), config.getDeviceId());
        assertEquals(Build.BRAND, config.getBrand());
        assertEquals(Build.MODEL, config.getModel());
        assertEquals(Build.VERSION.RELEASE, config.getOsVersion());
        assertEquals(false, config.getFIsCheck());
        assertEquals("京ICP备00000000号-1A", config.getFBeianCode());
        assertEquals("sample-hefeng-key", config.getFHefengKey());
        assertEquals("https://example.com/service/chat", config.getCustomUrl());
        // The ad list arrives as a JSON string, so the check searches its text for one posId entry
        // instead of parsing it.
        assertTrue(config.getAdvList().contains("\"posId\":\"887100009\""));
        // The getNativeConfig answer must equal the pushed config, so both paths report the same
        // values.
        assertEquals(config, send(messenger, "getNativeConfig").get(0));
    }

    @Test
    public void vipStatusIsStoredAndStopsAds() {
        openMain();
        // [null] is the void success reply; after it the flag can be read through MainApplication.
        assertEquals(Collections.singletonList(null), send(messenger, "setVipStatus", true));
        assertTrue(MainApplication.isVip());
        send(messenger, "showHomepageInsertAd");
        // Gives any delayed ad start a second to run; when no activity has started, the insert ad
        // was suppressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(LaunchFlowTest.app()).getNextStartedActivity());
        // For a VIP user the reward call answers "error" and opens no ad page.
        assertEquals("error", status(send(messenger, "showRewardAd")));
        // the next launch reads the stored flag: no splash ad
        ViewGroup container = LaunchFlowTest.secondLaunch();
        Await.started(MainActivity.class);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void insertAdsShowTheirInterstitials() {
        openMain();
        send(messenger, "showHomepageInsertAd");
        // The argument is sent as a Long, the type the codec uses for Dart ints.
        send(messenger, "showInterstitialAd", 2L);
        List<String> pages = new ArrayList<>();
        // Both calls open an ad page. The loop reads each page's title in turn, so the check does
        // not depend on which page opens first.
        for (int i = 0; i < 2; i++) {
            pages.add(LaunchFlowTest.findText(Await.adPage().findViewById(android.R.id.content), "Video ad").getText().toString());
        }
        assertTrue(pages.containsAll(Arrays.asList("Video ad 887100004", "Video ad 887100006")));
    }

    @Test
    public void rewardAnswersFinishedAfterTheVideoAndSkippedAfterAnEarlyClose() {
        openMain();
        // Sent without waiting, because the reward reply comes only after the ad page closes.
        List<List<?>> finished = sendAsync(messenger, "showRewardAd");
        View page = Await.adPage().findViewById(android.R.id.content);
        assertNotNull(LaunchFlowTest.findText(page, "Reward ad 887100008"));
        // Advancing six seconds of looper time lets the video play to its end before the close
        // tap, and that is why the answer is "finished".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        page.findViewWithTag("tt_close").performClick();
        Await.until(() -> !finished.isEmpty());
        assertEquals("finished", status(finished.get(0)));

        List<List<?>> skipped = sendAsync(messenger, "showRewardAd");
        // Tapping skip before the video ends makes the second call answer "skipped".
        Await.adPage().findViewById(android.R.id.content).findViewWithTag("tt_skip").performClick();
        Await.until(() -> !skipped.isEmpty());
        assertEquals("skipped", status(skipped.get(0)));
        // The first call still has a single reply; closing the second page did not answer it
        // again.
        assertEquals(1, finished.size());
    }

    @Test
    public void contactServiceOpensTheCustomerServicePageForTheUser() {
        openMain();
        send(messenger, "contactService", new NativeBridgeApi.ContactServiceRequest.Builder()
                .setUid("u 1").setNickname("小明&").setAvatar("https://img.example/a.png?s=1").build());
        Uri page = shadowOf(LaunchFlowTest.app()).getNextStartedActivity().getData();
        // The raw link shows the values percent-encoded, and getQueryParameter below decodes each
        // back to what was sent, so the & in the nickname does not split the query.
        assertTrue(page.toString().startsWith("https://example.com/service/chat?uid=u%201&nickname=%E5%B0%8F"));
        assertEquals("u 1", page.getQueryParameter("uid"));
        assertEquals("小明&", page.getQueryParameter("nickname"));
        assertEquals("https://img.example/a.png?s=1", page.getQueryParameter("avatar"));
    }

    @Test
    public void revokePrivacyAgreementClosesTheAppAndTheNextLaunchAsksAgain() {
        openMain();
        SharedPreferencesHelper umeng = new SharedPreferencesHelper(LaunchFlowTest.app());
        // The flag must be present before the revoke, so the assertFalse below shows that the
        // revoke cleared it.
        assertTrue(umeng.contain(SharedPreferencesHelper.UMENG_POLICY_AGREED));
        send(messenger, "revokePrivacyAgreement");
        // One revoke call clears the stored agreement, the Umeng flag and the third-party init
        // flag, then finishes MainActivity and kills the process.
        assertFalse(StoreConfig.getPolicyAgreed(LaunchFlowTest.app()));
        assertFalse(umeng.contain(SharedPreferencesHelper.UMENG_POLICY_AGREED));
        assertFalse(FhLibApp.isThirdSdkInit());
        assertTrue(main.isFinishing());
        // Robolectric's ShadowProcess records the kill instead of ending the test JVM
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // A fresh launch after the revoke shows the agreement dialog again, because the agreement
        // is no longer stored.
        Robolectric.buildActivity(SplashPage.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thirdPartyChannelAnswersEachMethod() {
        openMain();
        // No WeChat app is present here, so both WeChat calls stop at the install check whatever
        // their arguments.
        assertEquals("WX_NOT_INSTALLED", invoke(messenger, "wechatLogin", Collections.singletonMap("state", "s1")).get(0));
        assertEquals("WX_NOT_INSTALLED", invoke(messenger, "wechatPay", null).get(0));
        assertEquals("QQ_LOGIN_ERROR", invoke(messenger, "qqLogin", null).get(0));
        // An empty map carries no order info, so alipay rejects it before the payment SDK is
        // reached.
        assertEquals("INVALID_ARGS", invoke(messenger, "alipay", Collections.emptyMap()).get(0));
        // A method the handler does not know gets notImplemented.
        assertEquals("notImplemented", invoke(messenger, "weiboLogin", null).get(0));
    }

    /**
     * The real payment SDK, with no Alipay app, turns to its servers (mobilegw / loggw-exsdk): the
     * tests resolve names from build/hosts (-Djdk.net.hosts.file), so nothing leaves the machine;
     * the lookups fail and the SDK answers 4000.
     */
    @Test
    public void alipayWithAnOrderAnswersWhatThePaymentSdkReturns() {
        openMain();
        List<Object> pay = invoke(messenger, "alipay", Collections.singletonMap("orderInfo", "app_id=1&biz_content=%7B%7D"));
        assertEquals("ALIPAY_ERROR", pay.get(0));
        // The error details are a map that carries the SDK's resultStatus.
        assertEquals("4000", ((Map<?, ?>) pay.get(2)).get("resultStatus"));
    }

    /** A Result that keeps "code:message" of the error it gets. */
    private static MethodChannel.Result keepError(String[] answer) {
        // The array's single slot gives the anonymous class somewhere to write the answer that the
        // test reads afterwards.
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = "success";
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = code + ":" + message;
            }

            @Override
            public void notImplemented() {
            }
        };
    }

    /** Hands resp to the page the way WeChat does: the SDK's message envelope with WeChat's token. */
    private static void answerFromWeChat(BaseResp resp, Class<? extends Activity> page) {
        Bundle bundle = new Bundle();
        // resp writes its fields into the bundle the way the SDK serialises an answer.
        resp.toBundle(bundle);
        // The token marks the envelope as coming from WeChat; the SDK refuses an intent without
        // it, as the plain launch in the test below shows.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = LaunchFlowTest.app().getPackageName();
        args.targetClassName = page.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(LaunchFlowTest.app(), args));
        Intent intent = Await.started(page);
        // The page hands the answer on and finishes during its setup.
        assertTrue(Robolectric.buildActivity(page, intent).setup().get().isFinishing());
    }

    @Test
    public void weChatEntryPagesHandTheAnswersToTheWaitingResults() {
        LaunchFlowTest.secondLaunch();
        String[] login = {null};
        // The manager keeps the pending result until an entry page delivers an answer.
        ThirdPartySdkManager.getInstance().setPendingWxLoginResult(keepError(login));
        // an intent that WeChat did not send is refused by the SDK: the page closes, the result waits
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertNull(login[0]);
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        auth.errStr = "用户取消";
        answerFromWeChat(auth, WXEntryActivity.class);
        // A failed login arrives as error code WX_LOGIN_ERROR, with the SDK's errStr as the
        // message.
        assertEquals("WX_LOGIN_ERROR:用户取消", login[0]);

        String[] pay = {null};
        ThirdPartySdkManager.getInstance().setPendingWxPayResult(keepError(pay));
        PayResp payResp = new PayResp();
        payResp.errCode = BaseResp.ErrCode.ERR_COMM;
        payResp.errStr = "支付失败";
        answerFromWeChat(payResp, WXPayEntryActivity.class);
        // A failed payment uses its own code, WX_PAY_ERROR, again with errStr as the message.
        assertEquals("WX_PAY_ERROR:支付失败", pay[0]);
    }
}
