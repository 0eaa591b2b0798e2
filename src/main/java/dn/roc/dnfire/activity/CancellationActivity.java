/*
 * Deletes the signed-in account. The user must be signed in, which is checked when the screen
 * opens and again on submit, and then the submit button calls the cancellation endpoint. On the
 * exact success reply, the stored user id is overwritten so later login checks read the user as
 * signed out, and the screen closes with result code 222. Any other non-null reply is only shown
 * as a toast.
 */
package dn.roc.dnfire.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CancellationActivity extends AppCompatActivity {
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public HttpMethod request = retrofit.create(HttpMethod.class);
    private int userid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((ImageView) findViewById(R.id.cancellation_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens LoginActivity when nobody is signed in, but this screen stays open underneath it.
        userid = UserFunction.checkLogin(this, this);//验证是否登录

        //确认注销
        ((TextView) findViewById(R.id.cancellation_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read again on each tap because the user may have signed in on the
                // login screen after this one was created. A non-positive id opens login again and
                // stops here.
                userid = UserFunction.checkLogin(CancellationActivity.this, CancellationActivity.this);
                if (userid <= 0) return;
                request.cancellation("androidcancellation", userid).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only this exact reply text counts as success. Putting the constant first
                        // also means a null body simply compares as false.
                        if ("注销成功".equals(response.body())) {
                            //同退出登录
                            SharedPreferences.Editor sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                            // "-12" parses to a negative number, so getUseridSimple and checkLogin
                            // treat the user as signed out from then on. commit writes
                            // synchronously, so the value is stored before finish runs.
                            sharedPreferences.putString("userid", "-12");
                            sharedPreferences.commit();
                            Toast.makeText(CancellationActivity.this, response.body(), Toast.LENGTH_LONG).show();
                            setResult(222);//回首页
                            finish();
                        } else if (response.body() != null) {
                            Toast.makeText(CancellationActivity.this, response.body(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            }
        });
    }
}
