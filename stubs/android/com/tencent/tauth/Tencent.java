package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK (not served by any registry), with only what the app calls. No QQ
 * app exists here, so login and share start nothing. The QQ app's answer arrives in onActivityResult
 * as an Intent whose extra "response" holds a JSON string; the static methods decode it for the
 * listener.
 */
public class Tencent {

    private static final int REQUEST_LOGIN = 11101;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Starts nothing and never calls the listener, unlike the real SDK, which opens a QQ login.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
    }

    public void shareToQQ(Activity activity, Bundle params) {
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            handleResultData(data, listener);
        }
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        String text = data == null ? null : data.getStringExtra("response");
        if (text == null) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject(text));
        } catch (JSONException e) {
            listener.onError(new UiError(e.getMessage()));
        }
    }
}
