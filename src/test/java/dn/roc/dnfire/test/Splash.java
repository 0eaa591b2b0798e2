package dn.roc.dnfire.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.youth.banner.Banner;

import java.time.Duration;

import dn.roc.dnfire.R;

/** Gets a test past IndexActivity's splash (AdverFragment). */
public class Splash {

    /**
     * Waits for the ads, then stops their banner paging: under Robolectric its ViewPager2, paging every
     * 600 ms, keeps the looper's frames busy for minutes while a test moves the clock on.
     */
    public static Banner stopAds(Activity activity) {
        Banner ads = activity.findViewById(R.id.adver_banner);
        // The adapter is set only once the ads have arrived, so stop() before that would miss the
        // banner.
        Wait.until(() -> ads.getAdapter() != null);
        ads.stop();
        return ads;
    }

    /** Skips the splash as a user does; the index tab is shown after the next countdown tick. */
    public static <A extends Activity> A skip(A activity) {
        stopAds(activity);
        activity.findViewById(R.id.adver_skip).performClick();
        // The countdown ticks once a second, and the index tab is shown on the next tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }
}
