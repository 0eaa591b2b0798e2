/*
 * Lists the user's in-app notices and routes a tap on a notice by its type. A goods notice is
 * marked read and opens the goods detail page, a service notice opens MineServiceActivity, and any
 * other type is marked read and opens the news detail page. The adapter and its click listener are
 * created inside the notice response, so taps only work once that response has been handled. A
 * separate button sends one all-read request and shows the server's reply text.
 */
package dn.roc.dnfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.MyNoticeAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.Notice;
import dn.roc.dnfire.data.NoticeTotal;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//我的-站内信列表界面
public class MyNoticeActivity extends AppCompatActivity {

    /**
     * Built per activity instance, with Gson parsing the notice response into a NoticeTotal.
     */
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.app.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public HttpMethod request = retrofit.create(HttpMethod.class);

    private RecyclerView listWrap;

    private RecyclerView.LayoutManager listManager;

    private RecyclerView.Adapter listAdapter;

    /**
     * Taken from NoticeTotal.getNotice on the one fetch that onCreate sends; it is not refreshed
     * later.
     */
    private List<Notice> dataList;

    /**
     * Stays -1 until checkLogin runs; a positive value is treated as logged in.
     */
    private int userid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynotice);

        QMUIStatusBarHelper.setStatusBarLightMode(this);

        ImageView myNoticeBack = findViewById(R.id.mynotice_back);
        myNoticeBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyNoticeActivity.this.finish();
            }
        });

        TextView myNoticeAllRead = findViewById(R.id.mynotice_allread);
        myNoticeAllRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply text is shown as a toast when it is non-null; the list on screen is
                // not fetched again afterwards.
                MyNoticeActivity.this.request.allRead("androidallread", MyNoticeActivity.this.userid).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() != null) {
                            Toast.makeText(MyNoticeActivity.this, response.body(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        });

        this.listWrap = findViewById(R.id.mynotice_list);
        this.listWrap.setHasFixedSize(true);
        this.listManager = new LinearLayoutManager(this);
        this.listWrap.setLayoutManager(this.listManager);

        // Must precede the getNotice call, which sends this id and is skipped unless it is
        // positive.
        this.userid = UserFunction.checkLogin(this, this);

        if (this.userid > 0) {
            this.request.getNotice("androidgetzhanneixin", this.userid).enqueue(new Callback<NoticeTotal>() {
                @Override
                public void onResponse(Call<NoticeTotal> call, Response<NoticeTotal> response) {
                    // A null body makes getNotice throw here; the catch below then leaves the list
                    // without an adapter.
                    try {
                        MyNoticeActivity.this.dataList = response.body().getNotice();

                        // Built only after the response arrives, which is why the click listener
                        // is attached afterwards and through a cast to MyNoticeAdapter.
                        MyNoticeActivity.this.listAdapter = new MyNoticeAdapter(MyNoticeActivity.this.dataList, MyNoticeActivity.this);
                        MyNoticeActivity.this.listWrap.setAdapter(MyNoticeActivity.this.listAdapter);

                        ((MyNoticeAdapter) MyNoticeActivity.this.listAdapter).setOnItemClickListener(new MyNoticeAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(String otherId, String type, String noticeId, String noticeStatus) {
                                // The adapter passes the id of the linked item, the notice type,
                                // the notice's own id and its status text; the type chooses the
                                // branch.
                                if (type.equals("goods")) {
                                    //标记已读：新回复为1，其他为2
                                    if (noticeStatus.equals("新回复")) {
                                        // The read-mark request is sent and its reply is not used;
                                        // navigation below does not wait for it.
                                        MyNoticeActivity.this.request.readNotice("androidreadnotice", noticeId, 1, MyNoticeActivity.this.userid).enqueue(new Callback<String>() {
                                            @Override
                                            public void onResponse(Call<String> call, Response<String> response) {

                                            }

                                            @Override
                                            public void onFailure(Call<String> call, Throwable t) {

                                            }
                                        });
                                    }
                                    else {
                                        MyNoticeActivity.this.request.readNotice("androidreadnotice", noticeId, 2, MyNoticeActivity.this.userid).enqueue(new Callback<String>() {
                                            @Override
                                            public void onResponse(Call<String> call, Response<String> response) {

                                            }

                                            @Override
                                            public void onFailure(Call<String> call, Throwable t) {

                                            }
                                        });
                                    }

                                    //跳转商品详情
                                    UserFunction.toGoodsDetail(MyNoticeActivity.this, GoodsDetailActivity.class, otherId);

                                }
                                else if (type.equals("service")) {
                                    //跳转客服界面
                                    Intent intent = new Intent(MyNoticeActivity.this, MineServiceActivity.class);
                                    // Opens the contact screen, which loads its own threads; this
                                    // branch sends no read-mark request.
                                    MyNoticeActivity.this.startActivityForResult(intent, 200);
                                }
                                else {
                                    //消息详情标记已读：新回复为1，其他为3
                                    if (noticeStatus.equals("新回复")) {
                                        // For types other than goods and service, the read code is
                                        // 1 for a new reply, as in the goods branch, and 3
                                        // otherwise instead of 2.
                                        MyNoticeActivity.this.request.readNotice("androidreadnotice", noticeId, 1, MyNoticeActivity.this.userid).enqueue(new Callback<String>() {
                                            @Override
                                            public void onResponse(Call<String> call, Response<String> response) {

                                            }

                                            @Override
                                            public void onFailure(Call<String> call, Throwable t) {

                                            }
                                        });
                                    }
                                    else {
                                        MyNoticeActivity.this.request.readNotice("androidreadnotice", noticeId, 3, MyNoticeActivity.this.userid).enqueue(new Callback<String>() {
                                            @Override
                                            public void onResponse(Call<String> call, Response<String> response) {

                                            }

                                            @Override
                                            public void onFailure(Call<String> call, Throwable t) {

                                            }
                                        });
                                    }

                                    //跳转消息详情
                                    UserFunction.toNewsDetail(MyNoticeActivity.this, NewsDetailActivity.class, otherId);
                                }
                            }
                        });
                    }
                    catch (Exception e) {
                        // Any exception in building the list or attaching the listener ends here,
                        // and the screen stays empty.
                        System.out.println("none notice");
                    }
                }

                @Override
                public void onFailure(Call<NoticeTotal> call, Throwable t) {

                }
            });
        }
        else {
            // Without a positive user id no notice request is sent and the list stays empty.
            Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
        }
    }
}
