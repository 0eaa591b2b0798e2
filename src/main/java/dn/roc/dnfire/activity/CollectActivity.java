/*
 * Shows the logged-in user's saved goods as a vertical list and lets them open an item, remove it
 * from the saved list, or add it to the cart. The constructor builds the `HttpMethod` service.
 * `onCreate` wires the back and home buttons, prepares the `RecyclerView`, stores the user id from
 * `UserFunction.checkLogin`, and then calls `getCollect`. `getCollect` loads the list
 * asynchronously; on success it creates a `CollectAdapter` over the returned list and registers
 * item handlers. Those handlers issue further requests through the same `request` with the same
 * `userid`. The no-data panel is hidden when items arrive and shown on a null, empty or failed
 * response.
 */
package dn.roc.dnfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.CollectAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.GoodsCateItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CollectActivity extends AppCompatActivity {
    private RecyclerView listWrap;
    private RecyclerView.Adapter listAdapter;
    private RecyclerView.LayoutManager listManager;
    private List<GoodsCateItem> dataList;
    public String resInfo;
    public HttpMethod request;
    /**
     * A separate `Retrofit` per activity; Gson turns response bodies into the return types
     * declared on `HttpMethod`.
     */
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    /**
     * Stays -1 until `onCreate` stores the result of `checkLogin`; every request sends it as text,
     * so an unset id goes out as "-1".
     */
    private int userid=-1;

    /**
     * The field initializer above has already built `retrofit` when this runs, so `request` is
     * non-null before `onCreate` starts any call.
     */
    public CollectActivity() {
        request=retrofit.create(HttpMethod.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ImageView back=findViewById(R.id.collect_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sets result code 222 with "indexFragment" as the extra's value and finishes, so the
        // activity that started this one for a result receives it.
        TextView index=findViewById(R.id.collect_index);
        index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra(resInfo,"indexFragment");
                setResult(222,intent);
                finish();
            }
        });

        listWrap=findViewById(R.id.cogoods_list);
        listWrap.setHasFixedSize(true);
        // A `LinearLayoutManager` lays the saved goods out as a single vertical column.
        listManager=new LinearLayoutManager(this);
        listWrap.setLayoutManager(listManager);

        // `userid` must be assigned before `getCollect`, because the request and every item
        // handler read this field when they build their calls.
        userid= UserFunction.checkLogin(this,this);//验证是否登录
        getCollect();//获取收藏的商品
    }

    private void getCollect(){//获取收藏的商品
        // The first argument is the fixed action string; the user id goes as a string. Retrofit on
        // Android runs these callbacks on the main thread, so they can touch views directly.
        request.getCollect("androidgetcollect",String.valueOf(userid)).enqueue(new Callback<List<GoodsCateItem>>() {
            @Override
            public void onResponse(Call<List<GoodsCateItem>> call, Response<List<GoodsCateItem>> response) {
                // A null body and an empty list both take the else branch, so the user sees the
                // same empty panel either way.
                if (response.body()!=null && response.body().size()>0){
                    dataList=response.body();
                    // Each successful load creates a new adapter over the response list; the
                    // delete handler below edits that same `dataList`.
                    listAdapter=new CollectAdapter(dataList,CollectActivity.this);
                    listWrap.setAdapter(listAdapter);

                    ((CollectAdapter) listAdapter).setOnItemClickListener(new CollectAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(String gid) {
                            UserFunction.toGoodsDetail(CollectActivity.this, GoodsDetailActivity.class,gid);//跳转商品详情页
                        }

                        @Override
                        public void onGoods(String gid) {
                            UserFunction.toGoodsDetail(CollectActivity.this, GoodsDetailActivity.class,gid);//跳转商品详情页
                        }

                        @Override
                        public void onDelGoods(String gid,int pos) {//删除收藏
                            // `pos` is the row index the adapter reported at tap time; the row is
                            // removed only after the server answers.
                            request.coGoods("androidcogoods",String.valueOf(userid),gid).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    // The string literal is on the left of `equals`, so a null
                                    // body just skips removal instead of throwing. On a match the
                                    // row at `pos` is dropped and the whole list redrawn.
                                    if ("取消收藏".equals(response.body())){
                                        dataList.remove(pos);
                                        listAdapter.notifyDataSetChanged();
                                    }
                                    // Whatever text the server returns is shown as a toast,
                                    // whether or not the row was removed.
                                    if (response.body()!=null){
                                        Toast.makeText(CollectActivity.this, response.body(),Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {

                                }
                            });
                        }

                        @Override
                        public void onAdd(String goodsinfo) {//加入购物车
                            // `goodsinfo` is forwarded to the server exactly as the adapter
                            // supplies it; the cart reply text is only shown, not parsed.
                            request.addCart("androidaddcart",String.valueOf(userid),goodsinfo).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    if (response.body()!=null){
                                        Toast.makeText(CollectActivity.this,response.body(),Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {

                                }
                            });
                        }
                    });

                    RelativeLayout no_data=findViewById(R.id.co_nodata);
                    no_data.setVisibility(View.GONE);
                }else {
                    RelativeLayout no_data=findViewById(R.id.co_nodata);
                    no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<GoodsCateItem>> call, Throwable t) {
                RelativeLayout no_data=findViewById(R.id.co_nodata);
                no_data.setVisibility(View.VISIBLE);
            }
        });
    }
}
