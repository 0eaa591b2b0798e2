/*
 * Handles the result of a QQ sign-in through the Tencent IUiListener callbacks. onComplete reads
 * the openid from the JSON response and posts it with the androidqqlogin action through a Retrofit
 * HttpMethod. The answered body is written as userid into the private userInfo preferences, and
 * then the owning activity finishes. Errors and cancellations only show a long toast and leave the
 * activity open. The Tencent instance given to the constructor is not kept.
 */
package dn.roc.dnfire.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import dn.roc.dnfire.common.HttpMethod;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * QQ login result: the openid goes to the server, which answers the user id; it is stored like a
 * password login, so LoginActivity closes.
 */
public class QQListener implements IUiListener {

    public Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.app-server.example/").addConverterFactory(GsonConverterFactory.create()).build();
    public HttpMethod request = retrofit.create(HttpMethod.class);

    private Activity activity;

    public QQListener(Activity activity, Tencent tencent) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        // optString returns a default instead of throwing when openid is missing, so the login
        // call is sent either way.
        String openid = ((JSONObject) response).optString("openid");
        request.qqLogin("androidqqlogin", openid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                SharedPreferences sh = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sh.edit();
                editor.putString("userid", response.body());
                // commit() writes synchronously, so the userid is stored before finish() hands
                // control back to the screen underneath.
                editor.commit();
                activity.finish();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void onError(UiError e) {
        Toast.makeText(activity, "QQ登录失败：" + e.errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "已取消QQ登录", Toast.LENGTH_LONG).show();
    }
}
