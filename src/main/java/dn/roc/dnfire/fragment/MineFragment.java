package dn.roc.dnfire.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import dn.roc.dnfire.R;
import dn.roc.dnfire.activity.CancellationActivity;
import dn.roc.dnfire.activity.CarticlesActivity;
import dn.roc.dnfire.activity.CollectActivity;
import dn.roc.dnfire.activity.ContactActivity;
import dn.roc.dnfire.activity.ExpressActivity;
import dn.roc.dnfire.activity.FriendsActivity;
import dn.roc.dnfire.activity.LkbrandActivity;
import dn.roc.dnfire.activity.MineServiceActivity;
import dn.roc.dnfire.activity.MinesetActivity;
import dn.roc.dnfire.activity.MyNoticeActivity;
import dn.roc.dnfire.activity.NewsDetailActivity;
import dn.roc.dnfire.activity.XunjiaActivity;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.NoticeTotal;
import dn.roc.dnfire.data.NotifyData;
import dn.roc.dnfire.data.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MineFragment extends Fragment {
    public Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.appserver.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public HttpMethod request = retrofit.create(HttpMethod.class);
    private View rootView;
    private String resInfo;
    private UserInfo userInfo;
    private ImageView userPortrait;
    private TextView userUsername;
    private TextView userAutograph;
    private int userid = -1;

    private TextView loginBtn;
    private TextView loginOutBtn;

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("new mine");
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        userPortrait = rootView.findViewById(R.id.mine_portrait);
        userUsername = rootView.findViewById(R.id.mine_username);
        userAutograph = rootView.findViewById(R.id.mine_autograph);

        // 联系我们
        rootView.findViewById(R.id.mine_contact).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContactActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        // 品牌
        rootView.findViewById(R.id.mine_lkbrand).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LkbrandActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        // 我要询价
        rootView.findViewById(R.id.mine_xunjia).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), XunjiaActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        // 收藏
        rootView.findViewById(R.id.mine_collect).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CollectActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        // 好友
        rootView.findViewById(R.id.mine_friends).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FriendsActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        // 我的快递
        rootView.findViewById(R.id.mine_express).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExpressActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        // 设置
        rootView.findViewById(R.id.mine_set).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MinesetActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        // 注销账号
        rootView.findViewById(R.id.mine_cancellation).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CancellationActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        // 服务
        rootView.findViewById(R.id.mine_service).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineServiceActivity.class);
                startActivityForResult(intent, 200);
            }
        });
        rootView.findViewById(R.id.mine_toService).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineServiceActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        // 图文列表
        rootView.findViewById(R.id.mine_articles).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarticlesActivity.class);
                startActivityForResult(intent, 200);
            }
        });




        // 登录/注册
        loginBtn = rootView.findViewById(R.id.mine_login);
        loginBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                userid = UserFunction.checkLogin(getContext(), getActivity());
            }
        });

        // 退出登录
        loginOutBtn = rootView.findViewById(R.id.mine_loginout);
        loginOutBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                editor.putString("userid", "-12");
                editor.commit();
                Toast.makeText(getContext(), "退出成功", Toast.LENGTH_LONG).show();

                userUsername.setText("未登录");
                loginOutBtn.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
                userPortrait.setImageResource(R.mipmap.timg_dn);
                userAutograph.setText("这个人很懒，什么都没有留下~");

                getActivity().findViewById(R.id.bottom_nav_index).callOnClick();
            }
        });

        // 用户协议
        rootView.findViewById(R.id.mine_yonghuxiexi).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                UserFunction.toNewsDetail(getActivity(), NewsDetailActivity.class, "76");
            }
        });

        // 隐私政策
        rootView.findViewById(R.id.mine_yinsizhengce).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                UserFunction.toNewsDetail(getActivity(), NewsDetailActivity.class, "58");
            }
        });

        // 站内信
        rootView.findViewById(R.id.mine_noticeunread).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyNoticeActivity.class);
                startActivityForResult(intent, 200);
            }
        });




        userid = UserFunction.checkLogin(getContext(), getActivity());
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 222) {
            // 返回码 222 时切回首页
            getActivity().findViewById(R.id.bottom_nav_index).callOnClick();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();

        userid = UserFunction.getUseridSimple(getContext());
        if (userid > 0) {
            // 获取用户信息
            request.getUserInfo("androidgetuserinfo", String.valueOf(userid)).enqueue(new Callback<UserInfo>() {
                @Override
                public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                    userInfo = response.body();
                    // A fragment already detached from its screen has no context to load into.
                    if(userInfo != null && !userInfo.equals("null") && getContext() != null) {
                        Glide.with(getContext())
                                .load(userInfo.getPortrait())
                                .transform(new RoundedCorners(500))
                                .into(userPortrait);
                        userUsername.setText(userInfo.getUser_name());
                        userAutograph.setText(userInfo.getAutograph());
                        loginBtn.setVisibility(View.GONE);
                        loginOutBtn.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<UserInfo> call, Throwable t) {

                }
            });

            request.getNotifyData("androidgetnotifydata", userid).enqueue(new Callback<NotifyData>() {
                @Override
                public void onResponse(Call<NotifyData> call, Response<NotifyData> response) {
                    NotifyData data = response.body();
                    if (data == null) {
                        return;
                    }
                    int count = data.getCount();
                    if (count > 0) {
                        ((TextView) rootView.findViewById(R.id.mine_expressunread)).setText(String.valueOf(count));
                        rootView.findViewById(R.id.mine_expressunread).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.mine_expressunread).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<NotifyData> call, Throwable t) {

                }
            });


            request.getNotice("androidgetzhanneixin", userid).enqueue(new Callback<NoticeTotal>() {
                @Override
                public void onResponse(Call<NoticeTotal> call, Response<NoticeTotal> response) {
                    NoticeTotal data = response.body();
                    if (data == null) {
                        return;
                    }
                    int count = data.getCount();
                    if (count > 0) {
                        ((TextView) rootView.findViewById(R.id.mine_noticeunread)).setText(String.valueOf(count));
                        rootView.findViewById(R.id.mine_noticeunread).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.mine_noticeunread).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<NoticeTotal> call, Throwable t) {

                }
            });

        }
    }
}
