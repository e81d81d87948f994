/*
 * Tests the banner building blocks directly inside a plain Activity: WarningDialog built from its
 * Builder, AdvContainerUtil's width rule for fixed, match-parent and wrap-content widths, and the
 * two xbanner holders binding into views inflated from their own layouts. Each test starts its own
 * AdvertServer and points FhLibConfig at it, so image and ad loads go to a local server. info
 * builds the AdvertInfo the holders read, including the position id and the type string that the
 * AdvertViewHolder test varies.
 */
package com.fh.xbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fh.library.R;
import com.fh.library.advert.util.AdvContainerUtil;
import com.fh.library.config.FhLibConfig;
import com.fh.library.tools.net.model.AdvertModel;
import com.fh.xbanner.entity.AdvertInfo;
import com.fh.xbanner.holder.AdvertViewHolder;
import com.fh.xbanner.holder.ImageViewHolder;
import com.fh.xbanner.small.WarningDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import advertserver.AdvertServer;
import testsupport.Await;

/** WarningDialog, AdvContainerUtil and the xbanner holders. */
@RunWith(RobolectricTestRunner.class)
public class BannerPartsTest {
    private AdvertServer server;
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() {
        server = AdvertServer.start();
        FhLibConfig.setBaseUrl(server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The model always has a size of 600 by 90; type goes into advert_param_2, which the holder
     * tests set to "51" or "1".
     */
    private static AdvertInfo info(String posId, String type, String url) {
        AdvertModel model = new AdvertModel();
        model.setPosId(posId);
        model.setAdvert_param_2(type);
        model.setWidth(600);
        model.setHeight(90);
        return new AdvertInfo() {
            @Override public AdvertModel getXBannerInfo() { return model; }
            @Override public String getXBannerUrl() { return url; }
        };
    }

    @Test
    public void warningDialogShowsTextsAndReportsOneCallbackForEachTapOrCancel() {
        List<String> answers = new ArrayList<>();
        WarningDialog.Builder builder = new WarningDialog.Builder().setContext(activity).setCancelable(true)
                .setTitle("提示").setContent("确定退出吗？").setLeftText("再想想").setRightText("退出")
                .setCallback(new WarningDialog.ResultCallback() {
                    @Override public void onLeft() { answers.add("left"); }
                    @Override public void onRight() { answers.add("right"); }
                });
        // builder() makes a new dialog from the same settings on each call, so the three dialogs
        // below share one callback.
        WarningDialog dialog = builder.builder();
        dialog.show();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals("再想想", ((TextView) dialog.findViewById(R.id.btn_left)).getText().toString());
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.btn_right)).getText().toString());
        dialog.findViewById(R.id.btn_left).performClick();
        // The dismiss is posted, so the looper must idle before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // One tap gives exactly one callback and closes the dialog.
        assertEquals(Arrays.asList("left"), answers);

        WarningDialog second = builder.builder();
        second.show();
        second.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("left", "right"), answers);

        // a cancel (the back key here) reports onLeft
        WarningDialog third = builder.builder();
        third.show();
        third.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(third.isShowing());
        assertEquals(Arrays.asList("left", "right", "left"), answers);

        // a dialog made without the builder shows too, at its default size
        WarningDialog plain = new WarningDialog((Context) activity);
        plain.show();
        assertTrue(plain.isShowing());
    }

    @Test
    public void containerWidthForFixedMatchParentAndWrapContent() {
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        FrameLayout fixed = new FrameLayout(activity);
        fixed.setPadding(10, 0, 20, 0);
        fixed.setLayoutParams(new FrameLayout.LayoutParams(300, 100));
        // A width of 300 minus 10 left and 20 right padding gives 270.
        assertEquals(270, AdvContainerUtil.getContainerWidthPx(activity, fixed));

        FrameLayout match = new FrameLayout(activity);
        match.setPadding(10, 0, 20, 0);
        // -1 is MATCH_PARENT, so the width is the screen less both paddings and both margins: 10 +
        // 20 + 5 + 7 = 42.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, 100);
        params.leftMargin = 5;
        params.rightMargin = 7;
        match.setLayoutParams(params);
        assertEquals(screen - 42, AdvContainerUtil.getContainerWidthPx(activity, match));

        FrameLayout wrap = new FrameLayout(activity);
        // -2 is WRAP_CONTENT; no width is known for it, so 0 is returned.
        wrap.setLayoutParams(new FrameLayout.LayoutParams(-2, 100));
        assertEquals(0, AdvContainerUtil.getContainerWidthPx(activity, wrap));
    }

    @Test
    public void imageHolderLoadsIntoIvWithDefaultPlaceholder() {
        ImageViewHolder holder = new ImageViewHolder();
        View item = LayoutInflater.from(activity).inflate(holder.getLayoutId(), content, false);
        // The listener is null because the image holder is not expected to remove items here.
        holder.onBind(item, info("887100002", "1", server.baseUrl() + "/banner.png"), null);
        ImageView iv = item.findViewById(R.id.iv);
        assertNotNull(iv.getDrawable());
        // The drawable is still the default_image placeholder, created from that resource id,
        // because no loaded image has replaced it.
        assertEquals(R.drawable.default_image, shadowOf(iv.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void advertHolderLoadsBannerForType51AndRemovesItemOnFinishOrError() {
        List<AdvertInfo> removed = new ArrayList<>();
        AdvertViewHolder holder = new AdvertViewHolder(activity);
        View item = LayoutInflater.from(activity).inflate(holder.getLayoutId(), content, false);
        content.addView(item);
        AdvertInfo banner = info("887100002", "51", null);
        holder.onBind(item, banner, removed::add);
        ViewGroup container = item.findViewById(R.id.advert_container);
        // Type 51 loads a banner, which becomes the container's only child once loaded.
        Await.until(() -> container.getChildCount() == 1);
        // Dislike on the banner reports the bound item to the remove callback once.
        container.findViewWithTag("tt_dislike").performClick();
        assertEquals(Arrays.asList(banner), removed);

        // An empty code id makes the ad SDK stand-in answer with a load error.
        AdvertInfo failing = info("", "51", null);
        holder.onBind(item, failing, removed::add);
        Await.until(() -> removed.size() == 2);
        // Identity check: the callback receives the same AdvertInfo object that was bound.
        assertTrue(removed.get(1) == failing);

        View other = LayoutInflater.from(activity).inflate(holder.getLayoutId(), content, false);
        content.addView(other);
        holder.onBind(other, info("887100002", "1", null), removed::add);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With type 1 this holder adds nothing to the container, even after the looper has idled.
        assertEquals(0, ((ViewGroup) other.findViewById(R.id.advert_container)).getChildCount());
    }
}
