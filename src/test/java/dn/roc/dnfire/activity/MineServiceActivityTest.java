/*
 * Checks MineServiceActivity's contact and suggestion lists, opened either from a notice row or
 * directly, and finds rows by the start of their text. row scans a list's direct children and
 * returns the first one whose given text view starts with the text. serviceNoticeUnread returns
 * true while the notices fetched for user 1 still include one of type "service". The reply test
 * reads the fixed data of user "1", while the send test signs in a new mobile through FreshUser.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.Notice;
import dn.roc.dnfire.test.FreshUser;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class MineServiceActivityTest {

    /** The row of a list whose text view `id` starts with `text`, null if none. */
    static View row(Activity a, int list, int id, String text) {
        // Only direct children are scanned, and each one must contain the text view id, or getText
        // fails on null.
        ViewGroup rows = a.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(id)).getText().toString().startsWith(text)) return rows.getChildAt(i);
        }
        return null;
    }

    static boolean serviceNoticeUnread() {
        try {
            // execute() runs the call synchronously; body() and getNotice() are used unchecked, so
            // a failed call ends up in the catch block.
            for (Notice n : FreshUser.api.getNotice("androidgetzhanneixin", 1).execute().body().getNotice()) {
                if (n.getType().equals("service")) return true;
            }
            return false;
        } catch (Exception e) {
            // Failures are rethrown unchecked, so the method declares no exceptions and can be
            // polled inside Wait.until.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void serviceReplyNoticeOpensTheChatWhichShowsRepliesAndMarksThemRead() {
        Standin.signIn("1");
        Activity notices = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
        // Notice rows appear after a reply, so the row is awaited before it is found again and
        // clicked.
        Wait.until(() -> row(notices, R.id.mynotice_list, R.id.mynotice_title, "客服回复：") != null);
        row(notices, R.id.mynotice_list, R.id.mynotice_title, "客服回复：").performClick();
        // The chat is built from the intent the notice row started, so it opens with whatever
        // extras that row passed.
        Intent chat = Shopper.started(notices, MineServiceActivity.class);

        Activity a = Robolectric.buildActivity(MineServiceActivity.class, chat).setup().get();
        Wait.until(() -> row(a, R.id.contact_list, R.id.mineservice_mycomment, "请问GST200的报价？") != null);
        View asked = row(a, R.id.contact_list, R.id.mineservice_mycomment, "请问GST200的报价？");
        // The contact question must show its reply area holding the reply text.
        assertEquals(View.VISIBLE, asked.findViewById(R.id.mineservice_repeatWrap).getVisibility());
        assertEquals("您好，已安排销售与您联系。", ((TextView) asked.findViewById(R.id.mineservice_repeat)).getText().toString());

        // Tapping suggestFk switches tabs at once, with no wait: the suggestion list shows and the
        // contact wrapper hides. A suggestion without a reply keeps its reply area gone.
        a.findViewById(R.id.suggestFk).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.suggest_list).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mineservice_contact_wrap).getVisibility());
        Wait.until(() -> row(a, R.id.suggest_list, R.id.mineservice_mycomment, "希望增加按品牌筛选。") != null);
        assertEquals(View.GONE, row(a, R.id.suggest_list, R.id.mineservice_mycomment, "希望增加按品牌筛选。")
                .findViewById(R.id.mineservice_repeatWrap).getVisibility());
        // Opening the chat must, in time, clear the service notice for user 1, checked through the
        // API and not on screen.
        Wait.until(() -> !serviceNoticeUnread());
    }

    @Test
    public void sendingPostsToTheChosenTabAndNeedsSignIn() throws Exception {
        Activity out = Robolectric.buildActivity(MineServiceActivity.class).setup().get();
        // With nobody signed in, sending must raise the sign-in toast at once.
        out.findViewById(R.id.mineservice_submit).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        FreshUser.signIn("13955000003");
        Activity a = Robolectric.buildActivity(MineServiceActivity.class).setup().get();
        EditText box = a.findViewById(R.id.mineservice_comment);
        box.setText("报价多少？");
        a.findViewById(R.id.mineservice_submit).performClick();
        Wait.until(() -> row(a, R.id.contact_list, R.id.mineservice_mycomment, "报价多少？") != null);
        // A successful send empties the input box.
        assertEquals("", box.getText().toString());

        a.findViewById(R.id.suggestFk).performClick();
        box.setText("希望有夜间模式");
        a.findViewById(R.id.mineservice_submit).performClick();
        Wait.until(() -> row(a, R.id.suggest_list, R.id.mineservice_mycomment, "希望有夜间模式") != null);
        // After the tab switch, the second message goes only to suggestions: the contact list
        // keeps its one row, and the first message never shows among suggestions.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.contact_list)).getChildCount());
        assertNull(row(a, R.id.suggest_list, R.id.mineservice_mycomment, "报价多少？"));
    }

    @Test
    public void anErrorStatusFromTheServerKeepsTheMessage() {
        Standin.signIn("1");
        ActivityController<MineServiceActivity> c = Robolectric.buildActivity(MineServiceActivity.class);
        // request is replaced before setup so the first lifecycle calls already use it. After the
        // failed send, the typed text must remain in the box instead of being cleared as on
        // success.
        c.get().request = Standin.unserved;
        Activity a = c.setup().get();
        Standin.answered();
        EditText box = a.findViewById(R.id.mineservice_comment);
        box.setText("报价多少？");
        a.findViewById(R.id.mineservice_submit).performClick();
        Standin.answered();
        assertEquals("报价多少？", box.getText().toString());
    }
}
