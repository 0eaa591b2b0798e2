/*
 * Robolectric tests of the home page: goods rows, banner, category and brand tiles, the terms
 * prompt and the browsing history. home builds the activity through the shared controller, skips
 * the splash, and waits for the gysw goods row to get its adapter. Taps are checked through
 * Shopper.started, and item polls until a row's holder is laid out. Keeping one controller lets
 * the history test pause and resume the same activity.
 */
package dn.roc.dnfire.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dn.roc.dnfire.R;
import dn.roc.dnfire.activity.FriendsActivity;
import dn.roc.dnfire.activity.GoodsBrandActivity;
import dn.roc.dnfire.activity.GoodsCateActivity;
import dn.roc.dnfire.activity.GoodsDetailActivity;
import dn.roc.dnfire.activity.IndexActivity;
import dn.roc.dnfire.activity.NewsDetailActivity;
import dn.roc.dnfire.activity.Shopper;
import dn.roc.dnfire.activity.ThemeDetailActivity;
import dn.roc.dnfire.activity.WapHolderActivity;
import dn.roc.dnfire.test.FreshUser;
import dn.roc.dnfire.test.Splash;
import dn.roc.dnfire.test.Wait;


@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    /**
     * This is a field so that a test can pause and resume the very activity that home built.
     */
    private final ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class);

    private IndexActivity home() {
        IndexActivity activity = Splash.skip(controller.setup().get());
        RecyclerView last = activity.findViewById(R.id.index_gysw_goods);
        // Only the gysw row is waited on, so the tests that follow rely on its adapter being set.
        Wait.until(() -> last.getAdapter() != null);
        return activity;
    }

    @Test
    public void goodsRowsShowTheirGoodsAndOpenThem() {
        IndexActivity activity = home();
        // These are parallel arrays: row i must hold counts[i] goods, and its first goods must
        // open first[i]. For example, the new goods row holds 8 goods, and its first opens 1001.
        int[] rows = {R.id.index_new_goods, R.id.index_pro_goods, R.id.index_gysw_goods};
        int[] counts = {8, 5, 5};
        String[] first = {"1001", "1002", "1003"};
        for (int i = 0; i < rows.length; i++) {
            RecyclerView row = activity.findViewById(rows[i]);
            assertEquals(counts[i], row.getAdapter().getItemCount());
            item(row, 0).performClick();
            assertEquals(first[i], Shopper.started(activity, GoodsDetailActivity.class).getStringExtra("id"));
        }
        View item = item(activity.findViewById(R.id.index_new_goods), 0);
        assertEquals("火灾报警控制器JB-QB-GST100", text(item, R.id.index_goodslist_title));
        assertEquals("品牌：海湾", text(item, R.id.index_goodslist_brand));
    }

    @Test
    public void aBannerTapOpensTheScreenOfItsType() {
        IndexActivity activity = home();
        Banner banner = activity.findViewById(R.id.index_banner);
        // There are 5 real banners, and each type opens its own screen: news 101, the friends
        // screen, brand 17, category 167, and the theme page.
        assertEquals(5, banner.getRealCount());
        tapBanner(banner, 0);
        assertEquals("101", Shopper.started(activity, NewsDetailActivity.class).getStringExtra("id"));
        tapBanner(banner, 1);
        Shopper.started(activity, FriendsActivity.class);
        tapBanner(banner, 2);
        assertEquals("17", Shopper.started(activity, GoodsBrandActivity.class).getStringExtra("brandid"));
        tapBanner(banner, 3);
        Intent cate = Shopper.started(activity, GoodsCateActivity.class);
        assertEquals("七氟丙烷", cate.getStringExtra("catename"));
        assertEquals("167", cate.getStringExtra("cateid"));
        tapBanner(banner, 4);
        Intent theme = Shopper.started(activity, ThemeDetailActivity.class);
        // The theme page gets the relative url and the full realurl separately.
        assertEquals("/mobile/zt/huobao/?ch=a", theme.getStringExtra("url"));
        assertEquals("https://www.shop.example/mobile/zt/huobao/", theme.getStringExtra("realurl"));
        assertEquals("火爆专区", theme.getStringExtra("title"));
    }

    @Test
    public void tilesOpenTheirCategoryWebPageOrBrand() {
        IndexActivity activity = home();
        // Category tiles open their category with brandid "0". Tiles six and seven open the web
        // holder with a full URL.
        activity.findViewById(R.id.index_category_one).performClick();
        Intent cate = Shopper.started(activity, GoodsCateActivity.class);
        assertEquals("报警控制器", cate.getStringExtra("catename"));
        assertEquals("35", cate.getStringExtra("cateid"));
        assertEquals("0", cate.getStringExtra("brandid"));
        activity.findViewById(R.id.index_category_six).performClick();
        assertEquals("https://www.shop.example/mobile/zt/huobao?ch=a",
                Shopper.started(activity, WapHolderActivity.class).getStringExtra("url"));
        activity.findViewById(R.id.index_category_seven).performClick();
        assertEquals("https://www.shop.example/mobile/zt/qimie?ch=a",
                Shopper.started(activity, WapHolderActivity.class).getStringExtra("url"));

        activity.findViewById(R.id.index_brand_four).performClick();
        Intent brand = Shopper.started(activity, GoodsBrandActivity.class);
        assertEquals("青鸟消防", brand.getStringExtra("brandname"));
        assertEquals("17", brand.getStringExtra("brandid"));
        assertEquals("0", brand.getStringExtra("cateid"));

        // The eighth tile starts no activity and switches to the category fragment instead. The
        // looper is idled so that fragment change takes effect before the check.
        activity.findViewById(R.id.index_category_eight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CategoryFragment && !f.isHidden()));
    }

    @Test
    public void termsPromptAsksTheSignedOutUntilAgreedAndRefusingCloses() {
        IndexActivity activity = home();
        View tip = activity.findViewById(R.id.index_tip);
        // A signed-out user sees the prompt. Its two links open articles 76 and 58, and agreeing
        // hides it without closing the screen.
        assertEquals(View.VISIBLE, tip.getVisibility());
        activity.findViewById(R.id.index_fuwuxieyi).performClick();
        assertEquals("76", Shopper.started(activity, NewsDetailActivity.class).getStringExtra("id"));
        activity.findViewById(R.id.index_yinsizengce).performClick();
        assertEquals("58", Shopper.started(activity, NewsDetailActivity.class).getStringExtra("id"));
        activity.findViewById(R.id.index_agree).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(activity.isFinishing());

        // A second activity is built, and pressing cancel on it must finish that activity.
        IndexActivity refused = Robolectric.buildActivity(IndexActivity.class).setup().get();
        refused.findViewById(R.id.index_cencal).performClick();
        assertTrue(refused.isFinishing());
    }

    // also the mend: with an odd number of goods viewed the last one still gets its row
    @Test
    public void viewedGoodsShowInTheHistoryTwoARow() throws Exception {
        // The signed-in user gets no terms prompt, as the next check shows.
        FreshUser.signIn("13911000001");
        IndexActivity activity = home();
        assertEquals(View.GONE, activity.findViewById(R.id.index_tip).getVisibility());
        RecyclerView goods = activity.findViewById(R.id.index_new_goods);
        // Opens the detail pages of the first three new goods. Each one waits for the count text,
        // which marks the page as loaded.
        for (int i = 0; i < 3; i++) {
            item(goods, i).performClick();
            Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                    Shopper.started(activity, GoodsDetailActivity.class)).setup().get();
            TextView count = detail.findViewById(R.id.goodsdetail_count);
            Wait.until(() -> count.getText().length() > 0);
        }
        // Pausing and resuming makes the home page load the history again.
        controller.pause().resume();

        RecyclerView history = activity.findViewById(R.id.browsingrecords);
        Wait.until(() -> history.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.brWrap).getVisibility());
        // Three viewed goods make two rows. The newest two share row 0, and the oldest (1001) sits
        // alone in row 1 with its second column hidden.
        assertEquals(2, history.getAdapter().getItemCount());
        View pair = item(history, 0), odd = item(history, 1);
        assertEquals("消防联动控制器GST100", text(pair, R.id.goodslistdoublecolumn_one_title));
        assertEquals("火灾报警控制器JB-QB-JBF100", text(pair, R.id.goodslistdoublecolumn_two_title));
        assertEquals("火灾报警控制器JB-QB-GST100", text(odd, R.id.goodslistdoublecolumn_one_title));
        assertEquals(View.GONE, odd.findViewById(R.id.goodslistdoublecolumn_two).getVisibility());
        odd.findViewById(R.id.goodslistdoublecolumn_one).performClick();
        assertEquals("1001", Shopper.started(activity, GoodsDetailActivity.class).getStringExtra("id"));
    }

    private static View item(RecyclerView list, int position) {
        Wait.until(() -> {
            // Each poll idles 20 ms so that layout can run before the holder is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void tapBanner(Banner banner, int i) {
        // The holder is built and bound directly instead of swiping. Banner i maps to adapter
        // position i + 1, so position 0 is not the first real banner.
        RecyclerView.ViewHolder holder = banner.getAdapter().createViewHolder(banner, 0);
        banner.getAdapter().bindViewHolder(holder, i + 1);
        holder.itemView.performClick();
    }
}
