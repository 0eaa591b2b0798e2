/*
 * Lists the brands a user follows. onCreate wires the back and home buttons, sets up a vertical
 * RecyclerView, resolves the user id through UserFunction.checkLogin, and then fetches the list.
 * The reply builds a LkBrandsAdapter whose callbacks either open a brand's goods screen or toggle
 * the follow on the server. When the server answers with the unfollow text, the row is removed.
 */
package dn.roc.dnfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.LkBrandsAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.BrandsItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LkbrandActivity extends AppCompatActivity {

  private RecyclerView listWrap; //列表
  private RecyclerView.LayoutManager listManager;  //布局管理器
  private RecyclerView.Adapter listAdapter;  //列表适配器
  private List<BrandsItem> dataList; //data数据

  //定义retrofit并初始化
  public Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.shopsite.example/").addConverterFactory(GsonConverterFactory.create()).build();
  //定义HttpMethod并完成初始化
  public HttpMethod request = retrofit.create(HttpMethod.class);

  public String resInfo;  //回传参数

  /**
   * Holds -1 until checkLogin sets it; it is sent as a string with both the list request and the
   * follow request.
   */
  private int userid = -1; //用户id

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lkbrand);

    //状态栏修改为白色适配
    QMUIStatusBarHelper.setStatusBarLightMode(this);

    //关闭品牌列表页面
    findViewById(R.id.lkbrand_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    //点击返回主页
    findViewById(R.id.lkbrand_index).setOnClickListener(new View.OnClickListener() {
      // Returns result code 222, with the intent, to whichever activity started this one for a
      // result, then closes.
      @Override
      public void onClick(View v) {
        //点击返回首页并发送resinfo
        Intent backindex = new Intent();
        backindex.putExtra(resInfo,"indexFragment");
        setResult(222, backindex);
        finish();
      }
    });

    //品牌列表
    listWrap = findViewById(R.id.lkbrand_list);
    // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
    // change.
    listWrap.setHasFixedSize(true);
    listManager = new LinearLayoutManager(this);
    listWrap.setLayoutManager(listManager);

    //获取用户登录情况
    userid = UserFunction.checkLogin(this,this);

    //获取关注品牌
    getLkBrands();

  }

  /**
   * Called once from onCreate, after userid is set, because both requests here carry it.
   */
  private void getLkBrands(){
    //获取关注的品牌列表
    request.getLkbrands("androidgetlkbrands",String.valueOf(userid)).enqueue(new Callback<List<BrandsItem>>() {
      @Override
      public void onResponse(Call<List<BrandsItem>> call, Response<List<BrandsItem>> data) {
        // A null body, such as on an HTTP error, or an empty list shows the no-data view.
        if(data.body() != null && data.body().size() > 0){
          //获取品牌列表
          dataList = data.body();
          //品牌列表 - 设置适配器
          listAdapter = new LkBrandsAdapter(dataList,LkbrandActivity.this);
          // A new adapter is built on each successful load, and the click listener is attached to
          // that new instance right after.
          listWrap.setAdapter(listAdapter);
          //点击列表事件
          ((LkBrandsAdapter) listAdapter).setOnItemClickListener(new LkBrandsAdapter.OnItemClickListener() {
            // Does the same as onClick: opens the brand's goods with category "0" and request code
            // 200.
            public void onBrand(String brandid,String brandname) {
              Intent brandgoods = new Intent(LkbrandActivity.this,GoodsBrandActivity.class);
              brandgoods.putExtra("brandname",brandname);
              brandgoods.putExtra("brandid",brandid);
              brandgoods.putExtra("cateid","0");
              startActivityForResult(brandgoods,200);
            }
            @Override
            public void onClick(String brandid,String brandname) {
              Intent brandgoods = new Intent(LkbrandActivity.this,GoodsBrandActivity.class);
              brandgoods.putExtra("brandname",brandname);
              brandgoods.putExtra("brandid",brandid);
              brandgoods.putExtra("cateid","0");
              startActivityForResult(brandgoods,200);
            }
            // Sends a follow toggle for this brand. position is the row to drop if the reply says
            // the follow was removed.
            @Override
            public void onAction(String brandid,int position) {
              //点击收藏处理品牌
              request.lkBrand("androidlkbrand",String.valueOf(userid),brandid).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> data) {
                  //取消关注 - 删除brands中的数据并刷新列表
                  if("取消关注".equals(data.body())){
                    // Removes by index, so position must match dataList when the reply lands. For
                    // example, with three brands, removing position 1 leaves two, and the old
                    // third brand moves to index 1.
                    dataList.remove(position);
                    // Redraws every row against the shortened list.
                    listAdapter.notifyDataSetChanged();
                  }
                  // Any non-null reply text is shown to the user, whether it reports a follow or
                  // an unfollow.
                  if (data.body() != null) {
                    Toast.makeText(LkbrandActivity.this, data.body(), Toast.LENGTH_LONG).show();
                  }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {}
              });
            }
          });
          //加载列表完成关闭无数据展示
          findViewById(R.id.lkbrand_nodata).setVisibility(View.GONE);
        }else{
          //无数据展示
          findViewById(R.id.lkbrand_nodata).setVisibility(View.VISIBLE);
        }
      }
      // A network failure shows the same no-data view as a null body or an empty list.
      @Override
      public void onFailure(Call<List<BrandsItem>> call, Throwable t) {
        findViewById(R.id.lkbrand_nodata).setVisibility(View.VISIBLE);
      }
    });


  }

}
