/*
 * Drives StubActivity.SuperActivity under Robolectric to check what it reports to the live-room
 * service when its window gains focus. Each test installs a recording or failing service on
 * LivePluginHelper, then builds the activity with a fresh token and, optionally, a target. It
 * gives the window focus and drains the main looper before asserting. tearDown removes the service
 * so one test's service does not leak into the next.
 */
package com.bytedance.android.openliveplugin.stub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.Looper;

import com.bytedance.android.openliveplugin.LivePluginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FocusChangeReporterTest {
    public static class TargetActivity extends Activity {
    }

    /**
     * Each entry is one service call: the method name plus the first two arguments, or only the
     * method name in the no-target test.
     */
    private final List<List<Object>> calls = new ArrayList<>();

    @After
    public void tearDown() {
        LivePluginHelper.setLiveRoomService(null);
    }

    private StubActivity.SuperActivity gainFocus(boolean withTarget) {
        ActivityController<StubActivity.SuperActivity> controller =
                Robolectric.buildActivity(StubActivity.SuperActivity.class);
        StubActivity.SuperActivity activity = controller.get();
        // Token and target are set on the not-yet-created instance so they are already in place
        // when setup runs the lifecycle.
        activity.mToken = new Binder();
        if (withTarget) {
            activity.mTargetActivity = Robolectric.buildActivity(TargetActivity.class).get();
        }
        controller.setup().windowFocusChanged(true);
        // Idling the main looper runs any work the focus change posted, so the assertions below
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void focusGainIsReportedWithTokenAndTargetClass() {
        LivePluginHelper.setLiveRoomService((method, args) -> calls.add(new ArrayList<>(Arrays.asList(method, args[0], args[1]))));

        StubActivity.SuperActivity activity = gainFocus(true);

        assertEquals(1, calls.size());
        assertEquals("report_window_focus_change", calls.get(0).get(0));
        assertSame(activity.mToken, calls.get(0).get(1));
        // The target is identified by its canonical class name, not by the class object.
        assertEquals(TargetActivity.class.getCanonicalName(), calls.get(0).get(2));
    }

    @Test
    public void nothingIsReportedWithoutTarget() {
        LivePluginHelper.setLiveRoomService((method, args) -> calls.add(Arrays.asList(method)));

        gainFocus(false);

        assertTrue(calls.isEmpty());
    }

    @Test
    public void failingServiceIsOnlyLogged() {
        LivePluginHelper.setLiveRoomService((method, args) -> {
            throw new IllegalStateException("service down");
        });

        StubActivity.SuperActivity activity = gainFocus(true);

        // A throwing service must neither finish the activity nor escape the focus callback; the
        // exception is expected to show up in Robolectric's captured log instead.
        assertFalse(activity.isFinishing());
        assertTrue(ShadowLog.getLogs().stream()
                .anyMatch(log -> log.throwable != null && "service down".equals(log.throwable.getMessage())));
    }
}
