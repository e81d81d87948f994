/*
 * Drives each AdvertLoader entry point (splash, banner, interstitial page, reward, single and
 * multiple feed, and the type-dispatching loadActive) against a local AdvertServer and the ad SDK.
 * It then checks the views added, the callbacks reported and the status records the library posts
 * back to the server. Each test builds AdvertModels with model(), gives loaders containers made by
 * box() inside a live activity, and records callbacks in an Events object. Asynchronous results
 * are polled with Await.until, while countdowns and delayed work are advanced by idling the main
 * looper for a set duration.
 */
package com.fh.library.advert.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.fh.library.R;
import com.fh.library.advert.callback.BannerLoadCallback;
import com.fh.library.advert.callback.FeedMultiLoadBack;
import com.fh.library.advert.callback.RewardLoadCallback;
import com.fh.library.advert.dialog.AdvertDislikeDialog;
import com.fh.library.advert.multi.MultiFeedProxy;
import com.fh.library.advert.multi.adapter.FeedListAdapter;
import com.fh.library.config.FhLibConfig;
import com.fh.library.tools.net.model.AdvertModel;
import com.fh.tpl.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import advertserver.AdvertServer;
import testsupport.Await;

/** Every loader through AdvertLoader, against the ad SDK and advert server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdvertLoaderTest {
    /**
     * Short aliases for the layout sizes passed to box(); a box with a WRAP width is what the
     * banner test expects to fail with error 1003.
     */
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Started in setUp and stopped in tearDown for each test, so records() reflects posts made to
     * it during the current test.
     */
    private AdvertServer server;
    private Activity activity;
    /**
     * The activity's android.R.id.content; containers are attached here so they are measured and
     * laid out as part of the activity's view tree.
     */
    private ViewGroup content;

    /** Records what a loader reports, as short strings. */
    static class Events implements BannerLoadCallback, RewardLoadCallback, FeedMultiLoadBack {
        /**
         * Callback events in arrival order, e.g. "show 600x90" then "finish" for a banner that is
         * shown and then disliked.
         */
        final List<String> list = new ArrayList<>();
        /**
         * Stays null until onLoadFeedAds runs, which the multi-feed test polls for.
         */
        List<MultiFeedProxy> ads;

        @Override public void onFinish() { list.add("finish"); }
        @Override public void onError(int code, String msg) { list.add("error " + code); }
        @Override public void onShow(int width, int height) { list.add("show " + width + "x" + height); }
        @Override public void onSkip() { list.add("skip"); }
        @Override public void onLoadFeedAds(List<MultiFeedProxy> ads) { this.ads = ads; }
    }

    @Before
    public void setUp() {
        // setBaseUrl must run before any loader call so that records and config requests go to
        // this server.
        server = AdvertServer.start();
        FhLibConfig.setBaseUrl(server.baseUrl());
        // setup() takes the activity through create, start and resume, so it is resumed before any
        // ad is loaded into it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * advert_param_2 carries the ad type the loaders switch on: in
     * loadActivePicksLoaderByTypeAndSkipsVip, "1" gives a splash ad, "51" a banner, "41" and "0" a
     * feed ad, and "8" an ad page. Width and height are the requested ad size.
     */
    private static AdvertModel model(String posId, String type, int width, int height) {
        AdvertModel model = new AdvertModel();
        model.setName("test");
        model.setPosId(posId);
        model.setAdvert_param_2(type);
        model.setWidth(width);
        model.setHeight(height);
        return model;
    }

    /**
     * Each call adds a new sibling to content, so earlier boxes in the same test stay attached.
     */
    private FrameLayout box(int width, int height) {
        FrameLayout box = new FrameLayout(activity);
        content.addView(box, new FrameLayout.LayoutParams(width, height));
        return box;
    }

    /**
     * Polls until the server holds a record with this posId and status, both compared as strings
     * because records are string maps. The list is copied first so the stream reads a snapshot
     * while the library may still be posting.
     */
    private void awaitRecord(String posId, int status) {
        Await.until(() -> new ArrayList<>(server.records()).stream().anyMatch(r ->
                posId.equals(r.get("posId")) && String.valueOf(status).equals(r.get("status"))));
    }

    /** How many dislike events the ad SDK stand-in's class logged under tag. */
    private static long dislikeEvents(String tag) {
        // Returns a count rather than a flag, so a test can assert zero before a dislike tap and
        // exactly one after it.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith("dislike event")).count();
    }

    /** The TextView under root whose text starts with prefix (the stand-in titles its ads), or null. */
    private static TextView text(View root, String prefix) {
        // Depth-first search, checking the root before its children and returning the first match
        // in that order.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Three splash runs share one position id. In the first, the ad view and an overlay labelled
     * "AD-" fill the box, records 0 and 1 follow, and idling three seconds lets the countdown end
     * with one "finish" and record 3. In the second, tapping the skip view ends the ad at once
     * with "finish" and record 4. In the third, a null container fails synchronously with error
     * 1001 and record -1.
     */
    @Test
    public void splashFillsContainerWithLabelAndClosesOnCountdownOrSkip() {
        String pos = "887100001";
        FrameLayout box = box(MATCH, MATCH);
        Events events = new Events();
        AdvertLoader.get().loadSplash(activity, box, model(pos, "1", 0, 0), events);
        // Two children: the SDK's ad view at index 0 and the app's overlay holding the label,
        // found by its tag as spelled.
        Await.until(() -> box.getChildCount() == 2);
        assertNotNull(text(box.getChildAt(0), "Splash ad " + pos));
        TextView label = box.findViewWithTag("spalsh_custom_overlay").findViewById(R.id.tv_ad_id);
        assertTrue(label.getText().toString().startsWith("AD-"));
        awaitRecord(pos, 0);
        awaitRecord(pos, 1);
        // Advances the main looper clock so the countdown posted by the splash runs out without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("finish"), events.list);
        awaitRecord(pos, 3);

        // Clears the first run's views so findViewWithTag can only find the second ad's skip view.
        box.removeAllViews();
        Events skipped = new Events();
        AdvertLoader.get().loadSplash(activity, box, model(pos, "1", 0, 0), skipped);
        Await.until(() -> box.findViewWithTag("tt_skip") != null);
        box.findViewWithTag("tt_skip").performClick();
        assertEquals(Arrays.asList("finish"), skipped.list);
        awaitRecord(pos, 4);

        Events noContainer = new Events();
        AdvertLoader.get().loadSplash(activity, null, model(pos, "1", 0, 0), noContainer);
        // Checked right after the call with no waiting, so the error must be reported
        // synchronously.
        assertEquals(Arrays.asList("error 1001"), noContainer.list);
        awaitRecord(pos, -1);
    }

    /**
     * A 600-wide banner fills its box and reports its size. One dislike tap logs one event,
     * removes the view, hides the box and adds "finish" after "show". A box with a WRAP width is
     * rejected.
     */
    @Test
    public void bannerFillsContainerAndDislikeHidesIt() {
        String pos = "887100002";
        // The 600 width matches the model's 600x90, so onShow reports exactly that size and the ad
        // view is laid out 600 wide.
        FrameLayout box = box(600, WRAP);
        Events events = new Events();
        AdvertLoader.get().loadBanner(activity, box, model(pos, "51", 600, 90), events);
        Await.until(() -> events.list.contains("show 600x90"));
        assertEquals(1, box.getChildCount());
        assertEquals(600, box.getChildAt(0).getLayoutParams().width);
        awaitRecord(pos, 1);
        assertEquals(0, dislikeEvents("TTNativeExpressAd"));

        box.findViewWithTag("tt_dislike").performClick();
        assertEquals(1, dislikeEvents("TTNativeExpressAd"));
        assertEquals(0, box.getChildCount());
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(Arrays.asList("show 600x90", "finish"), events.list);

        Events zero = new Events();
        // A fresh box sized WRAP on both sides; the loader rejects it at once with error 1003 and
        // posts record -1.
        AdvertLoader.get().loadBanner(activity, box(WRAP, WRAP), model(pos, "51", 600, 90), zero);
        assertEquals(Arrays.asList("error 1003"), zero.list);
        awaitRecord(pos, -1);
    }

    @Test
    public void newInsertShowsInActivityAndCloseFinishes() {
        String pos = "887100004";
        Events events = new Events();
        AdvertLoader.get().loadNewInsert(activity, model(pos, "8", 0, 0), events);
        Activity page = Await.adPage();
        awaitRecord(pos, 1);
        // the SDK's page gets the app's AD- label beside the SDK's own "广告" text
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup screen = page.findViewById(android.R.id.content);
        assertNotNull(text(screen, "AD-"));
        // No separate overlay view is expected here, unlike the stub page in AppPartsTest that
        // lacks the SDK's text.
        assertNull(screen.findViewWithTag("insert_custom_overlay"));
        screen.findViewWithTag("tt_close").performClick();
        // Closing finishes the ad page and reports "finish"; record 3 follows.
        assertTrue(page.isFinishing());
        assertEquals(Arrays.asList("finish"), events.list);
        awaitRecord(pos, 3);

        Events noActivity = new Events();
        // A null activity fails synchronously with error 1002, before any page is started.
        AdvertLoader.get().loadNewInsert(null, model(pos, "8", 0, 0), noActivity);
        assertEquals(Arrays.asList("error 1002"), noActivity.list);
    }

    /**
     * The outcome depends on the time spent on the page: idling five seconds before tapping close
     * reports "finish", while closing straight away reports "skip". Record 3 is then expected for
     * the position.
     */
    @Test
    public void rewardFinishesWhenWatchedAndSkipsWhenClosedEarly() {
        String pos = "887100008";
        Events watched = new Events();
        AdvertLoader.get().loadReward(activity, model(pos, "7", 0, 0), watched);
        Activity page = Await.adPage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        page.findViewById(android.R.id.content).findViewWithTag("tt_close").performClick();
        assertEquals(Arrays.asList("finish"), watched.list);

        Events early = new Events();
        AdvertLoader.get().loadReward(activity, model(pos, "7", 0, 0), early);
        // There is no idle between opening the page and tapping close, which is what makes this an
        // early close.
        Await.adPage().findViewById(android.R.id.content).findViewWithTag("tt_close").performClick();
        assertEquals(Arrays.asList("skip"), early.list);
        awaitRecord(pos, 3);
    }

    @Test
    public void feedSingleRendersExpressAndSelfRenderedWithDislikeDialog() throws Exception {
        FrameLayout express = box(MATCH, WRAP);
        // The code id has no "self", so the ad arrives as an express view with the SDK's own title
        // and none of the app's self-render layout.
        AdvertLoader.get().loadFeedSingle(activity, express, model("887100003", "41", 0, 0), new Events());
        Await.until(() -> express.getChildCount() == 1);
        assertNotNull(text(express, "Feed ad 887100003 #1"));
        assertNull(express.findViewById(R.id.tv_listitem_ad_title));
        awaitRecord("887100003", 1);

        // The stand-in makes a self-rendered ad when the code id contains "self".
        FrameLayout self = box(MATCH, WRAP);
        AdvertLoader.get().loadFeedSingle(activity, self, model("887100003self", "41", 0, 0), new Events());
        Await.until(() -> self.getChildCount() == 1);
        TextView title = self.findViewById(R.id.tv_listitem_ad_title);
        assertEquals("Feed ad 887100003self #1", title.getText().toString());
        // Self-rendered ads are inflated into the app's list-item layout, with the SDK's title
        // text and the creative button's fixed label.
        assertEquals("查看详情", ((TextView) self.findViewById(R.id.btn_listitem_creative)).getText().toString());

        self.findViewById(R.id.iv_listitem_dislike).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdvertDislikeDialog);
        // The dislike words are read from the dialog's private mList by reflection, as FilterWord
        // objects, to check their names and order; the middle word includes the code id.
        Field field = AdvertDislikeDialog.class.getDeclaredField("mList");
        field.setAccessible(true);
        List<String> words = new ArrayList<>();
        for (Object word : (List<?>) field.get(dialog)) {
            words.add(((FilterWord) word).getName());
        }
        assertEquals(Arrays.asList("不感兴趣", "屏蔽 source 887100003self", "屏蔽同类广告"), words);
        // the dialog lists the words and waits for a choice, which removes the ad view
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets the ListView create its three rows before they are counted.
        ListView list = dialog.findViewById(R.id.lv_dislike_custom);
        assertEquals(3, list.getChildCount());
        assertEquals("屏蔽同类广告", ((TextView) list.getChildAt(2)).getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals(1, self.getChildCount());
        assertEquals(0, dislikeEvents("FeedAd"));
        // Choosing row 1 (position and id 1) is what removes the ad view, dismisses the dialog and
        // logs the single FeedAd dislike event.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(0, self.getChildCount());
        assertFalse(dialog.isShowing());
        assertEquals(1, dislikeEvents("FeedAd"));
    }

    @Test
    public void feedMultiGivesProxiesThatRenderIntoListRows() {
        Events events = new Events();
        // Asks for two feed ads in one request; they arrive together through onLoadFeedAds.
        AdvertLoader.get().loadFeedMulti(activity, model("887100003", "41", 0, 0), 2, events);
        Await.until(() -> events.ads != null);
        assertEquals(2, events.ads.size());

        // Ad proxies sit at positions 1 and 3, between plain rows built with a null ad, which the
        // adapter binds through bindNormalHolder.
        List<MultiFeedProxy> rows = Arrays.asList(new MultiFeedProxy(null, "row"), events.ads.get(0),
                new MultiFeedProxy(null, "row"), events.ads.get(1));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The anonymous adapter gives plain rows a platform one-line layout and "row N" text, so
        // only ad rows use the adapter's own layout with the feed_list_ad_fl slot.
        list.setAdapter(new FeedListAdapter(rows, activity) {
            @Override
            public int getItemLayout() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            protected void bindNormalHolder(NormalViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }
        });
        content.addView(list, new FrameLayout.LayoutParams(MATCH, MATCH));
        // Waits for all four rows and for the last ad row's slot to hold its view, since the slot
        // may fill later than the row appears.
        Await.until(() -> list.getChildCount() == 4
                && ((ViewGroup) list.getChildAt(3).findViewById(R.id.feed_list_ad_fl)).getChildCount() == 1);
        assertEquals("row 0", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("row 2", ((TextView) list.getChildAt(2)).getText().toString());
        for (int i : new int[]{1, 3}) {
            ViewGroup slot = list.getChildAt(i).findViewById(R.id.feed_list_ad_fl);
            // Each ad slot must hold exactly the view owned by that row's proxy, so ads are not
            // swapped between rows.
            assertEquals(rows.get(i).getMttFeedAd().getAdView(), slot.getChildAt(0));
        }
        awaitRecord("887100003", 1);
    }

    @Test
    public void loadActivePicksLoaderByTypeAndSkipsVip() {
        // Pairs of ad type and the title prefix the resulting ad view shows; type "0" yields a
        // feed ad just like "41".
        String[][] cases = {{"1", "Splash ad"}, {"51", "Banner ad"}, {"41", "Feed ad"}, {"0", "Feed ad"}};
        for (String[] c : cases) {
            FrameLayout box = box(MATCH, MATCH);
            AdvertLoader.get().loadActive(model("887100009", c[0], 600, 90), activity, box, new Events());
            Await.until(() -> text(box, c[1]) != null);
        }
        FrameLayout unused = box(MATCH, MATCH);
        // Type "8" opens a separate ad page, so the container passed in stays empty.
        AdvertLoader.get().loadActive(model("887100009", "8", 0, 0), activity, unused, new Events());
        assertNotNull(text(Await.adPage().findViewById(android.R.id.content), "Video ad 887100009"));
        assertEquals(0, unused.getChildCount());

        // VIP is static app state; with it on, loadActive reports "finish" without adding any
        // view. It is switched off again at the end.
        MainApplication.setVip(true);
        FrameLayout vipBox = box(MATCH, MATCH);
        Events vip = new Events();
        AdvertLoader.get().loadActive(model("887100009", "1", 0, 0), activity, vipBox, vip);
        // The finish callback may be posted, so the main looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("finish"), vip.list);
        assertEquals(0, vipBox.getChildCount());
        MainApplication.setVip(false);
    }
}
