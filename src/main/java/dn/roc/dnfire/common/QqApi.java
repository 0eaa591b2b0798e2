package dn.roc.dnfire.common;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.Tencent;

import dn.roc.dnfire.wxapi.QQListener;

/**
 * QQ sign-in: APP_ID is the app's QQ id, shared with the share sheet.
 */
public class QqApi {

    public static final String APP_ID = "1100000000";

    /**
     * Uses the application context, so the instance does not hold on to the activity.
     */
    public Tencent cerateMTencent(Activity activity) {
        return Tencent.createInstance(APP_ID, activity.getApplicationContext());
    }

    // The answer comes back through LoginActivity.onActivityResult to a QQListener
    public void QqLogin(Activity activity, Context context, Tencent tencent) {
        // Requests the "all" scope.
        tencent.login(activity, "all", new QQListener(activity, tencent));
    }
}
