/*
 * Drives the brand goods page through field a, which open replaces with a newly set-up activity
 * each time. click waits until the list's adapter object changes, so each page turn must install a
 * new adapter. firstTitle binds position 0 into a new view holder instead of reading laid-out
 * rows. settle waits on the activity's own retrofit through Standin.answered. The tests cover
 * paging, category chips, following, the call button, the brand info page and the page under an
 * error answer.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.test.Share;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class GoodsBrandActivityTest {

    private GoodsBrandActivity a;

    private void open(String name, String brandid, String cateid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsBrandActivity.class)
                .putExtra("brandname", name).putExtra("brandid", brandid).putExtra("cateid", cateid);
        a = Robolectric.buildActivity(GoodsBrandActivity.class, i).setup().get();
        RecyclerView list = a.findViewById(R.id.goodsbrand_goods_list);
        // Only the adapter is awaited; page numbers, counts and chips are read afterwards, so they
        // must be set by the same answer.
        Wait.until(() -> list.getAdapter() != null);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        RecyclerView list = a.findViewById(R.id.goodsbrand_goods_list);
        Object before = list.getAdapter();
        a.findViewById(id).performClick();
        Wait.until(() -> list.getAdapter() != before);
    }

    private void assertPage(String page, String total) {
        // Joining both labels reports a mismatch as one value, e.g. expected 2/3.
        assertEquals(page + "/" + total, text(a, R.id.goodsbrand_this_page) + "/" + text(a, R.id.goodsbrand_total_page));
    }

    private String firstTitle() {
        RecyclerView list = a.findViewById(R.id.goodsbrand_goods_list);
        // Creating and binding the holder by hand reads the title even when row 0 is not laid out.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, 0);
        return ((TextView) h.itemView.findViewById(R.id.goodscate_item_title)).getText().toString();
    }

    private void settle() {
        Standin.answered(a.retrofit);
    }

    private String dialled() {
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getData().toString();
    }

    @Test
    public void pagesThroughTheBrandBuildingCategoryChipsOnce() {
        // 海湾 (14) has 30 goods in 报警控制器, 联动控制器 and 火焰探测器: 3 pages, 4 chips with 全部分类
        open("海湾GST", "14", "0");
        assertPage("1", "3");
        // The label shows 海湾 although the extra passed 海湾GST, so the name comes from the server's
        // answer.
        assertEquals("海湾", text(a, R.id.goodsbrand_brandHolder));
        assertEquals("30", text(a, R.id.goodsbrand_goodCount));
        assertEquals("火灾报警控制器JB-QB-GST100", firstTitle());
        ViewGroup chips = a.findViewById(R.id.goodsbrand_cateWrap);
        assertEquals(4, chips.getChildCount());

        click(R.id.goodsbrand_after_page);
        assertPage("2", "3");
        assertEquals("火灾报警控制器JB-QB-GST150", firstTitle());
        // The chip count is unchanged after paging, so the chips are built on the first load only.
        assertEquals(4, chips.getChildCount());
        click(R.id.goodsbrand_after_page);
        // This press is on page 3 of 3; click still needs a new adapter, so the last page is
        // loaded again while the toast reports the end.
        click(R.id.goodsbrand_after_page);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        assertPage("3", "3");
        // Three presses back from page 3: two reach page 1, and the third reports the first page
        // and stays there.
        click(R.id.goodsbrand_last_page);
        click(R.id.goodsbrand_last_page);
        click(R.id.goodsbrand_last_page);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        assertPage("1", "3");
        assertEquals(4, chips.getChildCount());

        // A chip's parent is the clickable view. Choosing one hides the scroller and starts a new
        // GoodsBrandActivity for brand 14 in category 159, rather than filtering in place.
        a.findViewById(R.id.goodsbrand_switchCate).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.goodsbrand_cateScroll).getVisibility());
        ((View) Share.find(chips, "火焰探测器").getParent()).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.goodsbrand_cateScroll).getVisibility());
        Intent inCate = Shopper.started(a, GoodsBrandActivity.class);
        assertEquals("14", inCate.getStringExtra("brandid"));
        assertEquals("159", inCate.getStringExtra("cateid"));
        assertEquals("海湾", inCate.getStringExtra("brandname"));
        // Robolectric does not launch started intents, so the test opens the page itself with the
        // same extras.
        open("海湾", "14", "159");
        assertPage("1", "1");
        assertEquals("紫外火焰探测器100", firstTitle());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.goodsbrand_goods_list)).getAdapter().getItemCount());
    }

    @Test
    public void followTogglesForASignedInUserAndAsksGuestsToSignIn() throws Exception {
        // A guest's tap opens login, and the label is still 关注 once the pending call settles.
        open("鼎信", "128", "0");
        a.findViewById(R.id.goodsbrand_lk).performClick();
        Shopper.started(a, LoginActivity.class);
        settle();
        assertEquals("关注", text(a, R.id.goodsbrand_islk));

        // After sign-in, a fresh page reads the new user and the follow turns the label to 已关注. A
        // third page loads that state from the server before unfollowing.
        Shopper.signIn();
        open("鼎信", "128", "0");
        settle();
        a.findViewById(R.id.goodsbrand_lk).performClick();
        settle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", text(a, R.id.goodsbrand_islk));

        open("鼎信", "128", "0");
        Wait.until(() -> text(a, R.id.goodsbrand_islk).equals("已关注"));
        a.findViewById(R.id.goodsbrand_lk).performClick();
        Wait.until(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", text(a, R.id.goodsbrand_islk));
    }

    @Test
    public void callOffersTheMakersNumbersOrDialsOne() {
        // 青鸟消防 (17) lists two sales numbers, 西门子 (44) one, 海湾 (14) none
        open("青鸟消防", "17", "0");
        // With two numbers, a QMUIBottomSheet lists them, each row joining region and number with
        // two spaces. Tapping a row dials that number and dismisses the sheet.
        a.findViewById(R.id.goodsbrand_call).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof QMUIBottomSheet);
        // Posted main-looper work is run before the sheet's rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Share.find(sheet.getWindow().getDecorView(), "华北区销售  01000000001"));
        Share.tap("华南区销售  02000000002");
        assertEquals("tel:02000000002", dialled());
        assertFalse(sheet.isShowing());

        open("西门子", "44", "0");
        a.findViewById(R.id.goodsbrand_call).performClick();
        // With one number the call button dials it directly, and no sheet is shown.
        assertEquals("tel:4000000044", dialled());

        open("海湾", "14", "0");
        a.findViewById(R.id.goodsbrand_call).performClick();
        // A brand with no numbers still dials, using a fixed number.
        assertEquals("tel:4000000000", dialled());
    }

    @Test
    public void logoOpensTheBrandInfoWithCommentsAndArticles() {
        open("海湾GST", "14", "0");
        a.findViewById(R.id.goodsbrand_brandLogo).performClick();
        Intent info = Shopper.started(a, BrandInfoActivity.class);
        assertEquals("14", info.getStringExtra("brandid"));

        BrandInfoActivity b = Robolectric.buildActivity(BrandInfoActivity.class, info).setup().get();
        Wait.until(() -> text(b, R.id.brandinfo_name).equals("海湾"));
        assertTrue(text(b, R.id.brandinfo_desc).startsWith("国内火灾报警控制系统"));
        RecyclerView comments = b.findViewById(R.id.brandinfo_comment);
        assertTrue(comments.getAdapter().getItemCount() >= 1);
        assertEquals(View.VISIBLE, b.findViewById(R.id.brandinfo_comment_wrap).getVisibility());
        ViewGroup articles = b.findViewById(R.id.brandinfo_article_wrap);
        // The wrap holds the four articles plus one other child.
        assertEquals(1 + 4, articles.getChildCount());
        View article = Share.find(articles, "产品速递：海湾系列选型与应用第6篇");
        article.performClick();
        Intent news = Shopper.started(b, NewsDetailActivity.class);
        assertEquals("105", news.getStringExtra("id"));
    }

    @Test
    public void anErrorStatusKeepsTheFollowLabelAndShareDoesNothing() {
        Standin.signIn("1");
        ActivityController<GoodsBrandActivity> c = Robolectric.buildActivity(GoodsBrandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsBrandActivity.class)
                        .putExtra("brandname", "鼎信").putExtra("brandid", "128").putExtra("cateid", "0"));
        // Swapped before setup so that the first load also gets the error answer.
        c.get().request = Standin.unserved;
        a = c.setup().get();
        Standin.answered();
        a.findViewById(R.id.goodsbrand_share).performClick();
        // With only error answers, tapping share opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        a.findViewById(R.id.goodsbrand_lk).performClick();
        Standin.answered();
        // A failed follow must leave the label unchanged.
        assertEquals("关注", text(a, R.id.goodsbrand_islk));
    }
}
