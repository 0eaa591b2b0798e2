package dn.roc.dnfire.common;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: APP_ID is the app's WeChat id, shared with the share sheet and WXEntryActivity.
 */
public class WxApi {

    public static final String APP_ID = "wx0000000000000000";

    // WeChat answers in wxapi.WXEntryActivity with a SendAuth.Resp
    public void WxLogin(Context context) {
        // The true flag has the SDK check the WeChat app's signature, and the app is registered
        // under APP_ID before sendReq, so the request goes out as this app.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "dnfire_login";
        api.sendReq(req);
    }
}
