/*
 * Helpers for share flows: the QQ and WeChat shadows store the Bundle and the SendMessageToWX.Req
 * a share hands over in static fields, and tap and find locate a dialog item by its text and click
 * it. The fields stay static across tests, so a test should read them right after its own share.
 */
package dn.roc.dnfire.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * Taps bottom-sheet items, and keeps what a share hands to QQ or WeChat (no such apps here): use
 * with @Config(shadows = {Share.QQ.class, Share.WeChat.class}).
 */
public class Share {
    public static Bundle qq;
    public static SendMessageToWX.Req wx;

    @Implements(Tencent.class)
    public static class QQ {
        @Implementation
        protected void shareToQQ(Activity activity, Bundle params) {
            qq = params;
        }
    }

    @Implements(WXAPIFactory.class)
    public static class WeChat {
        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean check) {
            // The proxy answers every IWXAPI method: sendReq stores its request, boolean methods
            // return true so the app sees success, and the others return null.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
                if (m.getName().equals("sendReq")) wx = (SendMessageToWX.Req) a[0];
                return m.getReturnType() == boolean.class ? true : null;
            });
        }
    }

    /** Taps the item showing this text in the latest dialog. */
    public static void tap(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        // The text must be present in the latest dialog's decor view, found depth-first.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // A second of looper time lets the dialog's dismissal and any delayed actions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The view showing this text under v, or null. */
    public static View find(View v, String text) {
        // Depth-first search that returns the first match in child order.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
