/*
 * Shows one category's goods, optionally narrowed to one brand, as a paged two-column list fetched
 * from the shop API through Retrofit. onCreate reads the catename, cateid and brandid extras,
 * wires the paging, filter tab, back and share controls, then calls getGoodsData. Each page button
 * moves thisPage and calls getGoodsData again. Each response rebuilds the list adapter, the page
 * labels, the thumbnail and the description, and fills the filter panels once. Picking a filter
 * chip starts a new instance of this activity with new extras and finishes this one, so the filter
 * lives in the intent and is never changed in place.
 */
package dn.roc.dnfire.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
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
import dn.roc.dnfire.adapter.GoodsListDoubleColumnAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.BrandItem;
import dn.roc.dnfire.data.CategoryItem;
import dn.roc.dnfire.data.GoodsCateItem;
import dn.roc.dnfire.data.GoodsCateTotal;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GoodsCateActivity extends AppCompatActivity{

    /**
     * The Gson converter lets the calls on request deserialize their JSON responses into
     * GoodsCateTotal objects.
     */
    public Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.shop.example/").addConverterFactory(GsonConverterFactory.create()).build();
    public HttpMethod request = retrofit.create(HttpMethod.class);
    /**
     * Rebuilt on every response: goodsCateList holds the flat result and stays null until the
     * first response arrives; serializeList holds the same goods in rows of at most two for the
     * adapter.
     */
    private List<List<GoodsCateItem>> serializeList;
    private List<GoodsCateItem> goodsCateList;

    private RecyclerView goodscate_goods_list;
    private RecyclerView.Adapter goodscate_list_adapter;
    private RecyclerView.LayoutManager goodscate_list_manager;

    private TextView lastpageBtn;
    private TextView afterpageBtn;

    private String catename;
    private String cateid;
    private String brandid;
    private ScrollView cateScroll;
    private ScrollView brandScroll;

    private QMUIFloatLayout categroyWrap;
    private List<CategoryItem> categoryList;

    private QMUIFloatLayout brandWrap;
    private List<BrandItem> brandList;

    private LinearLayout switchBrand;
    private LinearLayout switchCate;

    /**
     * Both page values are kept as the strings the server returns and are parsed with
     * Integer.parseInt on every page-button click.
     */
    private String thisPage;
    private String totalPage;
    private TextView totalpageWrap;
    private TextView thispageWrap;
    private TextView catenameWrap;
    /**
     * Starts empty so the share sheet has a description before the first response, which replaces
     * it.
     */
    private String goodsCateDesc="";

    private ImageView iThumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodscate);

        QMUIStatusBarHelper.setStatusBarLightMode(this);

        QMUILinearLayout qmuiLinearLayout = findViewById(R.id.goodscate_top_wrap);
        qmuiLinearLayout.setRadiusAndShadow(0,9, 0.6f);

        thispageWrap = findViewById(R.id.goodscate_this_page);
        totalpageWrap = findViewById(R.id.goodscate_total_page);
        catenameWrap = findViewById(R.id.goodscate_catename);
        // brandid "0" means no brand filter, which selects the category-only request in
        // getGoodsData; category chips pass "0" to clear the brand.
        catename= getIntent().getStringExtra("catename");
        cateid= getIntent().getStringExtra("cateid");
        brandid=getIntent().getStringExtra("brandid");
        catenameWrap.setText(catename);

        goodscate_goods_list = findViewById(R.id.goodscate_goods_list);
        goodscate_goods_list.setHasFixedSize(true);
        goodscate_list_manager=new LinearLayoutManager(this);
        goodscate_goods_list.setLayoutManager(goodscate_list_manager);
        // Until the first response, total is 1, so tapping next stays on page 1, shows the
        // last-page toast and reloads page 1.
        thisPage="1";
        totalPage ="1";

        iThumb = findViewById(R.id.goodscate_thumb);

        // The request is asynchronous, so the listeners below are attached before any data
        // arrives.
        getGoodsData();

        lastpageBtn = findViewById(R.id.goodscate_last_page);
        afterpageBtn = findViewById(R.id.goodscate_after_page);
        lastpageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements only above 1, e.g. "3" becomes "2"; on page 1 it stays "1" and shows
                // a toast, and the request is still sent, so the same page reloads.
                if(Integer.parseInt(thisPage)>1){
                    thisPage=String.valueOf(Integer.parseInt(thisPage)-1);
                }else{
                    thisPage="1";
                    Toast.makeText(GoodsCateActivity.this,"\u5df2\u7ecf\u662f\u7b2c\u4e00\u9875",Toast.LENGTH_LONG).show();
                }
                getGoodsData();
            }
        });
        afterpageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments only below totalPage; otherwise it clamps to totalPage, e.g. page "5"
                // of "5" stays "5", shows a toast and reloads that page.
                if(Integer.parseInt(thisPage)<Integer.parseInt(totalPage)){
                    thisPage=String.valueOf(Integer.parseInt(thisPage)+1);
                }else{
                    thisPage=totalPage;
                    Toast.makeText(GoodsCateActivity.this,"\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875",Toast.LENGTH_LONG).show();
                }
                getGoodsData();
            }
        });

        // Category and brand filter panels
        cateScroll = findViewById(R.id.goodscate_cateScroll);
        brandScroll = findViewById(R.id.goodscate_brandScroll);

        switchCate = findViewById(R.id.switchCate);
        switchBrand = findViewById(R.id.switchBrand);
        // Hides the brand panel, resets the brand tab to its unselected look, highlights the
        // category tab, then shows the category panel. The casts assume each tab holds an icon, a
        // label and an indicator as children 0, 1 and 2, so reordering that layout breaks them.
        switchCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brandScroll.setVisibility(View.GONE);

                ImageView sCBImg = (ImageView) switchBrand.getChildAt(0);
                sCBImg.setImageResource(R.mipmap.crow);
                TextView sCBTxt = (TextView) switchBrand.getChildAt(1);
                sCBTxt.setTextColor(getResources().getColor(R.color.category_font_grey));
                ImageView sCBLe = (ImageView) switchBrand.getChildAt(2);
                sCBLe.setImageResource(R.mipmap.select);

                ImageView sCCImg = (ImageView) switchCate.getChildAt(0);
                sCCImg.setImageResource(R.mipmap.cated);
                TextView sCCTxt = (TextView) switchCate.getChildAt(1);
                sCCTxt.setTextColor(getResources().getColor(R.color.category_font_yellow));
                ImageView sCCLe = (ImageView) switchCate.getChildAt(2);
                sCCLe.setImageResource(R.mipmap.selected);

                cateScroll.setVisibility(View.VISIBLE);

                LinearLayout linearLayout0 = (LinearLayout) cateScroll.getChildAt(0);
                LinearLayout linearLayout1 = (LinearLayout) linearLayout0.getChildAt(0);

                // Slides the panel's inner layout in from 500 px to the right over 500 ms.
                ObjectAnimator animator5 = ObjectAnimator.ofFloat(linearLayout1, "translationX", 500f, 0f);
                animator5.setDuration(500);
                animator5.start();

            }
        });
        // Tapping the category panel's content wrapper closes the panel and returns the category
        // tab to its unselected look.
        LinearLayout cateWrap = (LinearLayout) cateScroll.getChildAt(0);
        cateWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cateScroll.setVisibility(View.GONE);
                ImageView sC1Img = (ImageView) switchCate.getChildAt(0);
                sC1Img.setImageResource(R.mipmap.cate);
                TextView sC1Txt = (TextView) switchCate.getChildAt(1);
                sC1Txt.setTextColor(getResources().getColor(R.color.category_font_grey));
                ImageView sC1Le = (ImageView) switchCate.getChildAt(2);
                sC1Le.setImageResource(R.mipmap.select);
            }
        });
        // Mirrors the category tab: closes the category panel, resets its tab, highlights the
        // brand tab, then shows and slides in the brand panel.
        switchBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cateScroll.setVisibility(View.GONE);
                ImageView sC1Img = (ImageView) switchCate.getChildAt(0);
                sC1Img.setImageResource(R.mipmap.cate);
                TextView sC1Txt = (TextView) switchCate.getChildAt(1);
                sC1Txt.setTextColor(getResources().getColor(R.color.category_font_grey));
                ImageView sC1Le = (ImageView) switchCate.getChildAt(2);
                sC1Le.setImageResource(R.mipmap.select);

                ImageView sBImg = (ImageView) switchBrand.getChildAt(0);
                sBImg.setImageResource(R.mipmap.crowd);
                TextView sBTxt = (TextView) switchBrand.getChildAt(1);
                sBTxt.setTextColor(getResources().getColor(R.color.category_font_yellow));
                ImageView sBLe = (ImageView) switchBrand.getChildAt(2);
                sBLe.setImageResource(R.mipmap.selected);

                brandScroll.setVisibility(View.VISIBLE);

                LinearLayout linearLayout0 = (LinearLayout) brandScroll.getChildAt(0);
                LinearLayout linearLayout1 = (LinearLayout) linearLayout0.getChildAt(0);
                ObjectAnimator animator7 = ObjectAnimator.ofFloat(linearLayout1, "translationX", 500f, 0f);
                animator7.setDuration(500);
                animator7.start();
            }
        });
        // This local LinearLayout shadows the brandWrap field, which getDoodsData sets separately
        // to the brand float layout.
        LinearLayout brandWrap = (LinearLayout) brandScroll.getChildAt(0);
        brandWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brandScroll.setVisibility(View.GONE);

                ImageView sCBImg = (ImageView) switchBrand.getChildAt(0);
                sCBImg.setImageResource(R.mipmap.crow);
                TextView sCBTxt = (TextView) switchBrand.getChildAt(1);
                sCBTxt.setTextColor(getResources().getColor(R.color.category_font_grey));
                ImageView sCBLe = (ImageView) switchBrand.getChildAt(2);
                sCBLe.setImageResource(R.mipmap.select);
            }
        });

        // Back
        ImageView back = findViewById(R.id.goodscate_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Share
        ImageView cShare = findViewById(R.id.goodscate_share);

        cShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // goodsCateList is null until the first response arrives and empty for an empty
                // result; either way there is no thumbnail to share, and the tap does nothing.
                if (goodsCateList == null || goodsCateList.isEmpty()) {
                    return;
                }
                // The share link carries the current cateid, brandid and thisPage; the image URL
                // appends the first item's thumb path to the site root.
                UserFunction.showSimpleBottomSheetGrid(GoodsCateActivity.this,GoodsCateActivity.this,iThumb,"",
                        catename,goodsCateDesc,"http://www.shop.example/mobile/category.php?c_id=" + cateid+ "&brand=" +
                                brandid + "&page=" + thisPage,"http://www.shop.example/"+goodsCateList.get(0).getThumb());
            }
        });

    }

    /**
     * Sends the page request for the current filter, choosing the endpoint by brandid: "0" uses
     * the category-only call, any other value adds the brand. thisPage is read when the call is
     * built, after the page buttons have changed it.
     */
    public void getGoodsData(){
        Call<GoodsCateTotal> call = request.getGoodsCateListHasPage("getGoodsList", cateid,thisPage);
        if (!brandid.equals("0")){
            call = request.getGoodsCateListHasPageBrand("getGoodsList", cateid,thisPage,brandid);
        }

        // Retrofit on Android delivers these callbacks on the main thread, so the views below can
        // be updated directly.
        call.enqueue(new Callback<GoodsCateTotal>() {
            @Override
            public void onResponse(Call<GoodsCateTotal> call, Response<GoodsCateTotal> response) {
                // An exception anywhere in this block ends the handling at that point, and the
                // updates already made stay on screen.
                try {
                    goodsCateList = new ArrayList<>();
                    goodsCateList.addAll(response.body().getGoodsdata());

                    // Group the goods into rows of two for the double-column list
                    int cateLength = goodsCateList.size();
                    serializeList = new ArrayList<>();
                    List<GoodsCateItem> items = new ArrayList();
                    for(int i=0;i<cateLength;i++){
                        if(i%2 == 0){
                            items = new ArrayList<>();
                        }

                        items.add(goodsCateList.get(i));
                        if(i%2==1 || i==cateLength-1 ){
                            serializeList.add(items);
                        }
                    }
                    // A fresh adapter is created for each page, so its click listener must be set
                    // again; the listener passes the tapped goods id to the detail screen.
                    goodscate_list_adapter = new GoodsListDoubleColumnAdapter(serializeList,GoodsCateActivity.this);
                    goodscate_goods_list.setAdapter(goodscate_list_adapter);

                    ((GoodsListDoubleColumnAdapter) goodscate_list_adapter).setOnItemClickListener(new GoodsListDoubleColumnAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(String id) {
                            UserFunction.toGoodsDetail(GoodsCateActivity.this,GoodsDetailActivity.class,id);
                        }
                    });

                    // An empty goods list has no thumbnail; the page numbers, description and filter
                    // panels below are still updated.
                    if (cateLength > 0) {
                        Glide.with(GoodsCateActivity.this).load("https://www.shop.example/"+goodsCateList.get(0).getThumb()).into(iThumb);
                    }

                    // The server's page values replace the local ones, so the labels and later
                    // button clicks follow what the server reports.
                    thisPage=response.body().getPage();
                    totalPage=response.body().getTotalPage();


                    thispageWrap.setText(thisPage);
                    totalpageWrap.setText(totalPage);

                    goodsCateDesc = response.body().getDesc();

                    // Category chips are built only while the float layout is empty, which is the
                    // first response in this activity instance; later pages keep the same chips.
                    // Each chip pairs a visible name label with a hidden TextView holding the id,
                    // and both are read back on click. Null entries are skipped.
                    categroyWrap = findViewById(R.id.goodscate_cateWrap);
                    if(categroyWrap.getChildCount() == 0){
                    categoryList = response.body().getCateforapp();
                    for(CategoryItem item1 : categoryList){
                        if(item1!=null){
                            LinearLayout tmpLinearLayout = new LinearLayout(GoodsCateActivity.this);
                            TextView tmpTextView1 = new TextView(GoodsCateActivity.this);
                            tmpTextView1.setBackgroundResource(R.drawable.catebrand_border_radius);
                            tmpTextView1.setPadding(40, 10, 40, 10);
                            tmpTextView1.setText(item1.getName());
                            tmpTextView1.setTextColor(0xff9b918b);
                            tmpTextView1.setTextSize(10f);
                            TextView tmpTextView2 = new TextView(GoodsCateActivity.this);
                            tmpTextView2.setText(item1.getId());
                            tmpTextView2.setVisibility(View.GONE);
                            tmpLinearLayout.addView(tmpTextView1);
                            tmpLinearLayout.addView(tmpTextView2);
                            tmpLinearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // These locals shadow the catename and cateid fields and come
                                    // from the tapped chip's own label and hidden id.
                                    String catename = ((TextView)tmpLinearLayout.getChildAt(0)).getText().toString();
                                    String cateid = ((TextView)tmpLinearLayout.getChildAt(1)).getText().toString();
                                    Intent intent = new Intent(GoodsCateActivity.this, GoodsCateActivity.class);
                                    intent.putExtra("catename",catename);
                                    intent.putExtra("cateid",cateid);
                                    intent.putExtra("brandid","0");
                                    // The new instance gets brandid "0", so changing category
                                    // clears the brand filter; this instance finishes at once, so
                                    // the request code never returns a result here.
                                    startActivityForResult(intent,200);
                                    cateScroll.setVisibility(View.GONE);
                                    GoodsCateActivity.this.finish();
                                }
                            });
                            categroyWrap.addView(tmpLinearLayout);

                        }
                    }
                    }



                    // Brand chips follow the same rule: they are built on the first response only,
                    // from getBrandhave, with null entries skipped.
                    brandWrap =findViewById(R.id.goodscate_brandWrap);
                    if(brandWrap.getChildCount() == 0){
                    brandList = response.body().getBrandhave();
                    for(BrandItem item2 : brandList){
                        if(item2!=null){
                            LinearLayout tmpLinearLayout = new LinearLayout(GoodsCateActivity.this);
                            TextView tmpTextView1 = new TextView(GoodsCateActivity.this);
                            tmpTextView1.setBackgroundResource(R.drawable.catebrand_border_radius);
                            tmpTextView1.setPadding(40, 10, 40, 10);
                            tmpTextView1.setText(item2.getBrand_name());
                            tmpTextView1.setTextColor(0xff9b918b);
                            tmpTextView1.setTextSize(10f);
                            TextView tmpTextView2 = new TextView(GoodsCateActivity.this);
                            tmpTextView2.setText(item2.getBrand_id());
                            tmpTextView2.setVisibility(View.GONE);
                            tmpLinearLayout.addView(tmpTextView1);
                            tmpLinearLayout.addView(tmpTextView2);
                            tmpLinearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the brand id is read from the chip; the category name
                                    // and id passed on are this instance's fields, so the current
                                    // category is kept.
                                    String brandid = ((TextView) tmpLinearLayout.getChildAt(1)).getText().toString();

                                    Intent intent = new Intent(GoodsCateActivity.this,GoodsCateActivity.class);
                                    intent.putExtra("catename",catename);
                                    intent.putExtra("cateid",cateid);
                                    intent.putExtra("brandid",brandid);
                                    startActivityForResult(intent,200);
                                    brandScroll.setVisibility(View.GONE);
                                    GoodsCateActivity.this.finish();
                                }
                            });
                            brandWrap.addView(tmpLinearLayout);
                        }
                    }
                }

                }catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<GoodsCateTotal> call, Throwable t) {
                // A failed request is only logged. thisPage keeps the value set by the button,
                // while the labels still show the last loaded page.
                Log.i("uerror", t.toString());
            }
        });

    }
}
