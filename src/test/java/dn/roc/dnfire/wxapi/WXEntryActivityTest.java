/*
 * Tests WXEntryActivity's handling of a WeChat sign-in response. answer builds the activity, hands
 * it a SendAuth response with the given error code and a fixed code, waits until it finishes, and
 * returns the stored userid, or "-1" when none was stored. A granted code must store a numeric id
 * above 4, and a denial must store nothing.
 */
package dn.roc.dnfire.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    static String answer(int errCode) {
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "t2-wx";
        a.onResp(resp);
        // Finishing marks the end of handling, including any server exchange, so the preference
        // read afterwards sees the result.
        Wait.until(a::isFinishing);
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userid", "-1");
    }

    @Test
    public void grantedCodeStoresTheUserIdAndCloses() {
        assertTrue(Integer.parseInt(answer(BaseResp.ErrCode.ERR_OK)) > 4);
    }

    @Test
    public void deniedSignInClosesWithoutSigningIn() {
        assertEquals("-1", answer(BaseResp.ErrCode.ERR_AUTH_DENIED));
    }
}
