package sdkhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.Looper;

import com.ads.base.TemplateProvider;
import com.ads.model.AdInfo;
import com.ads.template.AdTemplates;
import com.bytedance.android.openliveplugin.LivePluginHelper;
import com.bytedance.android.openliveplugin.stub.activity.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The example (README) that does the part of the two hosts this project lacks: the ad SDK asks
 * AdTemplates, as its TemplateProvider, for the template of each id that -Dtemplates lists; the live
 * plugin opens a stub page standing for a target page, with a live room service that prints what it
 * receives, and the page gains window focus. Run with: mvn -B -q test -Dtest=AdSdkHost -Dtemplates=3,4,16,99
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkHost {
    /** The plugin's page that the stub page stands for. */
    public static class LiveRoomPage extends Activity {
    }

    static void say(String line) {
        System.out.println("[sdk] " + line);
    }

    @Test
    public void run() {
        TemplateProvider provider = new AdTemplates();
        for (String id : System.getProperty("templates", "3,4,16,99").split(",")) {
            String template = provider.getTemplate(new AdInfo(), 0, Integer.parseInt(id.trim()));
            say("template " + id.trim() + " (" + template.length() + " chars):\n" + template);
        }

        LivePluginHelper.setLiveRoomService((method, args) -> {
            say("live room service receives " + method + " " + Arrays.toString(args));
            return null;
        });
        ActivityController<StubActivity.SuperActivity> controller = Robolectric.buildActivity(StubActivity.SuperActivity.class);
        StubActivity.SuperActivity page = controller.get();
        page.mToken = new Binder();
        page.mTargetActivity = Robolectric.buildActivity(LiveRoomPage.class).get();
        say("stub page " + page.getClass().getName() + " stands for " + LiveRoomPage.class.getName()
                + " with token " + page.mToken + "; it gains window focus");
        controller.setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
