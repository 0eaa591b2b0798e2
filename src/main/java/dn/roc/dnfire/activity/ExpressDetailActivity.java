/*
 * Shows one shipment's buyer name, product text and route steps. The shipment id comes from the
 * "expressid" extra set by `ExpressActivity`; if it is absent, the no-data text is shown and no
 * request is made. Otherwise a single request fetches an `ExpressInfo`. Its buyer and product
 * strings fill two text views, and its `getData` list feeds an `ExpressRouteAdapter`. The
 * `RecyclerView` is set up only inside the success branch, so the list stays unconfigured until a
 * non-null body arrives.
 */
package dn.roc.dnfire.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.ExpressRouteAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.data.ExpressInfo;
import dn.roc.dnfire.data.ExpressRoute;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExpressDetailActivity extends AppCompatActivity {
    private String expressid;
    private RecyclerView listWrap;
    private RecyclerView.Adapter listAdapter;
    private RecyclerView.LayoutManager listManager;
    private List<ExpressRoute> dataList;
    public HttpMethod request;
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public ExpressDetailActivity() {
        request=retrofit.create(HttpMethod.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expressdetail);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ImageView back=findViewById(R.id.expressdetail_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Null when the caller did not put this extra, which the check below treats as nothing to
        // show.
        expressid=getIntent().getStringExtra("expressid");//快递ID

        if (expressid!=null){
            request.getExpressDetail("androidgetexpressdetail",expressid).enqueue(new Callback<ExpressInfo>() {
                @Override
                public void onResponse(Call<ExpressInfo> call, Response<ExpressInfo> response) {
                    // Only a null body counts as no data; a body with an empty route list still
                    // hides the no-data text and shows an empty list.
                    if (response.body()!=null){
                        TextView buyer=findViewById(R.id.expressdetail_project);
                        buyer.setText(response.body().getBuyername());

                        TextView product=findViewById(R.id.expressdetail_product);
                        product.setText(response.body().getProductinfo());

                        // The list view is looked up and given its layout manager here, after the
                        // reply, not in `onCreate`.
                        listWrap=findViewById(R.id.expressdetail_list);
                        listWrap.setHasFixedSize(true);
                        listManager=new LinearLayoutManager(ExpressDetailActivity.this);
                        listWrap.setLayoutManager(listManager);

                        // The route steps come from the same response object as the buyer and
                        // product text, so all three always describe one shipment.
                        dataList=response.body().getData();
                        listAdapter=new ExpressRouteAdapter(dataList,ExpressDetailActivity.this);
                        listWrap.setAdapter(listAdapter);

                        TextView no_data=findViewById(R.id.expressdetail_nodata);
                        no_data.setVisibility(View.GONE);
                    }else {
                        TextView no_data=findViewById(R.id.expressdetail_nodata);
                        no_data.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<ExpressInfo> call, Throwable t) {
                    // A failed call shows the same no-data text as a missing id or a null body.
                    TextView no_data=findViewById(R.id.expressdetail_nodata);
                    no_data.setVisibility(View.VISIBLE);
                }
            });
        }else{
            TextView no_data=findViewById(R.id.expressdetail_nodata);
            no_data.setVisibility(View.VISIBLE);
        }
    }
}
