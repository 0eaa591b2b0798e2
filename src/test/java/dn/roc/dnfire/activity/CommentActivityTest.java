/*
 * Follows a goods comment from the goods page to the list that shows it. The write button opens
 * CommentActivity with the item id. The form refuses text under ten characters and stays open on
 * an error answer. After a successful post, the resumed goods page lists the new comment.
 * Signed-out users are sent to login both from the goods page and from the form itself.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void aCommentFromTheGoodsPageIsCheckedForLengthThenListedThere() throws Exception {
        Shopper.signIn();
        ActivityController<GoodsDetailActivity> page = GoodsDetailActivityTest.open("1003");
        GoodsDetailActivity goods = page.get();
        RecyclerView list = goods.findViewById(R.id.goodsdetail_comment);
        // Goods 1003 has no comments yet, so its comment list starts with no adapter.
        assertNull(list.getAdapter());
        goods.findViewById(R.id.goodsdetail_write_comment).performClick();
        Intent write = Shopper.started(goods, CommentActivity.class);
        assertEquals("1003", write.getStringExtra("itemid"));

        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
        assertEquals("火灾报警控制器JB-QB-GST110", ((TextView) c.findViewById(R.id.comment_title)).getText().toString());
        EditText content = c.findViewById(R.id.comment_content);
        // Nine characters, one below the minimum: the toast is checked right after the click and
        // the form must stay open.
        content.setText("九个字的评论太短了");
        c.findViewById(R.id.comment_submit).performClick();
        assertEquals("评论不得少于10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        // Exactly ten characters passes the length check.
        content.setText("十个字的评论正好够了");
        // The working request is kept aside and restored after the error case; with
        // Standin.unserved the post gets an error answer and the form must not close.
        HttpMethod served = c.request;
        c.request = Standin.unserved;
        c.findViewById(R.id.comment_submit).performClick();
        Standin.answered();
        assertFalse(c.isFinishing());
        c.request = served;
        c.findViewById(R.id.comment_submit).performClick();
        Wait.until(c::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Resuming the goods page reloads its comments, and the one just posted is read at
        // position 0.
        page.pause().resume();
        Wait.until(() -> list.getAdapter() != null);
        assertEquals("十个字的评论正好够了", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.comment_content)).getText().toString());
    }

    @Test
    public void signedOutWritersAreSentToLogin() {
        GoodsDetailActivity goods = GoodsDetailActivityTest.open("1001").get();
        goods.findViewById(R.id.goodsdetail_write_comment).performClick();
        Shopper.started(goods, LoginActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // The form is opened directly with the title and itemid extras the goods page would pass,
        // which shows that the form itself checks sign-in on submit.
        Intent write = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("title", "火灾报警控制器JB-QB-GST100").putExtra("itemid", "1001");
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
        ((EditText) c.findViewById(R.id.comment_content)).setText("十个字的评论正好够了");
        c.findViewById(R.id.comment_submit).performClick();
        Shopper.started(c, LoginActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
