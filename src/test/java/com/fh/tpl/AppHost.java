/*
 * Runs the whole app under Robolectric and prints each step rather than asserting. It launches the
 * package's launcher activity, answers the policy dialogs from the taps property, waits for the
 * splash ad or the next activity, then builds MainActivity. A handler on the Flutter engine's
 * messenger prints the native config the app sends. Each entry of the dart property is then
 * replayed through playDart until one closes the app. The AdvertServer is static state, and its
 * URL is published as the advert.url system property.
 */
package com.fh.tpl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.byazt.qhj.Stub_Standard_Activity;
import com.fh.tpl.ui.SplashPage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import advertserver.AdvertServer;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import testsupport.Await;

/**
 * The start command's host (README): starts the advert server stand-in, lets Robolectric create the
 * app and launch its launcher activity, taps the policy dialogs as -Dtaps says and prints what the
 * screen shows at each step; once MainActivity is up it plays the Dart side's calls that -Ddart lists.
 * Run with: mvn -q test -Dtest=AppHost -Dtaps=agree -Ddart=getNativeConfig,showRewardAd
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * Calls served by the pigeon host API; any other name in the dart property is sent to the
     * thirdParty method channel instead.
     */
    static final List<String> HOST_API = Arrays.asList("setVipStatus", "showHomepageInsertAd", "showInterstitialAd",
            "showRewardAd", "contactService", "getNativeConfig", "revokePrivacyAgreement");
    static AdvertServer server;

    @BeforeClass
    public static void startServer() {
        server = AdvertServer.start();
        // Set in @BeforeClass, so it is in place before the test method launches the app.
        System.setProperty("advert.url", server.baseUrl());
    }

    static void say(String line) {
        System.out.println("[host] " + line);
    }

    static List<String> texts(View view, List<String> out) {
        // Only the TextView's own visibility is checked, so text inside a hidden parent is still
        // listed; the order is depth-first.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed counts as none, which is what ends the tap loop.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void showDialog(Dialog dialog) {
        // Expects the dialog to have the app's title, description, cancel and confirm views.
        say("dialog: " + ((TextView) dialog.findViewById(R.id.tv_title)).getText());
        say("  message: " + ((TextView) dialog.findViewById(R.id.tv_desc)).getText());
        say("  buttons: [" + ((TextView) dialog.findViewById(R.id.btn_cancel)).getText() + "] ["
                + ((TextView) dialog.findViewById(R.id.btn_confirm)).getText() + "]");
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        say("advert server " + server.baseUrl() + "; application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher comes from the package manager's launch intent rather than a fixed class,
        // so the host follows whatever activity the app declares.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        say("launched " + launcher.getName());

        // Each tap answers the dialog showing at that moment: "agree" clicks confirm and anything
        // else clicks cancel. The loop stops when no dialog is showing, so any surplus taps are
        // ignored.
        for (String tap : System.getProperty("taps", "agree").split(",")) {
            Dialog dialog = showingDialog();
            if (dialog == null) {
                break;
            }
            showDialog(dialog);
            say("tap: " + tap);
            dialog.findViewById("agree".equals(tap.trim()) ? R.id.btn_confirm : R.id.btn_cancel).performClick();
            // Idling lets the click's posted work, such as showing the next dialog or finishing
            // the page, run before the next step.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A splash page that is finishing after the taps means one of them closed the app.
        if (splash.isFinishing()) {
            say("the splash page finished: the app closed");
            return;
        }
        // A dialog still showing means the taps ran out before the flow moved on, so the host
        // stops there.
        if (showingDialog() != null) {
            showDialog(showingDialog());
            say("waiting for the user");
            return;
        }

        ViewGroup container = splash.findViewById(R.id.adv_container);
        // One-element array so the polling lambda can store the started activity's intent as a
        // side effect of its check.
        Intent[] next = {null};
        // Ends as soon as the splash container gets an ad view or another activity has been
        // started.
        Await.until(() -> container.getChildCount() > 0
                || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        if (next[0] == null) {
            say("splash container holds: " + texts(container, new ArrayList<>()));
            // With an ad on screen, four seconds of looper time let it run its course before the
            // next activity is awaited.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Await.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        }

        // The Flutter side would receive the native config on this channel once MainActivity is up.
        BinaryMessenger messenger = FlutterEngineCache.getInstance().get(SplashPage.FLUTTER_ENGINE_ID).getDartExecutor();
        // Registered before MainActivity is built, so a config message sent during its setup is
        // caught. The reply is the codec's encoding of a one-element list holding null.
        messenger.setMessageHandler(
                "dev.flutter.pigeon.flutter_frame.NativeFlutterApi.onNativeConfigReady", (message, reply) -> {
                    Object config = ((List<?>) NativeBridgeApi.NativeHostApi.getCodec().decodeMessage(message)).get(0);
                    say("Flutter receives NativeConfig: " + describe(config));
                    ByteBuffer answer = NativeBridgeApi.NativeHostApi.getCodec().encodeMessage(new ArrayList<>(Collections.singletonList(null)));
                    reply.reply(answer);
                });
        say("next activity: " + next[0].getComponent().getClassName());
        // Robolectric only records the started intent, so the host builds MainActivity from it.
        Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        say("splash page finished: " + splash.isFinishing() + "; activity reached: " + main.getClass().getName());
        // Drains every activity start that is queued. Permission requests are recognised by the
        // system's request-permissions extra.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            String[] permissions = started.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            say(permissions != null ? "it asks the system for permissions: " + Arrays.toString(permissions) : "it starts " + started);
        }

        // Entries are comma-separated, each with an optional ":" argument. Empty entries,
        // including the default empty property, are skipped.
        for (String call : System.getProperty("dart", "").split(",")) {
            if (!call.isEmpty() && !playDart(messenger, main, call.trim().split(":"))) {
                return;
            }
        }
    }

    /**
     * Formats the two pigeon result types by their fields, and anything else with String.valueOf.
     */
    static String describe(Object answer) {
        if (answer instanceof NativeBridgeApi.NativeConfig) {
            NativeBridgeApi.NativeConfig config = (NativeBridgeApi.NativeConfig) answer;
            return "app " + config.getAppName() + ", channel " + config.getChannel() + ", agreed " + config.getIsAgree();
        }
        if (answer instanceof NativeBridgeApi.RewardAdResult) {
            return "reward " + ((NativeBridgeApi.RewardAdResult) answer).getStatus();
        }
        return String.valueOf(answer);
    }

    /** Sends one Dart call ("name" or "name:argument") as Dart does and shows what follows; false once the app closed. */
    static boolean playDart(BinaryMessenger messenger, Activity main, String[] call) {
        Application app = RuntimeEnvironment.getApplication();
        say("Dart calls " + String.join(":", call));
        // Names outside HOST_API go to the method channel; only wechatLogin and alipay get
        // argument maps, and the others send null.
        if (!HOST_API.contains(call[0])) {
            // the f_tpl/thirdParty method channel
            Object arguments = "wechatLogin".equals(call[0]) ? Collections.singletonMap("state", "app_host")
                    : "alipay".equals(call[0]) ? Collections.singletonMap("orderInfo", "app_id=1&biz_content=%7B%7D") : null;
            say("  answer: " + FlutterBridgeTest.invoke(messenger, call[0], arguments));
            return true;
        }
        // setVipStatus and showInterstitialAd read call[1], so they must be given as
        // "name:argument"; contactService always sends a fixed request.
        Object[] args = {};
        if ("setVipStatus".equals(call[0])) {
            args = new Object[] {Boolean.parseBoolean(call[1])};
        } else if ("showInterstitialAd".equals(call[0])) {
            args = new Object[] {Long.parseLong(call[1])};
        } else if ("contactService".equals(call[0])) {
            args = new Object[] {new NativeBridgeApi.ContactServiceRequest.Builder()
                    .setUid("10086").setNickname("小明").setAvatar("https://example.com/u/10086.png").build()};
        }
        // The reply list fills when the app answers, which may happen only after an ad page
        // closes, so it is awaited at the end.
        List<List<?>> replies = FlutterBridgeTest.sendAsync(messenger, call[0], args);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        // A started intent with a data URI is a web page and is only printed; any other start is
        // taken as an ad page and built as Stub_Standard_Activity.
        if (next != null && next.getData() != null) {
            say("  opens web page: " + next.getData());
        } else if (next != null) {
            Activity page = Robolectric.buildActivity(Stub_Standard_Activity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View screen = page.findViewById(android.R.id.content);
            say("  ad page " + page.getClass().getName() + " shows: " + texts(screen, new ArrayList<>()));
            // For example, "showRewardAd:skip" taps the skip view at once; without the argument,
            // five seconds pass before close is tapped.
            boolean skip = call.length > 1 && "skip".equals(call[1]);
            if (!skip) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            }
            say("  tap: " + (skip ? "跳过" : "关闭") + " (page now shows " + texts(screen, new ArrayList<>()) + ")");
            screen.findViewWithTag(skip ? "tt_skip" : "tt_close").performClick();
            say("  ad page finished: " + page.isFinishing());
        }
        Await.until(() -> !replies.isEmpty());
        // A one-element reply is a result and is described; a reply of any other shape is printed
        // as it is.
        say("  answer: " + (replies.get(0).size() == 1 ? describe(replies.get(0).get(0)) : replies.get(0)));
        // The app counts as closed only when MainActivity is finishing and the process is marked
        // killed; returning false ends the dart loop.
        if (main.isFinishing() && ShadowProcess.wasKilled(Process.myPid())) {
            say("the app closed");
            return false;
        }
        return true;
    }
}
