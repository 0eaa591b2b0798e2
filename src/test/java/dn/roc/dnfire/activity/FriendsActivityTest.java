/*
 * Checks the invited-friends screen for user 1: the invite and reward counts, the visible binding
 * user and two invited users in list order. Opened while signed out, it starts login. After a user
 * is stored, a pause and resume loads that user's data, so 张工 appears as the binding user of user
 * 3.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dn.roc.dnfire.R;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCountsBindingUserAndInvitedUsers() {
        Standin.signIn("1");
        FriendsActivity a = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.friends_list);
        // The counts and the binding name are read after this wait without one of their own, so
        // they must be filled by the time the list has its rows.
        Wait.until(() -> list.getChildCount() == 2);
        View root = a.getWindow().getDecorView();
        assertEquals("2", text(root, R.id.friends_invitesuccess));
        assertEquals("2", text(root, R.id.friends_gift1person));
        assertEquals(View.VISIBLE, a.findViewById(R.id.friends_bind).getVisibility());
        assertEquals("王经理", text(root, R.id.friends_bindname));
        assertEquals("李工", text(list.getChildAt(0), R.id.invite_username));
        assertEquals("赵工", text(list.getChildAt(1), R.id.invite_username));
    }

    @Test
    public void signedOutOpensLoginThenLoadsOnReturn() {
        ActivityController<FriendsActivity> c = Robolectric.buildActivity(FriendsActivity.class).setup();
        Shopper.started(c.get(), LoginActivity.class);
        Standin.signIn("3");
        // The activity is not recreated, so the data for user 3 must load on resume alone.
        c.pause().resume();
        Wait.until(() -> c.get().findViewById(R.id.friends_bind).getVisibility() == View.VISIBLE);
        assertEquals("张工", text(c.get().getWindow().getDecorView(), R.id.friends_bindname));
    }
}
