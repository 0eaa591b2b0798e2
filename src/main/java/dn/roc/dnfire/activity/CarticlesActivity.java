/*
 * Lists the signed-in user's saved articles and lets each one be opened or removed. onCreate sets
 * up the list and sends a signed-out user to login. onResume, which also runs right after
 * onCreate, reloads the list whenever a user id is stored, so returning from login or from an
 * article page shows current data. A removal asks the server first and drops the row only on its
 * exact confirmation text, after which showNodata toggles the empty-state view.
 */
package dn.roc.dnfire.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.ArticleItemAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.NewsItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CarticlesActivity extends AppCompatActivity {
    private RecyclerView listWrap;
    private RecyclerView.Adapter listAdapter;
    /**
     * This is the same list object the adapter holds, so removing an item from it and notifying
     * the adapter updates the screen.
     */
    private List<NewsItem> dataList;
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public HttpMethod request = retrofit.create(HttpMethod.class);
    private int userid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carticles);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((ImageView) findViewById(R.id.carticles_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listWrap = findViewById(R.id.carticles_list);
        listWrap.setLayoutManager(new LinearLayoutManager(this));

        userid = UserFunction.checkLogin(this, this);//验证是否登录
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the id without opening login, so resuming while signed out does not push the login
        // screen a second time.
        userid = UserFunction.getUseridSimple(this);
        if (userid > 0) {
            getCoArticles();//返回时刷新（详情页可能已取消收藏）
        }
    }

    private void getCoArticles() {//获取收藏的文章
        request.getCoArticles("androidgetcoarticle", userid).enqueue(new Callback<List<NewsItem>>() {
            @Override
            public void onResponse(Call<List<NewsItem>> call, Response<List<NewsItem>> response) {
                if (response.body() == null) return;
                dataList = response.body();
                // Each reload builds a new adapter over the new list, so the click listener is
                // attached again every time.
                listAdapter = new ArticleItemAdapter(dataList, CarticlesActivity.this);
                listWrap.setAdapter(listAdapter);
                ((ArticleItemAdapter) listAdapter).setOnItemClickListener(new ArticleItemAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(String id) {
                        UserFunction.toNewsDetail(CarticlesActivity.this, NewsDetailActivity.class, id);
                    }

                    @Override
                    public void onDel(String id, int position) {//取消收藏
                        // position is the row tapped when the request was sent, and the article's
                        // title is sent along with the user and article ids.
                        request.coArticle("androidcoarticle", String.valueOf(userid), id, dataList.get(position).getTitle()).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                if ("取消收藏".equals(response.body())) {
                                    // The row is removed only after the server confirms. For
                                    // example, removing row 1 of 3 leaves 2 rows, and removing the
                                    // last row makes showNodata show the empty view.
                                    dataList.remove(position);
                                    listAdapter.notifyDataSetChanged();
                                    showNodata();
                                }
                                // Any non-null reply, whether success or not, is shown to the
                                // user.
                                if (response.body() != null) {
                                    Toast.makeText(CarticlesActivity.this, response.body(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                            }
                        });
                    }
                });
                showNodata();
            }

            @Override
            public void onFailure(Call<List<NewsItem>> call, Throwable t) {
            }
        });
    }

    private void showNodata() {
        // Needs dataList to be set; it is only called after a non-null response has assigned it.
        findViewById(R.id.carticles_nodata).setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
