/*
 * Shows a paged list of one brand's goods, optionally narrowed to one category, and offers follow,
 * share, call and brand-info actions. onCreate reads the brand name, brand id and category id from
 * the launching intent, wires every button, and calls getGoodsData. getGoodsData fetches the page
 * named by thisPage and, on success, rebuilds the list, page counters, logo and, on the first
 * load, the call button and category chips. The fields thisPage and totalPage are shared by the
 * paging buttons, the share button and getGoodsData, and each reply overwrites them with the
 * server's values. goodsTotal keeps the last successful reply for the share button.
 */
package dn.roc.dnfire.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.GoodsCateItemAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.CategoryItem;
import dn.roc.dnfire.data.GoodsBrandTotal;
import dn.roc.dnfire.data.GoodsCateItem;
import dn.roc.dnfire.data.ManufactorData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GoodsBrandActivity extends AppCompatActivity {
    /**
     * Each activity instance builds its own Retrofit client with a Gson converter, so replies
     * declared as objects arrive already parsed.
     */
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    /**
     * Every server call on this screen goes through this proxy with enqueue, so callbacks run
     * asynchronously and never block onCreate.
     */
    public HttpMethod request=retrofit.create(HttpMethod.class);

    /**
     * Rebuilt from scratch on each successful page load, so it only ever holds the current page's
     * goods.
     */
    private List<GoodsCateItem> goodsBrandList;
    private ImageView back, brandLogo, updown;
    private TextView brandHolder, thispageWrap,totalpageWrap, goodsCount, lastpageBtn, afterpageBtn, switchCate,islk;
    /**
     * thisPage and totalPage are kept as strings because the server returns them that way, and
     * they are parsed on every paging tap.
     */
    private String brandname, brandid, cateid, thisPage, totalPage;

    private RecyclerView goodsbrand_goods_list;
    private RecyclerView.Adapter goodsbrand_list_adapter;
    private RecyclerView.LayoutManager goodsbrand_list_manager;

    private QMUILinearLayout goodsbrand_top_wrap;
    private QMUIFloatLayout categroyWrap;
    private ScrollView cateScroll;

    private GoodsBrandTotal goodsTotal;
    private List<CategoryItem> categoryList;

    private ManufactorData manufactorData;
    /**
     * -1 means no reply has set up the call button yet, and getGoodsData uses it as a one-time
     * guard. A reply carrying an id other than -1 ends that setup for good.
     */
    private int manufactorId=-1;
    private List<String> characterList,mobileList;

    /**
     * -1 stands for a guest; only positive ids trigger follow requests.
     */
    private int userid=-1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsbrand);
        QMUIStatusBarHelper.setStatusBarLightMode(this);//修改状态栏字体和图标为暗色
        goodsbrand_top_wrap=findViewById(R.id.goodsbrand_top_wrap);
        // Square corners (radius 0) with a shadow of elevation 9 at 0.6 alpha under the top bar.
        goodsbrand_top_wrap.setRadiusAndShadow(0,9,0.6f);
        //接收上个页面传递过来的数据
        brandname = getIntent().getStringExtra("brandname");
        brandid = getIntent().getStringExtra("brandid");
        // cateid is passed unchanged to the goods request and the share link; a chip tap
        // relaunches this screen with a different value here.
        cateid = getIntent().getStringExtra("cateid");

        brandHolder = findViewById(R.id.goodsbrand_brandHolder);
        brandHolder.setText(brandname);
        //显示商品列表
        goodsbrand_goods_list = findViewById(R.id.goodsbrand_goods_list);
        // The list's size doesn't depend on its contents, which lets RecyclerView skip
        // re-measuring when the adapter changes.
        goodsbrand_goods_list.setHasFixedSize(true);
        goodsbrand_list_manager = new LinearLayoutManager(this);
        goodsbrand_goods_list.setLayoutManager(goodsbrand_list_manager);
        //页码计数器
        thisPage = "1";
        totalPage = "1";
        thispageWrap = findViewById(R.id.goodsbrand_this_page);
        totalpageWrap = findViewById(R.id.goodsbrand_total_page);

        brandLogo = findViewById(R.id.goodsbrand_brandLogo);

        goodsCount = findViewById(R.id.goodsbrand_goodCount);
        // The first request goes out before the paging and category buttons are wired, but its
        // reply is handled asynchronously, after onCreate has finished.
        getGoodsData();//获取商品列表数据

        islk=findViewById(R.id.goodsbrand_islk);
        SharedPreferences share = this.getSharedPreferences("userInfo", MODE_PRIVATE);//获取保存登录信息的xml
        String uid=share.getString("userid", "-1");
        // The stored value must parse as an int; the default "-1" keeps a guest below the follow
        // check.
        userid=Integer.parseInt(uid);
        if(userid>0){
            request.isLkBrand("androidislkbrand",String.valueOf(userid),brandid).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only the exact reply "已关注" (followed) changes the label. Any other reply,
                    // or none, leaves the layout default.
                    if("已关注".equals(response.body())){
                        islk.setText("已关注");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {

                }
            });
        }
        //上下页按钮
        lastpageBtn = findViewById(R.id.goodsbrand_last_page);
        afterpageBtn = findViewById(R.id.goodsbrand_after_page);

        lastpageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: thisPage "3" becomes "2". On page 1 it stays "1" and the same page is
                // fetched again after the toast.
                if (Integer.parseInt(thisPage) > 1) {
                    thisPage = String.valueOf(Integer.parseInt(thisPage) - 1);
                } else {
                    thisPage = "1";
                    Toast.makeText(GoodsBrandActivity.this, "已经是第一页", Toast.LENGTH_LONG).show();
                }
                getGoodsData();
            }
        });
        afterpageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with thisPage "4" and totalPage "5", page 5 is requested; on the last
                // page the request repeats that page.
                if (Integer.parseInt(thisPage) < Integer.parseInt(totalPage)) {
                    thisPage = String.valueOf(Integer.parseInt(thisPage) + 1);
                } else {
                    thisPage = totalPage;
                    Toast.makeText(GoodsBrandActivity.this, "已经是最后一页", Toast.LENGTH_LONG).show();
                }
                getGoodsData();
            }
        });
        //分类
        cateScroll = findViewById(R.id.goodsbrand_cateScroll);
        switchCate = findViewById(R.id.goodsbrand_switchCate);
        updown = findViewById(R.id.goodsbrand_updown);
        switchCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category panel toggles between GONE and VISIBLE, with the label colour and
                // arrow icon switched to match.
                if (cateScroll.getVisibility() == View.GONE) {
                        switchCate.setTextColor(0xFFFB6F13);//修改文本颜色属性
                    updown.setImageResource(R.mipmap.up);//修改图标资源
                    cateScroll.setVisibility(View.VISIBLE);
                } else {
                        switchCate.setTextColor(0xFF666666);//修改文本颜色属性
                    updown.setImageResource(R.mipmap.down);//修改图标资源
                    cateScroll.setVisibility(View.GONE);
                }
            }
        });
        //返回按钮
        back = findViewById(R.id.goodsbrand_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //分享按钮
        ImageView shareButton=findViewById(R.id.goodsbrand_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pages after the first use the path form. For brandid 12, cateid 3 and thisPage 2
                // it ends in brand-12-c3-2-goods_id-ASC.html, while page 1 uses the brand.php?id=
                // form instead.
                String url="https://www.shop.example/mobile/brand-"+brandid+"-c"+cateid+"-"+thisPage+"-goods_id-ASC.html";
                if("1".equals(thisPage)){
                    url="https://www.shop.example/mobile/brand.php?id="+brandid;
                }
                // goodsTotal is null until a load succeeds; until then the tap does nothing.
                if (goodsTotal == null) {
                    return;
                }
                // The description and logo file name come from the last successful reply, so they
                // match the page whose number went into the link.
                UserFunction.showSimpleBottomSheetGrid(GoodsBrandActivity.this,GoodsBrandActivity.this,brandLogo,"",brandname,goodsTotal.getDescription(),
                        url,"http://www.shop.example/data/brandlogo/" + goodsTotal.getBrandlogo());
            }
        });


        LinearLayout brand_lk=findViewById(R.id.goodsbrand_lk);
        brand_lk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkLogin supplies the id used for the follow toggle; a guest is sent to sign in
                // and no request goes out. The server reply decides the new label: "关注成功"
                // (follow succeeded) shows followed, "取消关注" (unfollowed) shows follow. Every reply
                // is also shown to the user as a toast.
                userid=UserFunction.checkLogin(GoodsBrandActivity.this,GoodsBrandActivity.this);
                if (userid <= 0) {
                    return;
                }
                request.lkBrand("androidlkbrand",String.valueOf(userid),brandid).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if("关注成功".equals(response.body())) {
                            islk.setText("已关注");
                        }else if("取消关注".equals(response.body())){
                            islk.setText("关注");
                        }
                        if (response.body() != null) {
                            Toast.makeText(GoodsBrandActivity.this, response.body(), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                    }
                });
            }
        });

        //跳转品牌简介页面
        brandLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // brandid must parse as an int; only positive ids open the brand-info screen, with
                // request code 200.
                if (Integer.parseInt(brandid) > 0) {
                    Intent intent = new Intent(GoodsBrandActivity.this, BrandInfoActivity.class);
                    intent.putExtra("brandid", brandid);
                    startActivityForResult(intent, 200);
                }
            }
        });

    }

    /**
     * Requests the goods page named by thisPage for the current brand and category, then refreshes
     * the whole screen from the reply. Any exception inside onResponse, including a null body,
     * ends the update at that step; views set before it keep their new values, and nothing is
     * reported.
     */
    public void getGoodsData() {
        request.getBrandGoodsList("getbrands",brandid,thisPage,cateid)
                .enqueue(new Callback<GoodsBrandTotal>() {
                    @Override
                    public void onResponse(Call<GoodsBrandTotal> call, Response<GoodsBrandTotal> response) {
                        try{
                            goodsTotal = response.body();
                            // The manufacturer block runs once. Paging later replaces the goods
                            // and counters, but the call button keeps the listener from the first
                            // reply.
                            if(manufactorId==-1){
                                manufactorData = goodsTotal.getManufactor();
                                manufactorId=manufactorData.getId();
                                // A positive manufacturer id gives the call button a bordered
                                // background and lets it reach the manufacturer's own numbers.
                                if(manufactorId>0){//如果属于厂家品牌
                                    characterList=manufactorData.getCharacter();
                                    mobileList=manufactorData.getMobile();
                                    LinearLayout callWrap=findViewById(R.id.goodsbrand_call);
                                    callWrap.setBackground(getResources().getDrawable(R.drawable.goodsbrand_phone_border_radius_2));

                                    // With more than one number, the character and mobile lists
                                    // are shown in a bottom sheet for the user to choose from.
                                    // With exactly one, that number is dialled directly.
                                    if(mobileList.size()>1){
                                        findViewById(R.id.goodsbrand_call).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                UserFunction.showSimpleBottomSheetList(GoodsBrandActivity.this,GoodsBrandActivity.this,true,true,false,null,characterList,
                                                        false,false,"manufactor",mobileList);
                                                // The manufactorCall report is sent on every tap,
                                                // whether or not a number is finally chosen in the
                                                // sheet.
                                                manufactorCall(manufactorId);
                                            }
                                        });
                                    }else{
                                        findViewById(R.id.goodsbrand_call).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                UserFunction.callPhone(mobileList.get(0),GoodsBrandActivity.this);
                                                manufactorCall(manufactorId);
                                            }
                                        });
                                    }
                                }else{
                                    // Without a manufacturer the button always dials the same
                                    // fixed number and sends no report.
                                    findViewById(R.id.goodsbrand_call).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            UserFunction.callPhone("4000000000",GoodsBrandActivity.this);
                                        }
                                    });
                                }
                            }

                            // A fresh list and a fresh adapter replace the previous page instead
                            // of appending to it.
                            goodsBrandList = new ArrayList<>();
                            goodsBrandList.addAll(goodsTotal.getGoodsdata());

                            goodsbrand_list_adapter = new GoodsCateItemAdapter(goodsBrandList, GoodsBrandActivity.this);
                            goodsbrand_goods_list.setAdapter(goodsbrand_list_adapter);
                            ((GoodsCateItemAdapter) goodsbrand_list_adapter).setOnItemClickListener(new GoodsCateItemAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(String id) {
                                    // Tapping an item passes its id string to the goods-detail
                                    // screen.
                                    UserFunction.toGoodsDetail(GoodsBrandActivity.this,GoodsDetailActivity.class,id);
                                }
                            });

                            try {
                                // A name of one character or less keeps the name from the intent.
                                // A null name throws, but the inner catch lets the rest of the
                                // update continue.
                                if (goodsTotal.getBrandname().length() > 1) {
                                    brandname = goodsTotal.getBrandname();
                                    brandHolder.setText(brandname);
                                }
                            } catch (Exception e) {
                            }

                            // The server's page numbers replace the local ones, so a page request
                            // out of range is corrected to whatever the server reports.
                            thisPage = goodsTotal.getPage();
                            totalPage = goodsTotal.getTotalPage();
                            thispageWrap.setText(thisPage);
                            totalpageWrap.setText(totalPage);
                            goodsCount.setText(goodsTotal.getCount());

                            // Glide loads the logo asynchronously from the brandlogo file name in
                            // the reply, replacing the image on every page load.
                            Glide.with(GoodsBrandActivity.this)
                                    .load("https://www.shop.example/data/brandlogo/" + goodsTotal.getBrandlogo()).into(brandLogo);

                            categroyWrap = findViewById(R.id.goodsbrand_cateWrap);
                            categoryList = goodsTotal.getBrandcatlist();

                            // Category chips are built once, on the first load; later pages find
                            // them present and skip the rebuild.
                            if (categroyWrap.getChildCount() == 0)
                            for (CategoryItem ca : categoryList) {
                                if (ca != null) {
                                    LinearLayout tmpLinearLayout = new LinearLayout(GoodsBrandActivity.this);
                                    tmpLinearLayout.setPadding(40, 25, 40, 0);

                                    TextView tmp = new TextView(GoodsBrandActivity.this);
                                    tmp.setBackgroundResource(R.drawable.catebrand_border_radius);
                                    tmp.setPadding(40, 25, 40, 25);
                                    if (ca.getCat_name() == null) {
                                        tmp.setText("全部分类");
                                    } else {
                                        tmp.setText(ca.getCat_name());
                                    }
                                    // The category id is kept in a hidden second child; the click
                                    // handler reads it back with getChildAt(1), so the child order
                                    // must stay text first, id second.
                                    TextView tmpId = new TextView(GoodsBrandActivity.this);
                                    tmpId.setText(ca.getId());
                                    tmpId.setVisibility(View.GONE);

                                    tmpLinearLayout.addView(tmp);
                                    tmpLinearLayout.addView(tmpId);

                                    tmpLinearLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String tmpcateid = ((TextView) tmpLinearLayout.getChildAt(1)).getText().toString();
                                            Intent intent = new Intent(GoodsBrandActivity.this, GoodsBrandActivity.class);
                                            intent.putExtra("brandname", brandname);
                                            intent.putExtra("brandid", brandid);
                                            intent.putExtra("cateid", tmpcateid);
                                            // The tap doesn't filter this screen in place: it
                                            // stacks a new instance for the chosen category and
                                            // hides this one's panel.
                                            startActivityForResult(intent, 200);
                                            cateScroll.setVisibility(View.GONE);
                                        }
                                    });
                                    categroyWrap.addView(tmpLinearLayout);
                                }
                            }
                        }catch(Exception e){

                        }

                    }

                    @Override
                    public void onFailure(Call<GoodsBrandTotal> call, Throwable throwable) {
                        // On a network or parse failure only a log line is written, and the
                        // previous page stays on screen.
                        Log.i("uerror",throwable.toString());
                    }
                });

    }
    /**
     * Sends a manufacturer-call report for the given id without waiting for or reading the reply.
     * The call button's listeners run it after dialling or after showing the number sheet.
     */
    private void manufactorCall(int manufactorId) {
        request.manufactorCall("manufactorCall", manufactorId)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                    }
                });
    }




}
