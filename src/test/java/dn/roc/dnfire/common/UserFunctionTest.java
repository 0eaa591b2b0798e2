/*
 * Robolectric tests of the share sheet and the manufacturer phone list. share taps the theme
 * page's share button, picks an entry by its label, and checks that the dialog closed. Each test
 * then asserts on what reached WeChat or QQ, or on the dial intent started.
 */
package dn.roc.dnfire.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import dn.roc.dnfire.R;
import dn.roc.dnfire.activity.GoodsDetailActivity;
import dn.roc.dnfire.activity.ThemeDetailActivity;
import dn.roc.dnfire.test.Share;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Share.QQ.class, Share.WeChat.class})
public class UserFunctionTest {

    static void share(Activity theme, String item) {
        theme.findViewById(R.id.themedetail_share).performClick();
        Share.tap(item);
        // The dialog must close after a choice; otherwise the next share call would tap into a
        // stale sheet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareSheetSendsTheScreensLinkToWeChatFriendsMomentsOrQQ() {
        // The shared link is the realurl extra, not the relative url. Title, desc and thumb become
        // the title, description and image.
        Intent in = new Intent().putExtra("url", "/mobile/zt/huobao/").putExtra("realurl", "https://www.shop.example/mobile/zt/huobao/")
                .putExtra("title", "火爆专区").putExtra("desc", "本月热销").putExtra("thumb", "https://www.shop.example/t.png");
        Activity theme = Robolectric.buildActivity(ThemeDetailActivity.class, in).setup().get();

        // Friends must go to the session scene with the link, title and description.
        share(theme, "微信好友");
        assertEquals(SendMessageToWX.Req.WXSceneSession, Share.wx.scene);
        assertEquals("https://www.shop.example/mobile/zt/huobao/", ((WXWebpageObject) Share.wx.message.mediaObject).webpageUrl);
        assertEquals("火爆专区", Share.wx.message.title);
        assertEquals("本月热销", Share.wx.message.description);
        // Moments must send the same message to the timeline scene.
        share(theme, "朋友圈");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, Share.wx.scene);

        share(theme, "QQ");
        assertEquals("https://www.shop.example/mobile/zt/huobao/", Share.qq.getString("targetUrl"));
        assertEquals("火爆专区", Share.qq.getString("title"));
        assertEquals("本月热销", Share.qq.getString("summary"));
        assertEquals("https://www.shop.example/t.png", Share.qq.getString("imageUrl"));
    }

    @Test
    public void makerPhoneListDialsTheChosenNumber() {
        Activity goods = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("id", "1027")).setup().get();
        TextView call = goods.findViewById(R.id.goodsdetail_call);
        // The label changes to this text once the goods details have loaded, and only then does
        // the tap open the phone list.
        Wait.until(() -> call.getText().toString().equals("去联系厂家"));
        call.performClick();
        // Each entry reads as a region name, two spaces and a number. Only the number must go into
        // the tel: URI of the ACTION_DIAL intent.
        Share.tap("华南区销售  02000000002");
        Intent dial = shadowOf(goods).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02000000002", dial.getData().toString());
    }
}
