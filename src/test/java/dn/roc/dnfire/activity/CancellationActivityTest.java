/*
 * Checks account cancellation. A fresh account cancelled through the submit button finishes the
 * screen with result code 222 and leaves -12 as the stored userid. Its password then no longer
 * signs in. A second test presses submit twice. Signed out, the press opens the login screen.
 * Signed in with an id the server does not know, the press leaves both the screen and the stored
 * id unchanged.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class CancellationActivityTest {

    @Test
    public void cancellingClearsTheSignInAndThePasswordNoLongerSignsIn() throws Exception {
        LoginActivityTest.signUp("13922000010", "123456");
        CancellationActivity a = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        a.findViewById(R.id.cancellation_submit).performClick();
        Wait.until(a::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(222, shadowOf(a).getResultCode());
        assertEquals("-12", LoginActivityTest.userid());

        LoginActivity l = LoginActivityTest.open();
        LoginActivityTest.type(l, R.id.login_mobile, "13922000010");
        LoginActivityTest.type(l, R.id.login_pwd, "123456");
        LoginActivityTest.click(l, R.id.login_action, null);
        Wait.until(() -> "该账号还未注册，请先注册".equals(ShadowToast.getTextOfLatestToast()));
        // The failed login must not write a userid, so the value left by the cancellation is still
        // there.
        assertEquals("-12", LoginActivityTest.userid());
    }

    @Test
    public void unknownOrSignedOutUserKeepsTheSignIn() {
        CancellationActivity a = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        // Discards any activity started during setup, so the next check sees only what the click
        // opens.
        shadowOf(a).getNextStartedActivity();
        a.findViewById(R.id.cancellation_submit).performClick();
        Shopper.started(a, LoginActivity.class);

        Standin.signIn("999");
        a.findViewById(R.id.cancellation_submit).performClick();
        Wait.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("999", LoginActivityTest.userid());
    }
}
