/*
 * Shows invitation data for the signed-in user: the gift and success counts, the inviter this
 * account is bound to, and the invited users through InviteAdapter. onCreate sends a signed-out
 * user to login. onResume, which also runs after onCreate, loads the data whenever a user id is
 * stored, so the screen fills in after returning from login and refreshes on each return.
 */
package dn.roc.dnfire.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.InviteAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.InviteUsers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FriendsActivity extends AppCompatActivity {
    private RecyclerView listWrap;
    private RecyclerView.Adapter listAdapter;
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public HttpMethod request = retrofit.create(HttpMethod.class);
    private int userid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((ImageView) findViewById(R.id.friends_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listWrap = findViewById(R.id.friends_list);
        listWrap.setLayoutManager(new LinearLayoutManager(this));

        userid = UserFunction.checkLogin(this, this);//验证是否登录
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getUseridSimple is used here so that resuming while signed out does not open the login
        // screen a second time.
        userid = UserFunction.getUseridSimple(this);
        if (userid > 0) {
            getInvite();//登录返回后也加载
        }
    }

    private void getInvite() {//获取邀请信息
        // Runs on every resume, so the texts are overwritten and a new adapter is set each time.
        request.getInviteUsers("androidgetinvite", userid).enqueue(new Callback<InviteUsers>() {
            @Override
            public void onResponse(Call<InviteUsers> call, Response<InviteUsers> response) {
                InviteUsers data = response.body();
                // A null body leaves the previously loaded values on screen.
                if (data == null) return;
                ((TextView) findViewById(R.id.friends_gift1person)).setText(data.getGift1person());
                ((TextView) findViewById(R.id.friends_gift2person)).setText(data.getGift2person());
                ((TextView) findViewById(R.id.friends_invitesuccess)).setText(data.getInvitesuccess());

                //绑定的邀请人
                if ("1".equals(data.getIsbind())) {
                    ((TextView) findViewById(R.id.friends_bindname)).setText(data.getBindusername());
                    // The inviter block is shown only when isbind is exactly "1". The avatar gets
                    // a 500-pixel corner radius.
                    Glide.with(FriendsActivity.this).load(data.getBinduserface()).transform(new RoundedCorners(500))
                            .into((ImageView) findViewById(R.id.friends_bindface));
                    findViewById(R.id.friends_bind).setVisibility(View.VISIBLE);
                } else {
                    // Any other isbind value, null included, hides the inviter block.
                    findViewById(R.id.friends_bind).setVisibility(View.GONE);
                }

                //邀请的好友
                if (data.getInviteusers() != null) {
                    // When the invited-users list is null, no adapter is set and the list keeps
                    // whatever a previous load showed.
                    listAdapter = new InviteAdapter(data.getInviteusers(), FriendsActivity.this);
                    listWrap.setAdapter(listAdapter);
                }
            }

            @Override
            public void onFailure(Call<InviteUsers> call, Throwable t) {
            }
        });
    }
}
