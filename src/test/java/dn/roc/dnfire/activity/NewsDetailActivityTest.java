/*
 * Tests NewsDetailActivity for articles chosen by id: its header, the WebView page, comments,
 * related goods and articles, collecting, commenting and the "Blink" JavaScript bridge. open
 * starts the screen with an "id" extra and waits until both the title and the info line hold text
 * before any assertion. Intents the screen starts are read with Shopper.started, which also
 * asserts their target class. Tests that collect or comment sign in a new user with
 * Shopper.signIn, so earlier runs' changes do not affect them.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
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
public class NewsDetailActivityTest {

    private static NewsDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", id);
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Wait.until(() -> text(a, R.id.newsdetail_title).length() > 0 && text(a, R.id.newsdetail_info).length() > 0);
        return a;
    }

    private static String text(NewsDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheArticleItsCommentsAndWhatRelatesToIt() {
        NewsDetailActivity a = open("100");
        assertEquals("产品速递：东方泵业系列选型与应用第1篇", text(a, R.id.newsdetail_title));
        assertEquals("示例商城", text(a, R.id.newsdetail_author));
        assertEquals("2024-05-17", text(a, R.id.newsdetail_addtime));
        // The WebView must load the article page address built from the id, here 100.
        assertEquals("https://www.shop.example/mobile/article.php?act=detail&action=getarticledetailAndroid&a_id=100",
                shadowOf((WebView) a.findViewById(R.id.newsdetail_detail)).getLastLoadedUrl());
        assertEquals("暂无更多评论", text(a, R.id.newsdetail_info));
        RecyclerView comments = a.findViewById(R.id.newsdetail_comment);
        // The last adapter position is taken as the oldest comment, so the list is expected newest
        // first.
        int oldest = comments.getAdapter().getItemCount() - 1;
        assertEquals("文章很实用。", ((TextView) comments.findViewHolderForAdapterPosition(oldest).itemView
                .findViewById(R.id.comment_content)).getText().toString());

        RecyclerView goods = a.findViewById(R.id.newsdetail_goods_about);
        assertEquals(3, goods.getAdapter().getItemCount());
        // The first related goods must open goods 1060, and the second related-article row must
        // open article 101, which also finishes this screen.
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.index_goodslist_item).performClick();
        assertEquals("1060", Shopper.started(a, GoodsDetailActivity.class).getStringExtra("id"));

        ViewGroup articles = a.findViewById(R.id.newsdetail_news_about_wrap);
        assertEquals(6, articles.getChildCount());
        articles.getChildAt(1).performClick();
        assertEquals("101", Shopper.started(a, NewsDetailActivity.class).getStringExtra("id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anErrorStatusLeavesShareAndCollectOffAndTheCommentInItsBox() {
        Standin.signIn("1");
        ActivityController<NewsDetailActivity> c = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", "100"));
        // With request replaced before setup, the title stays empty, share opens no dialog, and an
        // unsent comment remains in its box.
        c.get().request = Standin.unserved;
        NewsDetailActivity a = c.setup().get();
        Standin.answered();
        assertEquals("", text(a, R.id.newsdetail_title));
        a.findViewById(R.id.newsdetail_share).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        a.findViewById(R.id.newsdetail_sc).performClick();
        EditText content = a.findViewById(R.id.newsdetail_comment_content);
        content.setText("十个字的评论正好够了");
        a.findViewById(R.id.newsdetail_comment_submit).performClick();
        Standin.answered();
        assertEquals("十个字的评论正好够了", content.getText().toString());
    }

    @Test
    public void aPostedCommentIsCheckedForLengthThenListed() throws Exception {
        Shopper.signIn();
        NewsDetailActivity a = open("103");
        assertEquals("暂无评论，赶紧抢个沙发吧！", text(a, R.id.newsdetail_info));
        EditText content = a.findViewById(R.id.newsdetail_comment_content);
        // This text has nine characters, below the minimum of ten, so the toast appears at once;
        // the next text has exactly ten and is posted.
        content.setText("九个字的评论太短了");
        a.findViewById(R.id.newsdetail_comment_submit).performClick();
        assertEquals("评论不得少于10个字", ShadowToast.getTextOfLatestToast());

        content.setText("十个字的评论正好够了");
        a.findViewById(R.id.newsdetail_comment_submit).performClick();
        // Once posted, the info line changes from the no-comment text, and the new comment sits at
        // position 0.
        Wait.until(() -> text(a, R.id.newsdetail_info).equals("暂无更多评论"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", content.getText().toString());
        RecyclerView comments = a.findViewById(R.id.newsdetail_comment);
        assertEquals("十个字的评论正好够了", ((TextView) comments.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.comment_content)).getText().toString());
    }

    @Test
    public void aGuestsCollectTapAsksForSignInAndSendsNothing() {
        NewsDetailActivity a = open("102");
        a.findViewById(R.id.newsdetail_sc).performClick();
        // A guest tap must start LoginActivity, and after Standin.answered(a.retrofit) no toast
        // may have been shown.
        Shopper.started(a, LoginActivity.class);
        Standin.answered(a.retrofit);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The picture Glide was last asked to put into the view. */
    private static boolean shows(ImageView v, int res) {
        // Glide keeps its request on the view under this tag. Matching "model=" plus the resource
        // id plus a comma keeps id 12 from matching a request for 123.
        Object request = v.getTag(R.id.glide_custom_view_target_tag);
        return request != null && request.toString().contains("model=" + res + ",");
    }

    @Test
    public void collectTogglesTheStarAndIsRememberedForTheUser() throws Exception {
        Shopper.signIn();
        NewsDetailActivity a = open("102");
        ImageView sc = a.findViewById(R.id.newsdetail_sc);
        // The star starts as sc1 and turns to scd after a tap. A second instance shows scd again,
        // so the collected state was kept for the user.
        Wait.until(() -> shows(sc, R.mipmap.sc1));
        sc.performClick();
        Wait.until(() -> shows(sc, R.mipmap.scd));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        NewsDetailActivity again = open("102");
        ImageView sc2 = again.findViewById(R.id.newsdetail_sc);
        Wait.until(() -> shows(sc2, R.mipmap.scd));
        sc2.performClick();
        Wait.until(() -> shows(sc2, R.mipmap.sc1));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // With request replaced, a further tap must leave the star at sc1.
        again.request = Standin.unserved;
        sc2.performClick();
        Standin.answered();
        assertTrue(shows(sc2, R.mipmap.sc1));
    }

    @Test
    public void bridgeRoutesOpenTheirScreens() throws Exception {
        NewsDetailActivity a = open("100");
        WebView page = a.findViewById(R.id.newsdetail_detail);
        // Each row gives the bridge type, its parameter, the activity expected, the extra key and
        // the extra value expected. In the theme row, "fire" must become a full page address
        // ending in ?ch=a.
        Object[][] routes = {
                {"article", "105", NewsDetailActivity.class, "id", "105"},
                {"goods", "1001", GoodsDetailActivity.class, "id", "1001"},
                {"brand", "14", GoodsBrandActivity.class, "brandid", "14"},
                {"category", "35", GoodsCateActivity.class, "cateid", "35"},
                {"image", "https://www.shop.example/a.jpg", ImageShowActivity.class, "url", "https://www.shop.example/a.jpg"},
                {"wenku", "1101", LibraryActivity.class, "libid", "1101"},
                {"theme", "fire", WapHolderActivity.class, "url", "https://www.shop.example/mobile/zt/fire/?ch=a"}};
        for (Object[] r : routes) {
            Shopper.blink(page, (String) r[1], (String) r[0]);
            assertEquals(r[4], Shopper.started(a, (Class<?>) r[2]).getStringExtra((String) r[3]));
        }
        // The "video" type must start no activity.
        Shopper.blink(page, "1", "video");
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
