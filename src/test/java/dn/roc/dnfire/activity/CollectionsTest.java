/*
 * Exercises the three collection screens against the server. Entries are added through
 * FreshUser.api before a screen opens; rows are then read, tapped and removed through the views.
 * open waits until the list has an adapter or the no-data view shows. row idles the main looper so
 * the RecyclerView has laid out its holders, and count reads the adapter size. The error tests
 * swap the activity's request for Standin.unserved and settle with Standin.answered.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

/** Collected goods (CollectActivity), followed brands (LkbrandActivity), collected articles (CarticlesActivity). */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    private static <T extends Activity> ActivityController<T> open(Class<T> cls, int list, int nodata) {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        // The wait ends on whichever signal comes first, so the same helper serves filled lists
        // and the empty-collection test, which checks only the no-data view.
        Wait.until(() -> ((RecyclerView) c.get().findViewById(list)).getAdapter() != null
                || c.get().findViewById(nodata).getVisibility() == View.VISIBLE);
        return c;
    }

    private static View row(Activity a, int list, int i) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out yet, so
        // pending layout work is run first.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void collectedGoodsListOpenAddToCartAndRemove() throws Exception {
        String uid = Shopper.signIn();
        FreshUser.api.coGoods("androidcogoods", uid, "1001").execute();
        FreshUser.api.coGoods("androidcogoods", uid, "1026").execute();
        CollectActivity a = open(CollectActivity.class, R.id.cogoods_list, R.id.co_nodata).get();
        View first = row(a, R.id.cogoods_list, 0);
        assertEquals("火灾报警控制器JB-QB-GST225", text(first, R.id.co_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.co_stop).getVisibility());
        assertEquals(View.GONE, row(a, R.id.cogoods_list, 1).findViewById(R.id.co_stop).getVisibility());

        first.findViewById(R.id.co_title).performClick();
        assertEquals("1026", Shopper.started(a, GoodsDetailActivity.class).getStringExtra("id"));
        first.findViewById(R.id.co_thumb).performClick();
        assertEquals("1026", Shopper.started(a, GoodsDetailActivity.class).getStringExtra("id"));
        first.findViewById(R.id.co_add).performClick();
        Wait.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        first.findViewById(R.id.co_del).performClick();
        Wait.until(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(a, R.id.cogoods_list));
        assertEquals("火灾报警控制器JB-QB-GST100", text(row(a, R.id.cogoods_list, 0), R.id.co_title));
        // The cart holds the one item added from the first row; removing it from the collection
        // leaves the cart alone.
        assertEquals(1, FreshUser.api.getCart("androidgetcart", uid).execute().body().size());
    }

    @Test
    public void followedBrandsListOpenAndUnfollow() throws Exception {
        String uid = Shopper.signIn();
        FreshUser.api.lkBrand("androidlkbrand", uid, "14").execute();
        FreshUser.api.lkBrand("androidlkbrand", uid, "17").execute();
        LkbrandActivity a = open(LkbrandActivity.class, R.id.lkbrand_list, R.id.lkbrand_nodata).get();
        View first = row(a, R.id.lkbrand_list, 0);
        assertEquals("青鸟消防", text(first, R.id.lb_brandname));

        first.findViewById(R.id.lb_brandname).performClick();
        Intent brand = Shopper.started(a, GoodsBrandActivity.class);
        assertEquals("17", brand.getStringExtra("brandid"));
        assertEquals("青鸟消防", brand.getStringExtra("brandname"));
        assertEquals("0", brand.getStringExtra("cateid"));
        first.findViewById(R.id.lb_brandlogo).performClick();
        assertEquals("17", Shopper.started(a, GoodsBrandActivity.class).getStringExtra("brandid"));

        first.findViewById(R.id.lb_action).performClick();
        Wait.until(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(a, R.id.lkbrand_list));
        assertEquals("海湾", text(row(a, R.id.lkbrand_list, 0), R.id.lb_brandname));
    }

    @Test
    public void collectedArticlesListOpenRemoveAndRefreshOnReturn() throws Exception {
        String uid = Shopper.signIn();
        FreshUser.api.coArticle("androidcoarticle", uid, "100", "产品速递：东方泵业系列选型与应用第1篇").execute();
        FreshUser.api.coArticle("androidcoarticle", uid, "105", "产品速递：海湾系列选型与应用第6篇").execute();
        ActivityController<CarticlesActivity> c = open(CarticlesActivity.class, R.id.carticles_list, R.id.carticles_nodata);
        CarticlesActivity a = c.get();
        View first = row(a, R.id.carticles_list, 0);
        assertEquals("产品速递：海湾系列选型与应用第6篇", text(first, R.id.articleitem_title));
        first.findViewById(R.id.articleitem_title).performClick();
        assertEquals("105", Shopper.started(a, NewsDetailActivity.class).getStringExtra("id"));

        first.findViewById(R.id.articleitem_del).performClick();
        Wait.until(() -> count(a, R.id.carticles_list) == 1);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        row(a, R.id.carticles_list, 0).findViewById(R.id.articleitem_del).performClick();
        Wait.until(() -> a.findViewById(R.id.carticles_nodata).getVisibility() == View.VISIBLE);

        FreshUser.api.coArticle("androidcoarticle", uid, "110", "产品速递：诺帝菲尔系列选型与应用第11篇").execute();
        c.pause().resume();
        Wait.until(() -> count(a, R.id.carticles_list) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.carticles_nodata).getVisibility());
    }

    @Test
    public void emptyCollectionsShowNoData() throws Exception {
        Shopper.signIn();
        assertEquals(View.VISIBLE, open(CollectActivity.class, R.id.cogoods_list, R.id.co_nodata).get()
                .findViewById(R.id.co_nodata).getVisibility());
        assertEquals(View.VISIBLE, open(LkbrandActivity.class, R.id.lkbrand_list, R.id.lkbrand_nodata).get()
                .findViewById(R.id.lkbrand_nodata).getVisibility());
        assertEquals(View.VISIBLE, open(CarticlesActivity.class, R.id.carticles_list, R.id.carticles_nodata).get()
                .findViewById(R.id.carticles_nodata).getVisibility());
    }

    @Test
    public void signedOutCollectionsSendToLogin() {
        for (Class<? extends Activity> cls : new Class[]{CollectActivity.class, LkbrandActivity.class, CarticlesActivity.class}) {
            Shopper.started(Robolectric.buildActivity(cls).setup().get(), LoginActivity.class);
        }
    }

    @Test
    public void anErrorStatusShowsNoFollowedBrandsAndKeepsTheRowOnUnfollow() throws Exception {
        String uid = Shopper.signIn();
        FreshUser.api.lkBrand("androidlkbrand", uid, "14").execute();
        LkbrandActivity a = open(LkbrandActivity.class, R.id.lkbrand_list, R.id.lkbrand_nodata).get();
        a.request = Standin.unserved;
        row(a, R.id.lkbrand_list, 0).findViewById(R.id.lb_action).performClick();
        Standin.answered();
        assertEquals(1, count(a, R.id.lkbrand_list));

        ActivityController<LkbrandActivity> c = Robolectric.buildActivity(LkbrandActivity.class);
        // The field is swapped on the controller's activity before setup because the list is
        // fetched during setup; a later swap would miss that call.
        c.get().request = Standin.unserved;
        c.setup();
        Standin.answered();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.lkbrand_nodata).getVisibility());
    }

    @Test
    public void anErrorStatusShowsNoCollectedGoodsAndKeepsTheRowOnRemove() throws Exception {
        String uid = Shopper.signIn();
        FreshUser.api.coGoods("androidcogoods", uid, "1001").execute();
        CollectActivity a = open(CollectActivity.class, R.id.cogoods_list, R.id.co_nodata).get();
        // Both remove and add-to-cart run against the error answer, and the row must survive both.
        a.request = Standin.unserved;
        row(a, R.id.cogoods_list, 0).findViewById(R.id.co_del).performClick();
        row(a, R.id.cogoods_list, 0).findViewById(R.id.co_add).performClick();
        Standin.answered();
        assertEquals(1, count(a, R.id.cogoods_list));

        ActivityController<CollectActivity> c = Robolectric.buildActivity(CollectActivity.class);
        c.get().request = Standin.unserved;
        c.setup();
        Standin.answered();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.co_nodata).getVisibility());
    }
}
