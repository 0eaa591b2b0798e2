/*
 * Drives SearchGoodsActivity's search box, paging buttons and saved search records, checking the
 * page/total counter and result rows. Each search or page turn must install a new adapter on the
 * result list: load runs an action and waits until the adapter object changes, and click and
 * search build on it. Rows are read by binding a fresh view holder from the adapter, so any
 * position can be checked without scrolling. The field a holds the activity under test and is set
 * by each test before the helpers are used.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.test.FreshUser;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class SearchGoodsActivityTest {

    // "火灾报警控制器" matches 31 goods (4 pages of 10), "GST" 28 (3 pages)
    private static final String ALARM = "火灾报警控制器";

    private SearchGoodsActivity a;

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void load(Runnable action) {
        RecyclerView list = a.findViewById(R.id.search_result);
        Object before = list.getAdapter();
        action.run();
        // The comparison is by identity, so every action passed here, including page turns that
        // only toast at the first or last page, must set a new adapter or the wait never ends.
        Wait.until(() -> list.getAdapter() != before);
    }

    private void click(int id) {
        load(() -> a.findViewById(id).performClick());
    }

    private void search(String words) {
        ((EditText) a.findViewById(R.id.goods_searchvalue)).setText(words);
        click(R.id.goods_searchBtn);
    }

    private void assertPage(String page, String total) {
        assertEquals(page + "/" + total, text(R.id.search_this_page) + "/" + text(R.id.search_total_page));
    }

    private RecyclerView.ViewHolder item(int pos) {
        RecyclerView list = a.findViewById(R.id.search_result);
        // View type 0 is passed, so the adapter is treated as having one row type.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, pos);
        return h;
    }

    private String title(int pos) {
        return ((TextView) item(pos).itemView.findViewById(R.id.goodscate_item_title)).getText().toString();
    }

    @Test
    public void searchShowsPagedResultsThatOpenTheGoods() {
        a = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        search(ALARM);
        // 31 matches at 10 per page give 4 pages; the last page holds the single leftover item,
        // checked further down.
        assertPage("1", "4");
        assertEquals(View.GONE, a.findViewById(R.id.search_recommend).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_result_wrap).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.goods_searchShare).getVisibility());
        assertEquals(10, ((RecyclerView) a.findViewById(R.id.search_result)).getAdapter().getItemCount());
        assertEquals("火灾报警控制器JB-QB-GST100", title(0));

        // search_last_page steps back one page: on page 1 it toasts and keeps 1/4, and from 4 it
        // goes to 3.
        click(R.id.search_last_page);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        assertPage("1", "4");
        click(R.id.search_after_page);
        assertPage("2", "4");
        assertEquals("火灾报警控制器JB-QB-GST150", title(0));
        click(R.id.search_after_page);
        click(R.id.search_after_page);
        assertPage("4", "4");
        click(R.id.search_after_page);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        assertPage("4", "4");
        // Page 4 holds the one remaining item of the 31.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.search_result)).getAdapter().getItemCount());
        click(R.id.search_last_page);
        assertPage("3", "4");

        // The first item on page 3 must open goods 1021.
        item(0).itemView.findViewById(R.id.goodscate_item).performClick();
        Intent detail = Shopper.started(a, GoodsDetailActivity.class);
        assertEquals("1021", detail.getStringExtra("id"));
    }

    @Test
    public void searchWithoutMatchesShowsTheNoResultPanel() {
        a = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        search("不存在的商品");
        // With no matches, only the no-result panel shows and the share button hides.
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_noresult).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search_result_wrap).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.goods_searchShare).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search_recommend).getVisibility());
    }

    @Test
    public void newSearchFromButtonKeyboardOrRecordStartsAtPageOne() throws Exception {
        FreshUser.signIn("13933000301");
        ActivityController<SearchGoodsActivity> c = Robolectric.buildActivity(SearchGoodsActivity.class).setup();
        a = c.get();
        // Before any search, the records title is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.search_sr_title).getVisibility());

        search(ALARM);
        click(R.id.search_after_page);
        assertPage("2", "4");
        // A new search always starts at page 1, here 1/3 for the 28 GST matches.
        search("GST");
        assertPage("1", "3");

        click(R.id.search_after_page);
        assertPage("2", "3");
        EditText box = a.findViewById(R.id.goods_searchvalue);
        box.setText(ALARM);
        // The keyboard's search action must search like the button does.
        load(() -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertPage("1", "4");

        click(R.id.search_after_page);
        assertPage("2", "4");
        // Pause and resume reload the records, which are awaited. The searches were ALARM, GST and
        // ALARM, yet only two entries remain, ALARM first, so a repeated word counts once and
        // moves to the front.
        c.pause().resume();
        ViewGroup records = a.findViewById(R.id.search_sr_keywords);
        Wait.until(() -> records.getChildCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_sr_title).getVisibility());
        assertEquals(View.VISIBLE, records.getVisibility());
        TextView newest = (TextView) ((ViewGroup) records.getChildAt(0)).getChildAt(0);
        TextView older = (TextView) ((ViewGroup) records.getChildAt(1)).getChildAt(0);
        assertEquals(ALARM, newest.getText().toString());
        // Tapping the older record puts "GST" back in the box and searches from page 1.
        load(older::performClick);
        assertEquals("GST", box.getText().toString());
        assertPage("1", "3");
    }
}
