/*
 * Checks MyNoticeActivity for freshly signed-in users: the notice rows, where each row leads, and
 * the all-read button. open waits until the RecyclerView has the expected number of laid-out child
 * views, not adapter items. unread asks the notice API for a user's unread count and rethrows
 * failures unchecked, so it can be polled.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.test.FreshUser;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class MyNoticeActivityTest {

    static MyNoticeActivity open(int count) {
        MyNoticeActivity activity = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
        // getChildCount counts attached row views, so both notices must be laid out before rows 0
        // and 1 are read.
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.mynotice_list)).getChildCount() == count);
        return activity;
    }

    static String label(MyNoticeActivity activity, int i) {
        return ((TextView) ((RecyclerView) activity.findViewById(R.id.mynotice_list)).getChildAt(i).findViewById(R.id.mynotice_type)).getText().toString();
    }

    @Test
    public void noticesOpenTheirPageByTypeAndAreMarkedRead() throws Exception {
        int id = FreshUser.signIn("13955000001");
        MyNoticeActivity activity = open(2);
        RecyclerView rows = activity.findViewById(R.id.mynotice_list);
        assertEquals("新品上架", label(activity, 0));
        assertEquals("用户服务协议已更新", ((TextView) rows.getChildAt(1).findViewById(R.id.mynotice_title)).getText().toString());

        // Row 0 must open goods 1027 and row 1 news 76, each read from the intent that row
        // started.
        rows.getChildAt(0).performClick();
        Intent goods = Shopper.started(activity, GoodsDetailActivity.class);
        assertEquals("1027", goods.getStringExtra("id"));
        rows.getChildAt(1).performClick();
        Intent news = Shopper.started(activity, NewsDetailActivity.class);
        assertEquals("76", news.getStringExtra("id"));
        // Opening the notices must mark them read on the server, so the count is polled until it
        // reaches zero.
        Wait.until(() -> unread(id) == 0);
    }

    static int unread(int id) {
        try {
            return FreshUser.api.getNotice("androidgetzhanneixin", id).execute().body().getCount();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void allReadMarksEveryNoticeAndNeedsSignIn() throws Exception {
        // Opening the screen without a sign-in must by itself raise the sign-in toast.
        Robolectric.buildActivity(MyNoticeActivity.class).setup();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        FreshUser.signIn("13955000002");
        open(2).findViewById(R.id.mynotice_allread).performClick();
        Wait.until(() -> "已全部标记为已读".equals(ShadowToast.getTextOfLatestToast()));
        // A second instance loads again, so its read labels show that the all-read call was kept.
        MyNoticeActivity again = open(2);
        assertEquals("已读", label(again, 0));
        assertEquals("已读", label(again, 1));
        // The request is then replaced and the button tapped once more before Standin.answered;
        // nothing further is asserted.
        again.request = Standin.unserved;
        again.findViewById(R.id.mynotice_allread).performClick();
        Standin.answered();
    }
}
