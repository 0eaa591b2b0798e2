/*
 * Robolectric tests for IndexActivity covering the ad splash with its countdown, skip button and
 * tappable ads; the update dialog, switched on and off through a version URL fetched by get; the
 * four bottom tabs with their label colours and dial button; and the unread badge. Time passes by
 * idling the main looper, since the splash ends on looper ticks. shown returns the one visible
 * fragment and fails if two are visible, and tapBanner binds one banner item off-screen and clicks
 * it. Tests that switch the version reset it in finally, so later tests do not get the dialog.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.fragment.AdverFragment;
import dn.roc.dnfire.fragment.CategoryFragment;
import dn.roc.dnfire.fragment.IndexFragment;
import dn.roc.dnfire.fragment.MineFragment;
import dn.roc.dnfire.fragment.NewslistFragment;
import dn.roc.dnfire.test.Splash;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Test
    public void splashCountsDownThenShowsTheIndexTab() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Idling runs the posted work that attaches the splash fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof AdverFragment);
        // The bottom bar stays hidden while the splash is up.
        assertEquals(View.GONE, activity.findViewById(R.id.index_bottom).getVisibility());

        Splash.stopAds(activity);
        // Five seconds of looper time cover the countdown, which starts at "3".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.index_bottom).getVisibility());
        LinearLayout index = activity.findViewById(R.id.bottom_nav_index);
        // The tab label is the second child. The active tab is #FF6600 and the others are #C2BDBA,
        // as the tab test checks.
        assertEquals(Color.parseColor("#FF6600"), ((TextView) index.getChildAt(1)).getCurrentTextColor());

        // the home tab is filled from the stand-in
        RecyclerView goods = activity.findViewById(R.id.index_new_goods);
        Banner banner = activity.findViewById(R.id.index_banner);
        Wait.until(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0
                && banner.getAdapter() != null && banner.getRealCount() > 0);
    }

    @Test
    public void splashLoadsItsAdsAndSkipEndsItAtTheNextTick() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Banner ads = Splash.stopAds(activity);
        // All 5 ads are loaded and the countdown reads "3" before anything is tapped.
        assertEquals(5, ads.getRealCount());
        assertEquals("3", ((TextView) activity.findViewById(R.id.adver_seconds)).getText().toString());

        activity.findViewById(R.id.adver_skip).performClick();
        // Skip takes effect on the next tick, so one second of looper time must pass before the
        // splash hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.GONE, activity.findViewById(R.id.adver).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.index_bottom).getVisibility());
        assertTrue(shown(activity) instanceof IndexFragment);
    }

    @Test
    public void anAdTapOpensItsTargetAndEndsTheSplash() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Banner ads = Splash.stopAds(activity);
        // Ads 0 to 4 map in order to a target activity and an extra key and value. A null key
        // means only the activity class is checked.
        Object[][] targets = {{NewsDetailActivity.class, "id", "100"}, {GoodsDetailActivity.class, "id", "1001"},
                {GoodsBrandActivity.class, "brandid", "14"}, {GoodsCateActivity.class, "cateid", "35"},
                {FriendsActivity.class, null, null}};
        for (int i = 0; i < targets.length; i++) {
            tapBanner(ads, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) targets[i][0]).getName(), started.getComponent().getClassName());
            if (targets[i][1] != null) assertEquals(targets[i][2], started.getStringExtra((String) targets[i][1]));
        }
        // The ad taps end the splash too, so the bottom bar shows after one more tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.index_bottom).getVisibility());
    }

    @Test
    public void anotherVersionOnTheServerOffersTheUpdate() throws Exception {
        get("https://www.shop.example/standin/version?set=36");
        // finally resets the version to 35 even when an assertion fails, so no later test sees the
        // update dialog.
        try {
            // The version is switched before launch because the update check runs during setup.
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
            Wait.until(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("检测到新版本，请及时更新", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            assertEquals("1.修复已知问题\n2.优化产品搜索", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

            // Confirming shows a toast and starts an ACTION_VIEW intent for the package download.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("正在跳转...", ShadowToast.getTextOfLatestToast());
            Intent site = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, site.getAction());
            assertEquals("https://www.shopsite.example/app/shop.apk", site.getDataString());
        } finally {
            get("https://www.shop.example/standin/version?set=35");
        }
    }

    @Test
    public void bottomBarSwitchesTheFourTabsAndDials() {
        Standin.signIn("2");
        // Sign-in comes first because the mine tab is among those visited.
        IndexActivity activity = Splash.skip(Robolectric.buildActivity(IndexActivity.class).setup().get());
        int[] tabs = {R.id.bottom_nav_category, R.id.bottom_nav_newslist, R.id.bottom_nav_mine, R.id.bottom_nav_index};
        Class<?>[] fragments = {CategoryFragment.class, NewslistFragment.class, MineFragment.class, IndexFragment.class};
        // Category comes first and index last, so every click changes which fragment is visible.
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shown(activity).getClass());
            for (int tab : tabs) {
                TextView label = (TextView) ((LinearLayout) activity.findViewById(tab)).getChildAt(1);
                // Exactly one label per step has the active colour.
                assertEquals(Color.parseColor(tab == tabs[i] ? "#FF6600" : "#C2BDBA"), label.getCurrentTextColor());
            }
        }

        activity.findViewById(R.id.bottom_nav_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void unreadBadgeShowsTheSignedInUsersCount() {
        Standin.signIn("2");
        IndexActivity activity = Splash.skip(Robolectric.buildActivity(IndexActivity.class).setup().get());
        TextView badge = activity.findViewById(R.id.index_notify_count);
        // The index tab click is inside the condition, so it repeats on every check until the
        // badge shows.
        Wait.until(() -> {
            activity.findViewById(R.id.bottom_nav_index).performClick();
            return badge.getVisibility() == View.VISIBLE;
        });
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void anErrorStatusOrALeftScreenShowsNoUpdate() throws Exception {
        Standin.signIn("2");
        ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class);
        // request is replaced before setup, so a failed version answer must show no update dialog.
        c.get().request = Standin.unserved;
        c.setup();
        Standin.answered();
        assertNull(ShadowDialog.getLatestDialog());

        // The second case uses a destroyed screen. showUpdate is private, so reflection calls it
        // after destroy while the server offers version 36, and the screen must still show
        // nothing.
        IndexActivity left = Robolectric.buildActivity(IndexActivity.class).setup().destroy().get();
        get("https://www.shop.example/standin/version?set=36");
        try {
            Method showUpdate = IndexActivity.class.getDeclaredMethod("showUpdate");
            showUpdate.setAccessible(true);
            showUpdate.invoke(left);
            Standin.answered(left.retrofit);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            get("https://www.shop.example/standin/version?set=35");
        }
    }

    /** The one fragment shown in index_fragment. */
    private static Fragment shown(IndexActivity activity) {
        // assertNull before each assignment fails when a second visible fragment is found. If none
        // is visible, null is returned.
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void tapBanner(Banner banner, int i) {
        RecyclerView.ViewHolder holder = banner.getAdapter().createViewHolder(banner, 0);
        // Ad index i is bound at adapter position i + 1, so ad 0 is position 1.
        banner.getAdapter().bindViewHolder(holder, i + 1);
        holder.itemView.performClick();
    }

    private static void get(String url) throws Exception {
        // Reading the whole body makes the request complete before get returns, and
        // try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
    }
}
