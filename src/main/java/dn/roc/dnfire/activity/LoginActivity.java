/*
 * An Android screen for phone-number login, registration and password reset, with buttons that
 * start WeChat and QQ sign-in. One layout holds three blocks (login, register, forget), and
 * toLogin, toRegister and toForget each show one block and hide the other two. Each form handler
 * reads its EditTexts into fields, checks them locally, then enqueues a Retrofit call on the
 * shared request proxy. Callbacks compare the server's text with exact strings to decide whether
 * to show a toast, switch blocks or prefill a phone field. A login reply that is not a known error
 * is stored as "userid" in the "userInfo" preferences and the screen closes; onResume also closes
 * the screen two seconds later when UserFunction.getUseridSimple returns above zero.
 */
package dn.roc.dnfire.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.tauth.Tencent;

import dn.roc.dnfire.R;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.QqApi;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.common.WxApi;
import dn.roc.dnfire.wxapi.QQListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {

    /**
     * The Gson converter is attached to every call, and all callbacks here are typed
     * Callback<String>, so each server reply is handled as one plain string. Retrofit requires the
     * base URL to end with "/" and throws IllegalArgumentException otherwise. The client is built
     * once per activity instance, when the field is initialised.
     */
    public Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.app-server.example/").addConverterFactory(GsonConverterFactory.create()).build();
    /**
     * This single proxy is shared by every handler below. Each method takes an action string as
     * its first argument, which selects the server operation, followed by the form values.
     */
    public HttpMethod request = retrofit.create(HttpMethod.class);

    private ImageView wxLogin;
    private ImageView qqLogin;
    private ImageView back;

    private LinearLayout registerWrap;
    private LinearLayout loginWrap;
    private LinearLayout forgetWrap;
    private TextView toLoginBtn;
    private TextView toLoginBtn2;
    private TextView toRegisterBtn;
    private TextView toRegisterBtn2;
    private TextView toForgetBtn;
    private TextView toForgetBtn2;

    private TextView registerGetCode;
    /**
     * These fields hold the last values read from the form. Callbacks read regMobile only when the
     * reply arrives, so if the field changes before then, the prefill uses the newer value.
     */
    private String regMobile;
    private String regCode;
    private String regPwd1;
    private String regPwd2;
    private TextView registerAction;

    private TextView forgetGetCode;
    private String forgetMobile;
    private String forgetCode;
    private String forgetPwd1;
    private String forgetPwd2;
    private TextView forgetAction;

    private String loginMobile;
    private String loginPwd;
    private TextView loginAction;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Light mode gives the status bar dark icons for a light background.
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        request.getSh().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit returns a null body for non-2xx responses and for empty bodies, so
                // every callback exits here before calling equals on it.
                if (response.body() == null) {
                    return;
                }
                // Reveals the login_sh block for any body other than the exact string "shing". On
                // a network failure, or a reply without a body, the block stays in its layout
                // default.
                if(!response.body().equals("shing")) {
                    LinearLayout shWrap = findViewById(R.id.login_sh);
                    shWrap.setVisibility(View.VISIBLE);
                }
            }

            // Network failures are ignored here, and in every other onFailure in this class, with
            // no toast and no change to the view.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

        wxLogin = findViewById(R.id.login_wx_btn);
        qqLogin = findViewById(R.id.login_qq_btn);

        wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new WxApi is created on each tap; this class keeps no reference to it.
                WxApi wxApi = new WxApi();
                wxApi.WxLogin(LoginActivity.this);
            }
        });
        qqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QqApi qqApi = new QqApi();
                // Only this tap assigns mTencent. onActivityResult passes it to QQListener, so any
                // result that arrives before this tap receives null.
                mTencent = qqApi.cerateMTencent(LoginActivity.this);
                qqApi.QqLogin(LoginActivity.this, LoginActivity.this, mTencent);
            }
        });

        // Back only closes the screen. Nothing typed in any block is saved.
        back = findViewById(R.id.login_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        registerWrap = findViewById(R.id.register_wrap);
        loginWrap = findViewById(R.id.login_wrap);
        forgetWrap = findViewById(R.id.forget_wrap);
        toLoginBtn = findViewById(R.id.toLogin_btn);
        toLoginBtn2 = findViewById(R.id.toLogin_btn2);
        toRegisterBtn = findViewById(R.id.toRegister_btn);
        toRegisterBtn2 = findViewById(R.id.toRegister_btn2);
        toForgetBtn = findViewById(R.id.toForget_btn);
        toForgetBtn2 = findViewById(R.id.toForget_btn2);

        // Each target block has two buttons that call the same switch method, so all six listeners
        // reduce to three behaviours.
        toLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLogin();
            }
        });
        toLoginBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLogin();
            }
        });
        toRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toRegister();
            }
        });
        toRegisterBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toRegister();
            }
        });
        toForgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toForget();
            }
        });
        toForgetBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toForget();
            }
        });

        registerGetCode = findViewById(R.id.register_getCode);

        //注册获取手机验证码
        registerGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is read again on every tap rather than cached, so edits made
                // after a failed check are picked up.
                EditText registerMobile = findViewById(R.id.register_mobile);
                regMobile = registerMobile.getText().toString();

                if (!UserFunction.checkMobile(regMobile)) {
                    Toast.makeText(LoginActivity.this, "手机格式不正确", Toast.LENGTH_LONG).show();
                } else {

                    // "androidsendcode" asks the server to text a registration code. Nothing is
                    // sent unless UserFunction.checkMobile accepts the number.
                    request.sendMsg("androidsendcode", regMobile).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.body() == null) {
                                return;
                            }
                            Toast.makeText(LoginActivity.this, response.body(), Toast.LENGTH_LONG).show();
                            // The reply text is always shown as a toast; only these two exact
                            // strings cause anything more. On "发送成功" only the button background
                            // changes to the border colour, and the listener stays attached.
                            if(response.body().equals("发送成功")) {
                                registerGetCode.setBackgroundResource(R.color.border);
                            } else if(response.body().equals("该手机已经注册，请直接登录")) {
                                EditText loginMobile = findViewById(R.id.login_mobile);
                                loginMobile.setText(regMobile);
                                toLogin();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                        }
                    });
                }
            }
        });
        //注册动作
        registerAction = findViewById(R.id.register_action);
        registerAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in a fixed order: phone format, code length, password length, then
                // matching passwords. Only the first failing check shows a toast, and no request
                // is sent until all four pass.
                EditText registerMobile = findViewById(R.id.register_mobile);
                regMobile = registerMobile.getText().toString();

                if (!UserFunction.checkMobile(regMobile)) {
                    Toast.makeText(LoginActivity.this, "手机格式不正确", Toast.LENGTH_LONG).show();
                } else {
                    EditText registerCode = findViewById(R.id.register_code);
                    regCode = registerCode.getText().toString();

                    // The code must be exactly six characters. Its content is not checked, so
                    // "12345" is rejected but "abcdef" passes and is left to the server to judge.
                    if (regCode.length() != 6) {
                        Toast.makeText(LoginActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
                    } else {
                        EditText registerPwd1 = findViewById(R.id.register_pwd1);
                        regPwd1 = registerPwd1.getText().toString();
                        // For example, "12345" fails this check and "123456" passes; only the
                        // first password's length is checked, since the next step requires the
                        // second one to equal it.
                        if (regPwd1.length() < 6) {
                            Toast.makeText(LoginActivity.this, "密码不能少于6位", Toast.LENGTH_LONG).show();
                        } else {
                            EditText registerPwd2 = findViewById(R.id.register_pwd2);
                            regPwd2 = registerPwd2.getText().toString();
                            if (!regPwd1.equals(regPwd2)) {
                                Toast.makeText(LoginActivity.this, "两次密码不一致", Toast.LENGTH_LONG).show();
                            } else {
                                // The code and the password are sent as typed; only the phone
                                // number is checked against a format before sending.
                                request.register("androidregister", regMobile, regCode, regPwd1).enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        if (response.body() == null) {
                                            return;
                                        }
                                        Toast.makeText(LoginActivity.this, response.body(), Toast.LENGTH_LONG).show();
                                        // Both "already registered" and "registered, go to login"
                                        // send the user to the login block with the number filled
                                        // in. Any other reply is only shown as a toast.
                                        if(response.body().equals("该手机已经注册，请直接登录") || response.body().equals("注册成功，跳转登录")) {
                                            EditText loginMobile = findViewById(R.id.login_mobile);
                                            loginMobile.setText(regMobile);

                                            toLogin();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {

                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        //登录动作
        loginAction = findViewById(R.id.login_action);
        loginAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Login checks only the phone format and a password of at least six characters
                // before sending "androidloginmorestatus".
                EditText login_mobile = findViewById(R.id.login_mobile);
                loginMobile = login_mobile.getText().toString();

                if (!UserFunction.checkMobile(loginMobile)) {
                    Toast.makeText(LoginActivity.this, "手机格式不正确", Toast.LENGTH_LONG).show();
                } else {

                    EditText login_pwd = findViewById(R.id.login_pwd);
                    loginPwd = login_pwd.getText().toString();
                    if (loginPwd.length() < 6) {
                        Toast.makeText(LoginActivity.this, "密码不能少于6位", Toast.LENGTH_LONG).show();
                    } else {
                        request.login("androidloginmorestatus", loginMobile, loginPwd).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                if (response.body() == null) {
                                    return;
                                }
                                // These two known error replies are shown as toasts and the form
                                // stays as it is.
                                if (response.body().equals("账号或密码不能为空") || response.body().equals("账号或密码错误")) {
                                    Toast.makeText(LoginActivity.this, response.body(), Toast.LENGTH_LONG).show();
                                } else if (response.body().equals("该账号还未注册，请先注册")) {
                                    Toast.makeText(LoginActivity.this, response.body(), Toast.LENGTH_LONG).show();
                                    EditText registerMobile = findViewById(R.id.register_mobile);
                                    registerMobile.setText(loginMobile);

                                    toRegister();
                                } else {
                                    // Any reply that is not one of the three known messages is
                                    // taken as the user id and stored as text. For example, a body
                                    // of "1234" is stored as "userid" = "1234". A new or changed
                                    // server message would therefore be stored as an id too.
                                    SharedPreferences sh = getSharedPreferences("userInfo", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sh.edit();
                                    editor.putString("userid", response.body());
                                    // commit writes synchronously, so the id is stored before
                                    // finish closes the screen. Its boolean result is ignored.
                                    editor.commit();
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
                    }
                }
            }
        });

        forgetGetCode = findViewById(R.id.forget_getCode);

        //获取手机验证码
        forgetGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText forget_mobile = findViewById(R.id.forget_mobile);
                forgetMobile = forget_mobile.getText().toString();

                if (!UserFunction.checkMobile(forgetMobile)) {
                    Toast.makeText(LoginActivity.this, "手机格式不正确", Toast.LENGTH_LONG).show();
                } else {

                    // Works like the registration code request but with "androidsendforgetcode".
                    // An unregistered number is sent to the register block instead of the login
                    // block.
                    request.sendMsg("androidsendforgetcode", forgetMobile).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.body() == null) {
                                return;
                            }
                            Toast.makeText(LoginActivity.this, response.body(), Toast.LENGTH_LONG).show();
                            if(response.body().equals("发送成功")) {
                                forgetGetCode.setBackgroundResource(R.color.border);
                            } else if(response.body().equals("该手机未注册，请先注册")) {
                                EditText registerMobile = findViewById(R.id.register_mobile);
                                registerMobile.setText(forgetMobile);

                                toRegister();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                        }
                    });
                }
            }
        });

        forgetAction = findViewById(R.id.forget_action);
        forgetAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the same four checks in the same order as registration, on the forget
                // block's own fields.
                EditText forget_mobile = findViewById(R.id.forget_mobile);
                forgetMobile = forget_mobile.getText().toString();

                if (!UserFunction.checkMobile(forgetMobile)) {
                    Toast.makeText(LoginActivity.this, "手机格式不正确", Toast.LENGTH_LONG).show();
                } else {
                    EditText forget_code = findViewById(R.id.forget_code);
                    forgetCode = forget_code.getText().toString();

                    if (forgetCode.length() != 6) {
                        Toast.makeText(LoginActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
                    } else {
                        EditText forget_pwd1 = findViewById(R.id.forget_pwd1);
                        forgetPwd1 = forget_pwd1.getText().toString();
                        if (forgetPwd1.length() < 6) {
                            Toast.makeText(LoginActivity.this, "密码不能少于6位", Toast.LENGTH_LONG).show();
                        } else {
                            EditText forget_pwd2 = findViewById(R.id.forget_pwd2);
                            forgetPwd2 = forget_pwd2.getText().toString();
                            if (!forgetPwd1.equals(forgetPwd2)) {
                                Toast.makeText(LoginActivity.this, "两次密码不一致", Toast.LENGTH_LONG).show();
                            } else {
                                // The reset reuses the register method of the proxy with the
                                // action "androidforget" and the same argument order: mobile,
                                // code, new password.
                                request.register("androidforget", forgetMobile, forgetCode, forgetPwd1).enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        if (response.body() == null) {
                                            return;
                                        }
                                        Toast.makeText(LoginActivity.this, response.body(), Toast.LENGTH_LONG).show();
                                        // An unregistered number goes to the register block and
                                        // "修改成功，跳转登录" goes to the login block, each with the
                                        // number prefilled. Every other reply is only shown as a
                                        // toast.
                                        if(response.body().equals("该手机未注册，请先注册")) {
                                            EditText registerMobile = findViewById(R.id.register_mobile);
                                            registerMobile.setText(forgetMobile);

                                            toRegister();
                                        } else if(response.body().equals("修改成功，跳转登录")) {
                                            EditText loginMobile = findViewById(R.id.login_mobile);
                                            loginMobile.setText(forgetMobile);

                                            toLogin();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {

                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
        TextView loginYonghuxiexi = findViewById(R.id.login_yonghuxiexi);
        loginYonghuxiexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens NewsDetailActivity with the id "76" through UserFunction.toNewsDetail; the
                // link below does the same with "58".
                UserFunction.toNewsDetail(LoginActivity.this, NewsDetailActivity.class, "76");
            }
        });
        TextView loginYinsizhengce = findViewById(R.id.login_yinsizhengce);
        loginYinsizhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserFunction.toNewsDetail(LoginActivity.this, NewsDetailActivity.class, "58");
            }
        });
    }
    /**
     * After toLogin, toRegister or toForget, exactly one of the three blocks is visible. The
     * server callbacks use these same methods, so a reply can switch the block even if the user
     * has switched since the request was sent.
     */
    private void toLogin() {
        loginWrap.setVisibility(View.VISIBLE);
        registerWrap.setVisibility(View.GONE);
        forgetWrap.setVisibility(View.GONE);
    }
    private void toRegister() {
        registerWrap.setVisibility(View.VISIBLE);
        loginWrap.setVisibility(View.GONE);
        forgetWrap.setVisibility(View.GONE);
    }
    private void toForget() {
        forgetWrap.setVisibility(View.VISIBLE);
        registerWrap.setVisibility(View.GONE);
        loginWrap.setVisibility(View.GONE);
    }


    /**
     * Stays null until the QQ button is tapped. It is kept as a field so that onActivityResult can
     * reach the same instance that started the login.
     */
    private Tencent mTencent;


    //QQ授权登录
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is first passed to Tencent.onActivityResultData with a new
        // QQListener. Only the request and result code pair 10100 and 11101 is also passed to
        // handleResultData, with a second listener instance. super.onActivityResult runs only
        // inside that branch, so no other result reaches it.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QQListener(this, mTencent));
        if (requestCode == 10100 && resultCode == 11101) {
            Tencent.handleResultData(data, new QQListener(this, mTencent));
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // A Handler built with no arguments uses the current thread's looper, so on resume the
        // check runs on the main thread 2000 ms later. Each resume posts a separate check, and
        // nothing cancels the earlier ones.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closes the screen when UserFunction.getUseridSimple returns above zero. This
                // covers logins that finish without passing through the phone-login callback, such
                // as the WeChat and QQ flows started above.
                if (UserFunction.getUseridSimple(LoginActivity.this) > 0) {
                    finish();
                }
            }
        }, 2000);
    }
}
