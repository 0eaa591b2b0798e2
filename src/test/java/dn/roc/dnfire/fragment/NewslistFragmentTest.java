/*
 * Tests the news-list tab: open taps the tab, and loaded waits until the ViewPager child tagged
 * ContentPage.Item1 has laid out rows. The tests cover paging on scroll, keyword search, repeated
 * scroll events while a page is still loading, and the tab count after the view is made again.
 * settle moves the main looper clock on by 20 ms so that posted layout and scroll callbacks run
 * between steps.
 */
package dn.roc.dnfire.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.activity.IndexActivity;
import dn.roc.dnfire.activity.NewsDetailActivity;
import dn.roc.dnfire.activity.Shopper;
import dn.roc.dnfire.test.Splash;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

@RunWith(RobolectricTestRunner.class)
public class NewslistFragmentTest {

    private IndexActivity activity;

    /**
     * Returns the list of the first tab once its first answer is on screen.
     */
    private RecyclerView open() {
        activity = Splash.skip(Robolectric.buildActivity(IndexActivity.class).setup().get());
        activity.findViewById(R.id.bottom_nav_newslist).performClick();
        return loaded();
    }

    @Test
    public void firstPageShows24ArticlesAndATapOpensOne() {
        RecyclerView page = open();
        assertEquals(24, page.getAdapter().getItemCount());
        View first = page.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("产品速递：泰和安系列选型与应用第8篇", ((TextView) first.findViewById(R.id.news_item_title)).getText().toString());
        first.performClick();
        Intent started = Shopper.started(activity, NewsDetailActivity.class);
        assertEquals("107", started.getStringExtra("id"));
    }

    @Test
    public void scrollingToTheEndLoadsMoreUntilAShortPage() {
        RecyclerView page = open();
        // A very large offset reaches the end of the list. Pages append 24 → 48 → 55; the third
        // page holds only 7 items, so the next end-reach shows the no-more toast and the count
        // stays at 55.
        page.scrollBy(0, 100000);
        assertEquals("加载更多...", ShadowToast.getTextOfLatestToast());
        Wait.until(() -> page.getAdapter().getItemCount() == 48);
        settle();
        page.scrollBy(0, 100000);
        Wait.until(() -> page.getAdapter().getItemCount() == 55);
        settle();
        page.scrollBy(0, 100000);
        assertEquals("暂无更多", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(55, page.getAdapter().getItemCount());
    }

    @Test
    public void aKeywordSearchRefetchesThePages() {
        open();
        EditText search = activity.findViewById(R.id.newslist_searchvalue);
        search.setText("海湾");
        activity.findViewById(R.id.newslist_searchBtn).performClick();
        // The search fetches the pages again, so loaded() looks the list up afresh instead of
        // reusing the old reference.
        RecyclerView page = loaded();
        assertEquals(4, page.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            TextView title = page.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.news_item_title);
            assertTrue(title.getText().toString().contains("海湾"));
        }

        search.setText("青鸟");
        // The IME search action on the field starts the same search as the button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(3, loaded().getAdapter().getItemCount());
    }

    @Test
    public void scrollEventsBeforeTheAnswerAskForTheNextPageOnce() {
        RecyclerView page = open();
        // Three scroll events arrive before the answer; the -10 step makes the third a new
        // end-reach. Only one next-page request may go out, so the count ends at 48 rather than
        // 72.
        page.scrollBy(0, 100000);
        page.scrollBy(0, -10);
        page.scrollBy(0, 100000);
        Wait.until(() -> page.getAdapter().getItemCount() >= 48);
        // Waits until every call on the fragment's own client has finished, so a duplicate request
        // would already have landed before the final check.
        Standin.answered(fragment().retrofit);
        settle();
        assertEquals(48, page.getAdapter().getItemCount());
    }

    @Test
    public void aViewMadeAgainKeepsOneTabPerPage() {
        open();
        NewslistFragment f = fragment();
        // Detach and attach destroy the view and build it again; the tab count must stay at 14 and
        // not grow with each rebuild.
        activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals(14, ((QMUITabSegment) activity.findViewById(R.id.tabSegment)).getTabCount());
    }

    private NewslistFragment fragment() {
        return (NewslistFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewslistFragment).findFirst().get();
    }

    /** The page of the 全部 tab once its first answer has been laid out. */
    private RecyclerView loaded() {
        // A one-element array lets the lambda hand back the page it found.
        RecyclerView[] page = new RecyclerView[1];
        Wait.until(() -> {
            settle();
            ViewPager pager = activity.findViewById(R.id.contentViewPager);
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Pages are matched by the identity of their enum tag.
                if (pager.getChildAt(i).getTag() == NewslistFragment.ContentPage.Item1) {
                    page[0] = (RecyclerView) pager.getChildAt(i);
                }
            }
            // Requires at least one child, so at least one row has been bound.
            return page[0] != null && page[0].getChildCount() > 0;
        });
        settle();
        return page[0];
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
