/*
 * Tests the mine tab of IndexActivity under Robolectric: each test may store a user id, builds the
 * activity past the splash, taps the tab and checks what the server's answers put into the views.
 * It also covers logout, the entries that start other screens and a result code that sends the
 * user home. The helpers text, visibility and shown all read the activity field, so open, or a
 * test's own build, must run before them. Wait.until turns the main looper until the asynchronous
 * answers have reached the views.
 */
package dn.roc.dnfire.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.activity.CancellationActivity;
import dn.roc.dnfire.activity.CarticlesActivity;
import dn.roc.dnfire.activity.CollectActivity;
import dn.roc.dnfire.activity.ContactActivity;
import dn.roc.dnfire.activity.ExpressActivity;
import dn.roc.dnfire.activity.FriendsActivity;
import dn.roc.dnfire.activity.IndexActivity;
import dn.roc.dnfire.activity.LkbrandActivity;
import dn.roc.dnfire.activity.LoginActivity;
import dn.roc.dnfire.activity.MineServiceActivity;
import dn.roc.dnfire.activity.MinesetActivity;
import dn.roc.dnfire.activity.MyNoticeActivity;
import dn.roc.dnfire.activity.NewsDetailActivity;
import dn.roc.dnfire.activity.Shopper;
import dn.roc.dnfire.activity.XunjiaActivity;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.test.Splash;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Null until open or a test builds the activity; every helper below dereferences it.
     */
    private IndexActivity activity;

    /**
     * Splash.skip stops the ad banner and taps skip, then the tab click queues a fragment change
     * that the idle call runs, so the tab's views exist before any lookup.
     */
    private void open() {
        activity = Splash.skip(Robolectric.buildActivity(IndexActivity.class).setup().get());
        activity.findViewById(R.id.bottom_nav_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Picks the first fragment that isn't hidden, so it relies on the tab fragments staying added
     * and being told apart by isHidden; get() throws if every fragment is hidden.
     */
    private Class<?> shown() {
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden())
                .findFirst().get().getClass();
    }

    @Test
    public void signedInShowsTheProfileAndUnreadCounts() {
        Standin.signIn("2");
        open();
        // Waits on the name and the notice badge together, so the assertions below run only after
        // both views have been filled.
        Wait.until(() -> text(R.id.mine_username).equals("李工") && visibility(R.id.mine_noticeunread) == View.VISIBLE);
        assertEquals("消防设计", text(R.id.mine_autograph));
        assertEquals(View.GONE, visibility(R.id.mine_login));
        assertEquals(View.VISIBLE, visibility(R.id.mine_loginout));
        assertEquals("2", text(R.id.mine_noticeunread));
        assertEquals(View.GONE, visibility(R.id.mine_expressunread));
    }

    @Test
    public void anErrorStatusOrALeftScreenKeepsTheProfileAsItWas() {
        Standin.signIn("2");
        ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class);
        activity = Splash.skip(c.setup().get());
        activity.findViewById(R.id.bottom_nav_mine).performClick();
        Wait.until(() -> text(R.id.mine_username).equals("李工"));
        // Reads and swaps the fragment's request and retrofit fields directly, which works because
        // this test sits in the fragment's package.
        MineFragment mine = (MineFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        HttpMethod served = mine.request;
        // Calls made through Standin.unserved get a 404 without a body; pause and resume make the
        // fragment ask again, and answered() waits for that shared client before checking that the
        // name is unchanged.
        mine.request = Standin.unserved;
        c.pause().resume();
        Standin.answered();
        assertEquals("李工", text(R.id.mine_username));

        // Puts the real HttpMethod back and asks again, then removes the fragment before the
        // answer lands; answered(mine.retrofit) delivers that late callback, and the test passes
        // only if it doesn't throw.
        mine.request = served;
        c.pause().resume();
        activity.getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
        Standin.answered(mine.retrofit);
    }

    @Test
    public void logoutForgetsTheUserAndGoesHome() {
        Standin.signIn("2");
        open();
        Wait.until(() -> visibility(R.id.mine_loginout) == View.VISIBLE);
        activity.findViewById(R.id.mine_loginout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Logout writes "-12" as the user id; with null as the default, a key that had been
        // removed would fail this check.
        assertEquals("-12", activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userid", null));
        assertEquals("未登录", text(R.id.mine_username));
        assertEquals(View.VISIBLE, visibility(R.id.mine_login));
        assertEquals(View.GONE, visibility(R.id.mine_loginout));
        assertEquals(IndexFragment.class, shown());

        activity.findViewById(R.id.mine_login).performClick();
        Shopper.started(activity, LoginActivity.class);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        open();
        // With no stored user id, opening the tab is expected to start LoginActivity, so that
        // start is checked before the entries' own.
        Shopper.started(activity, LoginActivity.class);
        // entries and screens are parallel arrays of 12: entries[i] must start screens[i]. Both
        // mine_service and mine_toService lead to MineServiceActivity, and the unread badge is
        // itself an entry to MyNoticeActivity.
        int[] entries = {R.id.mine_contact, R.id.mine_lkbrand, R.id.mine_xunjia, R.id.mine_collect, R.id.mine_friends,
                R.id.mine_express, R.id.mine_set, R.id.mine_service, R.id.mine_toService, R.id.mine_articles,
                R.id.mine_noticeunread, R.id.mine_cancellation};
        Class<?>[] screens = {ContactActivity.class, LkbrandActivity.class, XunjiaActivity.class, CollectActivity.class,
                FriendsActivity.class, ExpressActivity.class, MinesetActivity.class, MineServiceActivity.class,
                MineServiceActivity.class, CarticlesActivity.class, MyNoticeActivity.class, CancellationActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            Shopper.started(activity, screens[i]);
        }
        activity.findViewById(R.id.mine_yonghuxiexi).performClick();
        // Both document entries open NewsDetailActivity and differ only in the "id" extra they
        // pass.
        assertEquals("76", Shopper.started(activity, NewsDetailActivity.class).getStringExtra("id"));
        activity.findViewById(R.id.mine_yinsizhengce).performClick();
        assertEquals("58", Shopper.started(activity, NewsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void aScreenClosingWithCode222ReturnsHome() {
        Standin.signIn("2");
        open();
        activity.findViewById(R.id.mine_cancellation).performClick();
        Intent cancellation = Shopper.started(activity, CancellationActivity.class);
        // Delivers result code 222 with no data for the cancellation intent; idle lets the result
        // handler switch the tabs.
        shadowOf(activity).receiveResult(cancellation, 222, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IndexFragment.class, shown());
    }
}
