/*
 * Covers app pieces outside the ad loaders: the label overlay added to a listed stub ad page, the
 * values AppConstants reads, the window flags StatusBarUtils sets, and the typed storage in
 * SharedPreferencesHelper. Each test builds what it needs and checks the results directly.
 */
package com.fh.tpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.byazt.qhj.Stub_Standard_Activity_T;
import com.fh.tpl.constants.AppConstants;
import com.fh.tpl.statusbar.StatusBarUtils;
import com.fh.tpl.umeng.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The AD- label on a listed stub activity without the SDK's "广告" text (AdvertLoaderTest: with it), AppConstants, StatusBarUtils, SharedPreferencesHelper. */
@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {

    @Test
    public void listedStubActivityWithoutAdTextGetsOneDefaultOverlay() {
        // The controller is kept so the same activity can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<Stub_Standard_Activity_T> controller =
                Robolectric.buildActivity(Stub_Standard_Activity_T.class).setup();
        Activity without = controller.get();
        // One second of looper time lets delayed work after setup run before the overlay is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The overlay is found by its tag and must carry an "AD-" label, because this page lacks
        // the SDK's own ad text.
        View overlay = without.findViewById(android.R.id.content).findViewWithTag("insert_custom_overlay");
        assertNotNull(LaunchFlowTest.findText(overlay, "AD-"));
        // a page that resumes again keeps its one label
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup page = without.findViewById(android.R.id.content);
        // Counts only direct children of the content view that carry the overlay tag; a count of
        // two would mean the resume added a second label.
        int labels = 0;
        for (int i = 0; i < page.getChildCount(); i++) {
            if ("insert_custom_overlay".equals(page.getChildAt(i).getTag())) labels++;
        }
        assertEquals(1, labels);
    }

    @Test
    public void appConstantsReadResourcesAndKeepOneDeviceId() {
        assertEquals("5f0000000000000000000000", AppConstants.getUmengKey());
        assertEquals("https://example.com/policy/user_agreement.html", AppConstants.getUserPolicy());
        assertEquals("https://example.com/policy/privacy_policy.html", AppConstants.getAppPolicy());
        assertEquals("https://example.com/policy/personal_info_collection.html", AppConstants.getPrivacyGrxxsj());
        assertEquals("https://example.com/policy/third_party_sharing.html", AppConstants.getPrivacyDsfxxgxqd());
        assertEquals("https://example.com/policy/vip_agreement.html", AppConstants.getPrivacyVip());
        // A length of 36 is checked, and a second call must return the same id rather than a new
        // one.
        String id = AppConstants.getDeviceId();
        assertEquals(36, id.length());
        assertEquals(id, AppConstants.getDeviceId());
    }

    @Test
    public void statusBarUtilsSetFullViewPaddingColourAndTextColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        View decor = activity.getWindow().getDecorView();
        // setFullView sets the fullscreen layout flag and setTextBlack(true) sets the light status
        // bar flag; both are read back from the decor view's system UI visibility bits.
        StatusBarUtils.setFullView(activity).setTextBlack(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        // Called through getInstance, setTextBlack(false) clears the light status bar bit on this
        // decor view.
        StatusBarUtils.getInstance().setTextBlack(false);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // setPaddingStatusBar makes the content's first child fit system windows, and
        // setStatusBarColor sets the window's status bar colour.
        StatusBarUtils.setPaddingStatusBar(activity).setStatusBarColor(Color.RED);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows());
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void sharedPreferencesHelperStoresEachType() {
        // Each put stores a value by its runtime type; a StringBuilder falls outside the typed
        // cases and is read back as its string "other".
        SharedPreferencesHelper helper = new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "helper_test");
        helper.put("s", "text");
        helper.put("i", 7);
        helper.put("b", true);
        helper.put("f", 1.5f);
        helper.put("l", 9L);
        helper.put("o", new StringBuilder("other"));
        assertEquals("text", helper.getSharedPreference("s", ""));
        assertEquals(7, helper.getSharedPreference("i", 0));
        assertEquals(true, helper.getSharedPreference("b", false));
        assertEquals(1.5f, helper.getSharedPreference("f", 0f));
        assertEquals(9L, helper.getSharedPreference("l", 0L));
        assertEquals("other", helper.getSharedPreference("o", null));
        // Six stored keys give six entries. After one is removed the map is still non-empty, and
        // clear empties it.
        assertEquals(6, helper.getAll().size());
        helper.remove("s");
        assertFalse(helper.contain("s"));
        assertNotEquals(0, helper.getAll().size());
        helper.clear();
        assertTrue(helper.getAll().isEmpty());
    }
}
