package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dn.roc.dnfire.R;
import dn.roc.dnfire.fragment.AdverFragment;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Test
    public void splashCountsDownThenShowsTheIndexTab() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown = f;
        }
        assertTrue(shown instanceof AdverFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.index_bottom).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.index_bottom).getVisibility());
        LinearLayout index = activity.findViewById(R.id.bottom_nav_index);
        assertEquals(Color.parseColor("#FF6600"), ((TextView) index.getChildAt(1)).getCurrentTextColor());

        // the home tab is filled from the stand-in
        RecyclerView goods = activity.findViewById(R.id.index_new_goods);
        Banner banner = activity.findViewById(R.id.index_banner);
        Wait.until(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0
                && banner.getAdapter() != null && banner.getRealCount() > 0);
    }
}
