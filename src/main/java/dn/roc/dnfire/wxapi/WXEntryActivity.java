/*
 * Receives WeChat's callbacks. onCreate and onNewIntent both pass the delivering intent to the
 * IWXAPI, which calls onReq or onResp on this activity. For a granted login, onResp sends the
 * authorization code with the androidwxlogin action through Retrofit, writes the answered body as
 * userid into the private userInfo preferences and finishes. Every other result finishes at once.
 * The api field is created in onCreate and reused by onNewIntent, so onCreate must have run first.
 */
package dn.roc.dnfire.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.WxApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * WeChat's result page: a granted SendAuth code goes to the server, the user id it answers is stored
 * like a password login, and LoginActivity's onResume check then closes the login page.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.app-server.example/").addConverterFactory(GsonConverterFactory.create()).build();
    public HttpMethod request = retrofit.create(HttpMethod.class);

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxApi.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets later results here; setIntent keeps getIntent() in step with the
        // newest delivery before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 分享结果和未授权的登录直接关闭
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        // Only an ERR_OK SendAuth.Resp gets this far, so the cast holds; the code is sent to the
        // server, which answers with the user id.
        request.wxLogin("androidwxlogin", ((SendAuth.Resp) resp).code).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                SharedPreferences sh = getSharedPreferences("userInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = sh.edit();
                editor.putString("userid", response.body());
                editor.commit();
                finish();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure also closes the page without writing anything, so the stored
                // userid stays as it was.
                finish();
            }
        });
    }
}
