/*
 * Robolectric tests that open GoodsCateActivity from an intent with catename, cateid and brandid
 * extras, then read its goods RecyclerView, its page labels and its category and brand chip rows.
 * Every helper reads the shared field a, and open replaces that field on each call. click records
 * the list's current adapter and waits for a different adapter object, so each page step is
 * expected to install a new adapter. The tests page across both ends, follow chips into filtered
 * reopenings, and check an empty result and an unanswered first request.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class GoodsCateActivityTest {

    /**
     * The screen under test. open and the third test both reassign it, so helpers always act on
     * the screen opened last.
     */
    private GoodsCateActivity a;

    private void open(Intent intent) {
        // setup() runs create, start and resume, so the layout exists before any view lookup.
        a = Robolectric.buildActivity(GoodsCateActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.goodscate_goods_list);
        // The adapter is only attached after goods arrive, so this condition marks the first load
        // as finished.
        Wait.until(() -> list.getAdapter() != null);
    }

    private static Intent cate(String name, String cateid, String brandid) {
        return new Intent(RuntimeEnvironment.getApplication(), GoodsCateActivity.class)
                .putExtra("catename", name).putExtra("cateid", cateid).putExtra("brandid", brandid);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        RecyclerView list = a.findViewById(R.id.goodscate_goods_list);
        Object before = list.getAdapter();
        a.findViewById(id).performClick();
        // The comparison is by identity, so the condition only holds once a different adapter
        // object has been installed.
        Wait.until(() -> list.getAdapter() != before);
    }

    private void assertPage(String page, String total) {
        // Joining both labels makes a failure show current and total together, for example "2/4".
        assertEquals(page + "/" + total, text(R.id.goodscate_this_page) + "/" + text(R.id.goodscate_total_page));
    }

    private ViewGroup wrap(int id) {
        return a.findViewById(id);
    }

    /**
     * Each chip is a ViewGroup whose first child is its label. The match is on exact text, and the
     * whole chip is returned so it can be clicked.
     */
    private View chip(int wrapId, String name) {
        ViewGroup w = wrap(wrapId);
        for (int i = 0; i < w.getChildCount(); i++) {
            ViewGroup c = (ViewGroup) w.getChildAt(i);
            if (((TextView) c.getChildAt(0)).getText().toString().equals(name)) return c;
        }
        // Throws rather than returning null, so a missing chip is reported by name instead of as a
        // later NullPointerException.
        throw new AssertionError("no chip " + name);
    }

    private String[] row(int pos) {
        RecyclerView list = a.findViewById(R.id.goodscate_goods_list);
        // Binds a new holder of view type 0 off-screen, so any adapter position can be read
        // whether or not the RecyclerView has laid it out.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, pos);
        // Index 0 is the first column's title and index 1 is the second column's brand line.
        return new String[]{((TextView) h.itemView.findViewById(R.id.goodslistdoublecolumn_one_title)).getText().toString(),
                ((TextView) h.itemView.findViewById(R.id.goodslistdoublecolumn_two_brand)).getText().toString()};
    }

    private int rows() {
        return ((RecyclerView) a.findViewById(R.id.goodscate_goods_list)).getAdapter().getItemCount();
    }

    @Test
    public void pagesThroughTheCategoryInRowsOfTwo() {
        // 31 goods under 报警控制器 (35): 4 pages of 10
        open(cate("报警控制器", "35", "0"));
        assertEquals("报警控制器", text(R.id.goodscate_catename));
        assertPage("1", "4");
        // Ten goods in rows of two give 5 rows. The 31st good is alone on page 4, which is why
        // that page has 1 row.
        assertEquals(5, rows());
        assertEquals("火灾报警控制器JB-QB-GST100", row(0)[0]);
        // These counts are checked again after paging, to show that paging leaves both chip rows
        // as they were.
        assertEquals(2, wrap(R.id.goodscate_cateWrap).getChildCount());
        assertEquals(3, wrap(R.id.goodscate_brandWrap).getChildCount());

        // goodscate_last_page steps back one page, as it does later from 4 to 3. On page 1 it only
        // shows a toast and the page stays 1.
        click(R.id.goodscate_last_page);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        assertPage("1", "4");
        click(R.id.goodscate_after_page);
        assertPage("2", "4");
        assertEquals("火灾报警控制器JB-QB-GST150", row(0)[0]);
        // Two more forward steps go from page 2 to page 4.
        click(R.id.goodscate_after_page);
        click(R.id.goodscate_after_page);
        assertPage("4", "4");
        assertEquals(1, rows());
        click(R.id.goodscate_after_page);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        assertPage("4", "4");
        click(R.id.goodscate_last_page);
        assertPage("3", "4");
        assertEquals(2, wrap(R.id.goodscate_cateWrap).getChildCount());
        assertEquals(3, wrap(R.id.goodscate_brandWrap).getChildCount());
    }

    @Test
    public void brandAndCategoryChipsReopenTheListFiltered() {
        open(cate("报警控制器", "35", "0"));
        // switchBrand shows the brand chips. Picking a chip hides them again and finishes this
        // screen, so filtering happens in a new instance.
        a.findViewById(R.id.switchBrand).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.goodscate_brandScroll).getVisibility());
        chip(R.id.goodscate_brandWrap, "青鸟消防").performClick();
        assertEquals(View.GONE, a.findViewById(R.id.goodscate_brandScroll).getVisibility());
        assertTrue(a.isFinishing());
        // The new intent keeps the category's name and id and carries the chosen brand's id.
        Intent byBrand = Shopper.started(a, GoodsCateActivity.class);
        assertEquals("报警控制器", byBrand.getStringExtra("catename"));
        assertEquals("35", byBrand.getStringExtra("cateid"));
        assertEquals("17", byBrand.getStringExtra("brandid"));

        // The brand-filtered list has 2 goods, so it fits on one page.
        open(byBrand);
        assertPage("1", "1");
        assertEquals(2, rows());
        assertEquals("品牌：青鸟消防", row(0)[1]);

        a.findViewById(R.id.switchCate).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.goodscate_cateScroll).getVisibility());
        chip(R.id.goodscate_cateWrap, "联动控制器").performClick();
        assertTrue(a.isFinishing());
        // Choosing a category resets brandid to "0", so this filter drops the brand chosen before.
        Intent byCate = shadowOf(a).getNextStartedActivity();
        assertEquals("联动控制器", byCate.getStringExtra("catename"));
        assertEquals("36", byCate.getStringExtra("cateid"));
        assertEquals("0", byCate.getStringExtra("brandid"));

        open(byCate);
        assertEquals(2, rows());
        assertEquals("消防联动控制器GST100", row(0)[0]);
    }

    @Test
    public void anEmptyListStillShowsPagesAndFiltersAndShareWaitsForGoods() {
        // The activity is built without setup, so request can be replaced before the first load
        // goes out. Share is then tapped and must show no dialog.
        ActivityController<GoodsCateActivity> c = Robolectric.buildActivity(GoodsCateActivity.class, cate("报警控制器", "35", "0"));
        c.get().request = Standin.unserved;
        a = c.setup().get();
        Standin.answered();
        a.findViewById(R.id.goodscate_share).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // 鼎信 (128) has no goods under 报警控制器 (35)
        open(cate("报警控制器", "35", "128"));
        // With no goods, the page labels still read 1/1 and both chip rows are still filled.
        assertEquals(0, rows());
        assertPage("1", "1");
        assertEquals(2, wrap(R.id.goodscate_cateWrap).getChildCount());
        assertEquals(3, wrap(R.id.goodscate_brandWrap).getChildCount());
        a.findViewById(R.id.goodscate_share).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
