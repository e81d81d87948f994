package com.fh.tpl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fh.tpl.ui.SplashPage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import advertserver.AdvertServer;
import io.flutter.embedding.engine.FlutterEngineCache;
import testsupport.Await;

/**
 * The start command's host (README): starts the advert server stand-in, lets Robolectric create the
 * app and launch its launcher activity, taps the policy dialogs as -Dtaps says and prints what the
 * screen shows at each step. Run with: mvn -q test -Dtest=AppHost -Dtaps=agree
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    static AdvertServer server;

    @BeforeClass
    public static void startServer() {
        server = AdvertServer.start();
        System.setProperty("advert.url", server.baseUrl());
    }

    static void say(String line) {
        System.out.println("[host] " + line);
    }

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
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
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void showDialog(Dialog dialog) {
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
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        say("launched " + launcher.getName());

        for (String tap : System.getProperty("taps", "agree").split(",")) {
            Dialog dialog = showingDialog();
            if (dialog == null) {
                break;
            }
            showDialog(dialog);
            say("tap: " + tap);
            dialog.findViewById("agree".equals(tap.trim()) ? R.id.btn_confirm : R.id.btn_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (splash.isFinishing()) {
            say("the splash page finished: the app closed");
            return;
        }
        if (showingDialog() != null) {
            showDialog(showingDialog());
            say("waiting for the user");
            return;
        }

        ViewGroup container = splash.findViewById(R.id.adv_container);
        Intent[] next = {null};
        Await.until(() -> container.getChildCount() > 0
                || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        if (next[0] == null) {
            say("splash container holds: " + texts(container, new ArrayList<>()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Await.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        }

        // The Flutter side would receive the native config on this channel once MainActivity is up.
        FlutterEngineCache.getInstance().get(SplashPage.FLUTTER_ENGINE_ID).getDartExecutor().setMessageHandler(
                "dev.flutter.pigeon.flutter_frame.NativeFlutterApi.onNativeConfigReady", (message, reply) -> {
                    Object config = ((List<?>) NativeBridgeApi.NativeHostApi.getCodec().decodeMessage(message)).get(0);
                    NativeBridgeApi.NativeConfig nativeConfig = (NativeBridgeApi.NativeConfig) config;
                    say("Flutter receives NativeConfig: app " + nativeConfig.getAppName() + ", channel "
                            + nativeConfig.getChannel() + ", agreed " + nativeConfig.getIsAgree());
                    ByteBuffer answer = NativeBridgeApi.NativeHostApi.getCodec().encodeMessage(new ArrayList<>(Collections.singletonList(null)));
                    reply.reply(answer);
                });
        say("next activity: " + next[0].getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        say("splash page finished: " + splash.isFinishing() + "; activity reached: " + main.getClass().getName());
    }
}
