/*
 * Robolectric tests for GoodsDetailActivity opened with a goods id extra. The static open helper
 * runs setup and waits until the detail WebView has loaded a URL, which it treats as the sign that
 * the goods answer has been applied. The tests then check labels, the image or video banner, the
 * certificate and library rows, related goods, news and comments, and follow taps to the
 * activities they start. Later tests sign in to toggle collect and the cart, replace request with
 * Standin.unserved to check that an error answer leaves the controls inert, and check that guest
 * taps lead to LoginActivity.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.fragment.MultivariateBannerFragment;
import dn.roc.dnfire.test.FreshUser;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /**
     * Not private, so other tests in the package can open a detail screen the same way. It returns
     * the controller so callers can drive later lifecycle steps.
     */
    static ActivityController<GoodsDetailActivity> open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", id);
        ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
        WebView detail = c.get().findViewById(R.id.goodsdetail_detail);
        // The WebView only gets its URL after the goods answer is handled, so a non-null last URL
        // means the screen is populated.
        Wait.until(() -> shadowOf(detail).getLastLoadedUrl() != null);
        return c;
    }

    /**
     * The cast assumes id names a TextView under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGoodsWithItsCertificatesCommentsRelatedGoodsAndArticles() {
        GoodsDetailActivity a = open("1001").get();
        View v = a.findViewById(android.R.id.content);
        // The title is the brand name and the goods name joined by two spaces.
        assertEquals("海湾  火灾报警控制器JB-QB-GST100", text(v, R.id.goodsdetail_title));
        assertEquals("海湾", text(v, R.id.goodsdetail_brandname));
        assertEquals("产品30件", text(v, R.id.goodsdetail_count));
        assertEquals("500.00", text(v, R.id.goodsdetail_mp));
        assertEquals("380.00", text(v, R.id.goodsdetail_sp));
        assertEquals(View.GONE, a.findViewById(R.id.goodsdetail_note).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.goodsdetail_stop).getVisibility());
        // Goods 1001 uses the image banner with 2 images and hides the video pager. Goods 1027 in
        // a later test is the reverse.
        assertEquals(2, ((Banner) a.findViewById(R.id.goodsdetail_banner)).getRealCount());
        assertEquals(View.GONE, a.findViewById(R.id.goodsdetail_banner_2).getVisibility());
        // The detail page URL is keyed by the same id as the intent extra.
        assertEquals("https://www.store.example/mobile/goods.php?action=getGoodsAndroid&id=1001",
                shadowOf((WebView) a.findViewById(R.id.goodsdetail_detail)).getLastLoadedUrl());
        // zs has 2 rows and zl has 3 rows. The link test clicks across both lists.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.goodsdetail_zs)).getChildCount());
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.goodsdetail_zl)).getChildCount());
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.goodsdetail_about)).getAdapter().getItemCount());
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.goodsdetail_news_wrap)).getChildCount());

        RecyclerView comments = a.findViewById(R.id.goodsdetail_comment);
        // Comments are attached separately from the goods, so a second wait is needed here.
        Wait.until(() -> comments.getAdapter() != null);
        // The last comment row has a seller reply, so its reply text and reply view are both
        // shown.
        View older = comments.findViewHolderForAdapterPosition(comments.getAdapter().getItemCount() - 1).itemView;
        assertEquals("控制器运行稳定，接线清楚。", text(older, R.id.comment_content));
        assertEquals("感谢您的评价！", text(older, R.id.comment_scontent));
        assertEquals(View.VISIBLE, older.findViewById(R.id.comment_repeat).getVisibility());
    }

    @Test
    public void stoppedGoodsShowTheStopMarkAndTheSellerNote() {
        GoodsDetailActivity a = open("1026").get();
        // Goods 1026 is stopped, so the stop mark and the seller note appear. Both stay hidden for
        // 1001.
        assertEquals(View.VISIBLE, a.findViewById(R.id.goodsdetail_stop).getVisibility());
        assertEquals("现货供应", text(a.findViewById(android.R.id.content), R.id.goodsdetail_note));
    }

    @Test
    public void linksOpenLibraryArticleRelatedGoodsDialAndBridgeImage() throws Exception {
        GoodsDetailActivity a = open("1001").get();
        ViewGroup zs = a.findViewById(R.id.goodsdetail_zs), zl = a.findViewById(R.id.goodsdetail_zl);
        ((ViewGroup) zl.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("1101", Shopper.started(a, LibraryActivity.class).getStringExtra("libid"));
        ((ViewGroup) zs.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("1102", Shopper.started(a, LibraryActivity.class).getStringExtra("libid"));
        ((ViewGroup) zl.getChildAt(2)).getChildAt(0).performClick();
        assertEquals("1103", Shopper.started(a, LibraryActivity.class).getStringExtra("libid"));

        a.findViewById(R.id.goodsdetail_call).performClick();
        // The call button starts an intent whose data is a tel: URI.
        assertEquals("tel:4000000000", shadowOf(a).getNextStartedActivity().getDataString());

        WebView detail = a.findViewById(R.id.goodsdetail_detail);
        // The link is passed with a type. The "goods" type starts nothing for this image URL,
        // while "image" opens ImageShowActivity with the same URL.
        Shopper.blink(detail, "https://www.store.example/images/goods/1001_1.jpg", "goods");
        assertNull(shadowOf(a).getNextStartedActivity());
        Shopper.blink(detail, "https://www.store.example/images/goods/1001_1.jpg", "image");
        assertEquals("https://www.store.example/images/goods/1001_1.jpg",
                Shopper.started(a, ImageShowActivity.class).getStringExtra("url"));

        RecyclerView about = a.findViewById(R.id.goodsdetail_about);
        // Tapping a related goods row opens another detail screen and finishes this one, so detail
        // screens do not pile up.
        about.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goodsaboutlist_shadow).performClick();
        assertEquals("1002", Shopper.started(a, GoodsDetailActivity.class).getStringExtra("id"));
        assertTrue(a.isFinishing());

        ((ViewGroup) a.findViewById(R.id.goodsdetail_news_wrap)).getChildAt(0).performClick();
        assertEquals("105", Shopper.started(a, NewsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void videoGoodsShowMultivariateBannerPagesAndTheMakersNumbers() {
        // Goods 1027 has a video, so the image banner is hidden and the ViewPager2 banner is shown
        // instead.
        GoodsDetailActivity a = open("1027").get();
        View v = a.findViewById(android.R.id.content);
        assertEquals("青鸟消防火灾报警控制器JB-QB-JBF100", text(v, R.id.goodsdetail_title));
        assertEquals(View.GONE, a.findViewById(R.id.goodsdetail_banner).getVisibility());
        ViewPager2 pager = a.findViewById(R.id.goodsdetail_banner_2);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The 2 pager pages are matched by 2 pointer views.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.goodsdetail_pointer)).getChildCount());
        // The pager's page fragments attach after setup, so this waits for the fragment manager to
        // hold at least one.
        Wait.until(() -> !a.getSupportFragmentManager().getFragments().isEmpty());
        Fragment page = a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof MultivariateBannerFragment);
        assertEquals("https://www.store.example/images/video/1027.mp4", page.getArguments().getString("url"));
        // The first page gets the video URL as an argument and shows its player.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.multivariatebanner_player).getVisibility());

        // For this goods the call button reads differently and opens a dialog instead of starting
        // a dial intent.
        assertEquals("去联系厂家", text(v, R.id.goodsdetail_call));
        a.findViewById(R.id.goodsdetail_call).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void collectTogglesAndAddingCountsUpTheCartBadge() throws Exception {
        String uid = Shopper.signIn();
        // Adding goods 1005 through the API beforehand makes the badge start at 1 when goods 1004
        // is opened.
        FreshUser.api.addCart("androidaddcart", uid, "1005").execute();
        GoodsDetailActivity a = open("1004").get();
        TextView isco = a.findViewById(R.id.goodsdetail_isco), cart = a.findViewById(R.id.goodsdetail_cartnum);
        Wait.until(() -> cart.getVisibility() == View.VISIBLE);
        assertEquals("1", cart.getText().toString());
        assertEquals("收藏", isco.getText().toString());

        // Collecting changes the label, and adding to the cart takes the badge from 1 to 2.
        a.findViewById(R.id.goodsdetail_scgoods).performClick();
        Wait.until(() -> isco.getText().toString().equals("已收藏"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.goodsdetail_addcart).performClick();
        Wait.until(() -> cart.getText().toString().equals("2"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // A second screen for the same goods reads both states back from the server. Tapping
        // collect there undoes it.
        GoodsDetailActivity again = open("1004").get();
        TextView isco2 = again.findViewById(R.id.goodsdetail_isco), cart2 = again.findViewById(R.id.goodsdetail_cartnum);
        Wait.until(() -> isco2.getText().toString().equals("已收藏") && cart2.getText().toString().equals("2"));
        again.findViewById(R.id.goodsdetail_scgoods).performClick();
        Wait.until(() -> isco2.getText().toString().equals("收藏"));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorStatusLeavesShareBrandAndCommentOffAndTheLabelsAsTheyWere() {
        // Signing in keeps the collect and cart taps from going to LoginActivity. Replacing
        // request before setup makes the goods load fail before the controls are tapped.
        Standin.signIn("1");
        ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "1001"));
        c.get().request = Standin.unserved;
        GoodsDetailActivity a = c.setup().get();
        Standin.answered();
        // The badge text is captured before the taps so it can be compared afterwards.
        String cart = text(a.findViewById(android.R.id.content), R.id.goodsdetail_cartnum);
        for (int id : new int[]{R.id.goodsdetail_share, R.id.goodsdetail_tobrandtext, R.id.goodsdetail_tobrand,
                R.id.goodsdetail_write_comment, R.id.goodsdetail_scgoods, R.id.goodsdetail_addcart}) {
            a.findViewById(id).performClick();
        }
        // A second answered() lets any calls started by the taps finish before the checks run.
        Standin.answered();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("收藏", text(a.findViewById(android.R.id.content), R.id.goodsdetail_isco));
        assertEquals(cart, text(a.findViewById(android.R.id.content), R.id.goodsdetail_cartnum));
    }

    @Test
    public void aGuestsCollectAndCartTapsAskForSignInAndSendNothing() {
        // With no user signed in, each tap starts LoginActivity. After the activity's retrofit
        // calls are settled, no toast appears, so neither action reported a result.
        GoodsDetailActivity a = open("1004").get();
        a.findViewById(R.id.goodsdetail_scgoods).performClick();
        Shopper.started(a, LoginActivity.class);
        a.findViewById(R.id.goodsdetail_addcart).performClick();
        Shopper.started(a, LoginActivity.class);
        Standin.answered(a.retrofit);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
