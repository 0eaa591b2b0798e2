/*
 * Tests PullService's periodic polling. A ContentProvider registered at a launcher badge authority
 * records the number the service sets, and poll moves the main looper clock on to fire the
 * scheduled polls. The tests check a shipment notification and the badge count, a poll that
 * follows a user signed in after the service started and clears the badge once all is read, and
 * that destroy leaves nothing scheduled.
 */
package dn.roc.dnfire.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dn.roc.dnfire.activity.ExpressDetailActivity;
import dn.roc.dnfire.test.FreshUser;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class PullServiceTest {

    /** The launcher's badge provider: keeps the last number it was given. */
    public static class Badge extends ContentProvider {
        /**
         * Static so the tests can read it; reset to null before each test so a value left by an
         * earlier test can't satisfy a Wait.
         */
        static Integer number;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only the change_badge method is recorded; getInt gives 0 if the key is missing.
            if (method.equals("change_badge")) number = extras.getInt("badgenumber");
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void launcher() {
        Badge.number = null;
        // Registers the provider under that authority before each test, so the service's badge
        // call reaches it.
        Robolectric.setupContentProvider(Badge.class, "com.huawei.android.launcher.settings");
    }

    static void poll(Duration after) {
        shadowOf(Looper.getMainLooper()).idleFor(after);
    }

    static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @Test
    public void shipmentUpdateIsNotifiedAndCountedOnTheBadge() throws Exception {
        Standin.signIn("1");
        Robolectric.buildService(PullService.class).create();
        // Ten seconds of looper time brings the first poll due.
        poll(Duration.ofSeconds(10));
        Wait.until(() -> Badge.number != null);
        Notification n = shadowOf(notifications()).getNotification(1);
        assertEquals("物流通知-示例平台", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent route = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ExpressDetailActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("501", route.getStringExtra("expressid"));
        // The expected badge is the shipment update plus the unread notice count: with 3 notices
        // it would be 4.
        int notices = FreshUser.api.getNotice("androidgetzhanneixin", 1).execute().body().getCount();
        assertEquals(1 + notices, (int) Badge.number);
    }

    @Test
    public void everyTwentyMinutesThePollFollowsTheUserAndClearsTheBadgeOnceAllIsRead() throws Exception {
        Robolectric.buildService(PullService.class).create();
        // The service starts with no user and the user is signed in afterwards; the poll 20
        // minutes later picks up the new id and sets a badge of 2 without posting a notification.
        poll(Duration.ofSeconds(10));
        int id = FreshUser.signIn("13955000004");
        poll(Duration.ofMinutes(20));
        Wait.until(() -> Integer.valueOf(2).equals(Badge.number));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // Marks everything read on the server, so the next poll sets the badge to 0.
        FreshUser.api.allRead("androidallread", id).execute();
        poll(Duration.ofMinutes(20));
        Wait.until(() -> Integer.valueOf(0).equals(Badge.number));
    }

    @Test
    public void aDestroyedServiceSchedulesNoMorePolls() {
        Robolectric.buildService(PullService.class).create().destroy();
        // ZERO means no task is pending on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
