/*
 * Covers three small screens: every contact row dials the number it shows, the image viewer builds
 * the address it gives Glide from its "url" and "method" extras, and the test screen posts a
 * notification when its button is tapped. Started intents and posted notifications are read
 * through Robolectric shadows.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dn.roc.dnfire.R;

/** Contact calls, the image viewer and the test notification screen. */
@RunWith(RobolectricTestRunner.class)
public class SmallPagesTest {

    @Test
    public void eachContactRowDialsTheNumberItShows() {
        Activity a = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // Only these eight rows are checked; in each one the second child must be the text view
        // whose text the dial URI repeats after "tel:".
        int[] rows = {R.id.contact_one, R.id.contact_two, R.id.contact_three, R.id.contact_four,
                R.id.contact_five, R.id.contact_six, R.id.contact_eight, R.id.contact_nine};
        for (int id : rows) {
            ViewGroup row = a.findViewById(id);
            row.performClick();
            Intent dial = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // Each click is read at once with getNextStartedActivity, so every row must start
            // exactly one dial intent.
            assertEquals("tel:" + ((TextView) row.getChildAt(1)).getText(), dial.getData().toString());
        }
    }

    /** The address the viewer gave Glide. */
    static String shown(Activity a) {
        String request = String.valueOf(a.findViewById(R.id.imageshow_image).getTag(R.id.glide_custom_view_target_tag));
        // "[model=" is 7 characters, so the address starts right after it and ends before ",
        // transcodeClass"; a missing tag becomes "null" and makes substring throw.
        return request.substring(request.indexOf("[model=") + 7, request.indexOf(", transcodeClass"));
    }

    @Test
    public void imageViewerPrefixesSitePathsButNotFire114Addresses() {
        Activity site = Robolectric.buildActivity(ImageShowActivity.class,
                new Intent().putExtra("url", "/images/upload/a.png")).setup().get();
        // A site path gets the site address put in front; with method "fire114", the given address
        // is used unchanged.
        assertEquals("https://www.shop.example/images/upload/a.png", shown(site));
        Activity other = Robolectric.buildActivity(ImageShowActivity.class,
                new Intent().putExtra("url", "https://img.example/b.png").putExtra("method", "fire114")).setup().get();
        assertEquals("https://img.example/b.png", shown(other));
        other.findViewById(R.id.imageshow_close).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void testScreenPostsAFullScreenNotificationThatOpensBrands() {
        Activity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        a.findViewById(R.id.test_not).performClick();
        NotificationManager nm = a.getSystemService(NotificationManager.class);
        // The channel must exist with high importance, and notification 1 must use it, with a
        // full-screen intent set. Its content intent must target LkbrandActivity, and because the
        // flags are compared with equality, it may carry no flag besides NEW_TASK and CLEAR_TASK.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("dnfiretz").getImportance());
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("dnfiretz", n.getChannelId());
        assertEquals("biaoti", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("neirong", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.fullScreenIntent);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LkbrandActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, open.getFlags());
    }
}
