/*
 * Robolectric tests of the category tab. open builds the home activity, skips the splash, taps the
 * category button in the bottom bar, and waits until the first alias's category wrap is visible.
 * Each alias has its own wrap: even children are second-level title rows (name at child 0) and odd
 * children are rows of third-level tiles (name at child 1). The brand tab shows a letter index
 * beside a full brand list, and tapping a letter must scroll the list to that letter's header.
 */
package dn.roc.dnfire.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dn.roc.dnfire.R;
import dn.roc.dnfire.activity.GoodsBrandActivity;
import dn.roc.dnfire.activity.GoodsCateActivity;
import dn.roc.dnfire.activity.IndexActivity;
import dn.roc.dnfire.activity.Shopper;
import dn.roc.dnfire.test.Splash;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /**
     * Both fields are set by open, which each test calls first.
     */
    private IndexActivity activity;
    private LinearLayout aliases;

    private void open() {
        activity = Splash.skip(Robolectric.buildActivity(IndexActivity.class).setup().get());
        activity.findViewById(R.id.bottom_nav_category).performClick();
        aliases = activity.findViewById(R.id.category_aliasWrap);
        LinearLayout first = activity.findViewById(R.id.category_goodscateWrap1);
        Wait.until(() -> first.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anAliasOpensItsSecondAndThirdLevelsOnce() {
        open();
        // There are four aliases, each with its name at child 1. The first alias's wrap holds two
        // title rows and two tile rows.
        assertEquals(4, aliases.getChildCount());
        assertEquals("火灾报警", text(aliases.getChildAt(0), 1));
        ViewGroup wrap1 = activity.findViewById(R.id.category_goodscateWrap1);
        assertEquals(4, wrap1.getChildCount());
        assertEquals("控制器类", text(wrap1.getChildAt(0), 0));
        assertEquals("联动控制器", text(((ViewGroup) wrap1.getChildAt(1)).getChildAt(1), 1));
        assertEquals("探测器类", text(wrap1.getChildAt(2), 0));
        // The recommended brands follow the alias: 4 for the first and 3 for the second.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.category_recommend_brand)).getChildCount());

        // Selecting alias 1 hides wrap 1 and shows wrap 2. The selected alias's name takes
        // colorTheme, and the others take the fixed colour the test expects.
        aliases.getChildAt(1).performClick();
        ViewGroup wrap2 = activity.findViewById(R.id.category_goodscateWrap2);
        assertEquals(View.GONE, wrap1.getVisibility());
        assertEquals(View.VISIBLE, wrap2.getVisibility());
        assertEquals("灭火系统", text(wrap2.getChildAt(0), 0));
        assertEquals("IG541", text(((ViewGroup) wrap2.getChildAt(1)).getChildAt(1), 1));
        assertEquals("气体探测", text(wrap2.getChildAt(2), 0));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.category_recommend_brand)).getChildCount());
        int theme = activity.getResources().getColor(R.color.colorTheme);
        assertEquals(theme, ((TextView) ((ViewGroup) aliases.getChildAt(1)).getChildAt(1)).getCurrentTextColor());
        assertEquals(0xff837b76, ((TextView) ((ViewGroup) aliases.getChildAt(0)).getChildAt(1)).getCurrentTextColor());

        // Going back to alias 0 must show wrap 1 again with still 4 children, so its rows are not
        // added a second time.
        aliases.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, wrap1.getVisibility());
        assertEquals(4, wrap1.getChildCount());
    }

    @Test
    public void tilesAndMoreOpenTheirCategoryAndBrandLogosTheirBrand() {
        open();
        ViewGroup wrap1 = activity.findViewById(R.id.category_goodscateWrap1);
        ((ViewGroup) wrap1.getChildAt(1)).getChildAt(0).performClick();
        Intent third = Shopper.started(activity, GoodsCateActivity.class);
        assertEquals("报警控制器", third.getStringExtra("catename"));
        assertEquals("35", third.getStringExtra("cateid"));
        assertEquals("0", third.getStringExtra("brandid"));
        ((ViewGroup) wrap1.getChildAt(2)).getChildAt(1).performClick();
        Intent second = Shopper.started(activity, GoodsCateActivity.class);
        assertEquals("探测器类", second.getStringExtra("catename"));
        assertEquals("3", second.getStringExtra("cateid"));

        ((ViewGroup) activity.findViewById(R.id.category_recommend_brand)).getChildAt(1).performClick();
        assertEquals("17", Shopper.started(activity, GoodsBrandActivity.class).getStringExtra("brandid"));
    }

    @Test
    public void brandTabListsBrandsByLetterAndABrandOpensItsGoods() {
        open();
        activity.findViewById(R.id.category_nav_brand).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.category_wrap_brand).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.category_wrap_cate).getVisibility());
        ViewGroup letters = activity.findViewById(R.id.category_letter_wrap);
        assertEquals(View.VISIBLE, letters.getVisibility());
        // The index has 24 letters, with "S" at position 18.
        assertEquals(24, letters.getChildCount());
        assertEquals("S", ((TextView) letters.getChildAt(18)).getText().toString());
        // The test waits until Glide is done loading, so rows cannot shift after the header offset
        // is measured. It then idles 100 ms for layout.
        Wait.until(() -> settled(activity.findViewById(R.id.category_wrap_brand)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ViewGroup all = activity.findViewById(R.id.category_all_brands);
        View header = null, brand = null;
        // The first TextView reading "S" is the header. The first LinearLayout after it is that
        // letter's first brand row, and it is recorded only once.
        for (int i = 0; i < all.getChildCount(); i++) {
            View v = all.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("S")) header = v;
            if (header != null && brand == null && v instanceof LinearLayout) brand = v;
        }
        assertEquals("松江", text(brand, 1));
        brand.performClick();
        Intent opened = Shopper.started(activity, GoodsBrandActivity.class);
        assertEquals("松江", opened.getStringExtra("brandname"));
        assertEquals("77", opened.getStringExtra("brandid"));
        assertEquals("0", opened.getStringExtra("cateid"));

        ScrollView main = activity.findViewById(R.id.category_main_wrap);
        // Idling one second lets the smooth scroll run its course.
        letters.getChildAt(18).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.computeScroll(); // a draw pass would do this; Robolectric draws nothing
        int offset = 0; // the header's offset in the scroll view's content
        // The tops are summed up the parent chain to the scroll view's content child. The scroll
        // must equal that sum, which puts the header at the top.
        for (View v = header; v != main.getChildAt(0); v = (View) v.getParent()) offset += v.getTop();
        assertEquals(offset, main.getScrollY());

        activity.findViewById(R.id.category_nav_cate).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.category_wrap_cate).getVisibility());
        // Switching back to the category tab hides the letter index.
        assertEquals(View.GONE, letters.getVisibility());
    }

    /** Whether Glide is done with every picture in the view, so the rows below it stay put. */
    private static boolean settled(View v) {
        // A group is settled only if every child is.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (!settled(((ViewGroup) v).getChildAt(i))) return false;
            }
            return true;
        }
        // A leaf with no Glide request under this tag, or with a request that is not running,
        // counts as settled.
        Object request = v.getTag(R.id.glide_custom_view_target_tag);
        return !(request instanceof Request) || !((Request) request).isRunning();
    }

    private static String text(View group, int child) {
        // The child at that index must be a TextView, or the cast throws.
        return ((TextView) ((ViewGroup) group).getChildAt(child)).getText().toString();
    }
}
