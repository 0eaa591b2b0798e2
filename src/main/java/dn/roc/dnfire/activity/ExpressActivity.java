/*
 * Lists the logged-in user's shipments and opens the detail screen for the one tapped. The
 * constructor builds the `HttpMethod` service. `onCreate` wires the back and home buttons,
 * prepares the `RecyclerView`, stores the user id, and calls `getExpress`. `getExpress` requests
 * the list only for a positive user id. On a non-empty reply it binds an `ExpressAdapter` whose
 * click starts `ExpressDetailActivity` with the shipment id. An empty or null list, a failed call,
 * or a missing login shows the no-data panel instead.
 */
package dn.roc.dnfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.ExpressAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.ExpressInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExpressActivity extends AppCompatActivity {
    private RecyclerView listWrap;
    private RecyclerView.Adapter listAdapter;
    private RecyclerView.LayoutManager listManager;
    private List<ExpressInfo> dataList;
    public String resInfo;
    public HttpMethod request;
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    /**
     * Remains -1 when `checkLogin` is not positive, which makes `getExpress` skip the network
     * entirely.
     */
    private int userid=-1;

    public ExpressActivity() {
        request=retrofit.create(HttpMethod.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ImageView back=findViewById(R.id.express_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView index=findViewById(R.id.express_index);
        index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                // Result code 222 plus the "indexFragment" value go back to the activity that
                // started this one for a result.
                intent.putExtra(resInfo,"indexFragment");
                setResult(222,intent);
                finish();
            }
        });

        listWrap=findViewById(R.id.express_list);
        listWrap.setHasFixedSize(true);
        listManager=new LinearLayoutManager(this);
        listWrap.setLayoutManager(listManager);

        // The id must be stored before `getExpress` runs, since that method branches on it
        // immediately.
        userid= UserFunction.checkLogin(this,this);//验证是否登录
        getExpress();//获取物流
    }

    private void getExpress(){//获取物流
        // The guard stops a request for logged-out users; for example an id of -1 goes straight to
        // the empty panel below.
        if (userid>0){
            request.getExpress("androidgetexpress",String.valueOf(userid)).enqueue(new Callback<List<ExpressInfo>>() {
                @Override
                public void onResponse(Call<List<ExpressInfo>> call, Response<List<ExpressInfo>> response) {
                    // Null and empty lists are treated alike, so both show the no-data panel
                    // rather than an empty list.
                    if (response.body()!=null && response.body().size()>0){
                        dataList=response.body();
                        listAdapter=new ExpressAdapter(dataList,ExpressActivity.this);
                        listWrap.setAdapter(listAdapter);

                        ((ExpressAdapter) listAdapter).setOnItemClickListener(new ExpressAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(String id) {
                                // The "expressid" key must match what `ExpressDetailActivity`
                                // reads, or the detail screen shows its empty state. Request code
                                // 200 is passed, but no result handling is written here.
                                Intent intent=new Intent(ExpressActivity.this,ExpressDetailActivity.class);
                                intent.putExtra("expressid",id);//快递id
                                startActivityForResult(intent,200);
                            }
                        });

                        RelativeLayout no_data=findViewById(R.id.express_nodata);
                        no_data.setVisibility(View.GONE);
                    }else {
                        RelativeLayout no_data=findViewById(R.id.express_nodata);
                        no_data.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<List<ExpressInfo>> call, Throwable t) {
                    // A network or parse failure looks the same to the user as having no
                    // shipments.
                    RelativeLayout no_data=findViewById(R.id.express_nodata);
                    no_data.setVisibility(View.VISIBLE);
                }
            });
        }else {
            RelativeLayout no_data=findViewById(R.id.express_nodata);
            no_data.setVisibility(View.VISIBLE);
        }

    }
}
