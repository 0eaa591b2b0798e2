/*
 * Runs the goods search screen: before any search it shows fixed hot-category and brand tags, plus
 * the signed-in user's past searches, which onResume loads from the server. A search from the
 * keyboard, the button or a past-search tag stores the keywords, resets the page to 1 and calls
 * getData. getData swaps the result list, the page labels and which panels are visible. The
 * previous and next buttons change thisPage within 1..totalPage and call getData again. keywords,
 * thisPage, totalPage and userid are shared by every handler, and each network reply overwrites
 * them.
 */
package dn.roc.dnfire.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.GoodsCateItemAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.GoodsCateItem;
import dn.roc.dnfire.data.SearchGoodsTotal;
import dn.roc.dnfire.data.UserDiyData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// 搜索

public class SearchGoodsActivity extends AppCompatActivity {

    private EditText searchVal;
    private TextView searchBtn;
    public Retrofit retrofit;
    /**
     * Call interface created from retrofit in onCreate. getData and onResume send every request
     * through it.
     */
    public HttpMethod request;
    private RecyclerView.LayoutManager search_list_manager;
    private RecyclerView.Adapter search_list_adapter;
    /**
     * Tag containers: searchrecordwrap is rebuilt on each onResume from the server's search
     * records, while the other two are filled once in onCreate from the fixed lists below.
     */
    private QMUIFloatLayout searchrecordwrap,hotcategorywrap,recommendbrandwrap;
    private List<GoodsCateItem> goodsList;
    private TextView searchrecordtitle,thispageWrap,totalpageWrap,lastpageBtn,afterpageBtn;
    private LinearLayout resultWrap,noResult,searchRecommend;
    private RecyclerView goodsWrap;
    /**
     * Paging state is kept as strings and parsed on each button click. thisPage is the page
     * getData asks for and is then replaced by the page the server reports. keywords stays null
     * until the first search, and paging and sharing reuse it.
     */
    private String thisPage,totalPage,keywords=null;
    /**
     * Id and name pairs. The id is sent as the category or brand filter and the name is both shown
     * and passed on as the title.
     */
    private ArrayList<UserDiyData> hotcategory = new ArrayList<UserDiyData>();
    private ArrayList<UserDiyData> recommendbrand = new ArrayList<UserDiyData>();
    private ImageView shareBtn;
    /**
     * -1 means no user. onResume replaces it before any search can be started, and getData sends
     * it with every query.
     */
    private int userid=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchgoods);

        // Gson converts the JSON replies into the data classes that the HttpMethod calls declare.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://www.shop.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        request = retrofit.create(HttpMethod.class);
        QMUIStatusBarHelper.setStatusBarLightMode(SearchGoodsActivity.this);
        ((QMUILinearLayout)findViewById(R.id.search_top_wrap)).setRadiusAndShadow(0, 9,0.6f);
        searchRecommend = findViewById(R.id.search_recommend);
        noResult = findViewById(R.id.search_noresult);
        resultWrap = findViewById(R.id.search_result_wrap);

        // The first string of each entry goes out as cateid and the second is the label shown on
        // the tag.
        hotcategory.add(new UserDiyData("110","空气采样"));
        hotcategory.add(new UserDiyData("159","火焰探测器"));
        hotcategory.add(new UserDiyData("24","感温电缆"));
        hotcategory.add(new UserDiyData("288","消防泵"));
        hotcategory.add(new UserDiyData("57","线型光束"));
        hotcategory.add(new UserDiyData("167","七氟丙烷"));
        hotcategory.add(new UserDiyData("249","消防水炮"));
        hotcategory.add(new UserDiyData("262","高压细水雾"));
        hotcategory.add(new UserDiyData("22","应急照明疏散"));
        hotcategory.add(new UserDiyData("35","报警控制器"));
        hotcategory.add(new UserDiyData("81","可燃气体探测器"));
        hotcategory.add(new UserDiyData("260","智慧消防"));

        recommendbrand.add(new UserDiyData("14","海湾GST"));
        recommendbrand.add(new UserDiyData("128","鼎信"));
        recommendbrand.add(new UserDiyData("30","泰和安"));
        recommendbrand.add(new UserDiyData("17","青鸟"));
        recommendbrand.add(new UserDiyData("77","松江"));
        recommendbrand.add(new UserDiyData("13","诺帝菲尔"));
        recommendbrand.add(new UserDiyData("44","西门子"));
        recommendbrand.add(new UserDiyData("31","利达"));

        searchrecordwrap = findViewById(R.id.search_sr_keywords);
        searchrecordtitle = findViewById(R.id.search_sr_title);

        hotcategorywrap = findViewById(R.id.search_hot_cate);
        hotcategorywrap.setPadding(20,0,20,0);

        recommendbrandwrap = findViewById(R.id.search_recommend_brand);
        recommendbrandwrap.setPadding(20,0,20,0);

        // Each entry becomes a padded LinearLayout holding one TextView tag. The loop variable is
        // final so the click listener can capture it.
        for (final UserDiyData userhotcate:hotcategory){
            LinearLayout hotItem = new LinearLayout(SearchGoodsActivity.this);
            hotItem.setPadding(20,15,20,15);
            TextView hotstk = new TextView(SearchGoodsActivity.this);
            hotstk.setText(userhotcate.getName());
            hotstk.setTextSize(16);
            hotstk.setPadding(20,15,20,15);
            hotstk.setBackgroundResource(R.color.border);
            hotstk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent t_activity = new Intent(SearchGoodsActivity.this, GoodsCateActivity.class);
                    t_activity.putExtra("catename", userhotcate.getName());
                    t_activity.putExtra("cateid", userhotcate.getId());
                    // The brand filter goes as "0" while the category id is set; the brand tags
                    // below do the reverse.
                    t_activity.putExtra("brandid", "0");
                    startActivityForResult(t_activity,200);
                }
            });
            hotItem.addView(hotstk);
            hotcategorywrap.addView(hotItem);
        }

        // Same tag build as above, but a tap opens the brand screen with the brand id as the
        // filter.
        for (final UserDiyData userhotcate:recommendbrand){
            LinearLayout hotItem = new LinearLayout(SearchGoodsActivity.this);
            hotItem.setPadding(20,15,20,15);
            TextView hotstk = new TextView(SearchGoodsActivity.this);
            hotstk.setText(userhotcate.getName());
            hotstk.setTextSize(16);
            hotstk.setPadding(20,15,20,15);
            hotstk.setBackgroundResource(R.color.border);
            hotstk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent t_activity = new Intent(SearchGoodsActivity.this, GoodsBrandActivity.class);
                    t_activity.putExtra("brandname", userhotcate.getName());
                    t_activity.putExtra("brandid", userhotcate.getId());
                    t_activity.putExtra("cateid", "0");
                    startActivityForResult(t_activity,200);
                }
            });
            hotItem.addView(hotstk);
            recommendbrandwrap.addView(hotItem);
        }

        shareBtn = findViewById(R.id.goods_searchShare);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the current search: the keywords fill the title and description strings,
                // and the search thumbnail view, a search link and a logo URL are passed along.
                UserFunction.showSimpleBottomSheetGrid(SearchGoodsActivity.this,SearchGoodsActivity.this, (ImageView) findViewById(R.id.goods_searchThumb),keywords,keywords+"-示例商城","搜索：“"+keywords+"” - 示例商城","https://www.shop.example/mobile/search.php?keywords=","http://www.shop.example/html/images/logo.jpg");
            }
        });

        searchVal = findViewById(R.id.goods_searchvalue);
        searchVal.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Takes either the keyboard's search action or an Enter key event. The event can
                // be null for editor actions, hence the check. Returning true consumes the action;
                // any other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Both the keyboard action and the button start a new search at page 1.
                    keywords = searchVal.getText().toString();
                    thisPage = "1";
                    getData();
                    // Focus is cleared before the keyboard is hidden, so the field stops showing
                    // as active once results arrive.
                    searchVal.clearFocus();
                    hideKeyBoard();
                    return true;
                }
                return false;
            }
        });
        searchBtn = findViewById(R.id.goods_searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the keyboard search action.
                keywords = searchVal.getText().toString();
                thisPage = "1";
                getData();
                searchVal.clearFocus();
                hideKeyBoard();
            }
        });

        // Both start at "1" so the paging buttons can parse them before any search has run.
        thisPage = "1";totalPage="1";
        thispageWrap = findViewById(R.id.search_this_page);
        totalpageWrap = findViewById(R.id.search_total_page);
        lastpageBtn = findViewById(R.id.search_last_page);
        afterpageBtn = findViewById(R.id.search_after_page);

        goodsWrap = findViewById(R.id.search_result);
        goodsWrap.setHasFixedSize(true);
        search_list_manager = new LinearLayoutManager(this);
        goodsWrap.setLayoutManager(search_list_manager);

        lastpageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: thisPage "3" becomes "2". At "1" the page stays "1", a toast says this
                // is the first page, and page 1 is still reloaded.
                if(Integer.parseInt(thisPage)>1){
                    thisPage = String.valueOf(Integer.parseInt(thisPage) - 1);
                }else{
                    thisPage = "1";
                    Toast.makeText(SearchGoodsActivity.this, "已经是第一页", Toast.LENGTH_LONG).show();
                }
                getData();
            }
        });
        afterpageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: thisPage "2" with totalPage "5" becomes "3". At "5" of "5" it stays on
                // the last page, shows a toast and reloads that page.
                if(Integer.parseInt(thisPage)<Integer.parseInt(totalPage)){
                    thisPage = String.valueOf(Integer.parseInt(thisPage) + 1);
                }else{
                    thisPage = totalPage;
                    Toast.makeText(SearchGoodsActivity.this, "已经是最后一页", Toast.LENGTH_LONG).show();
                }
                getData();
            }
        });
    }

    public void hideKeyBoard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard attached to the search field's window; flag 0 means no extra
        // hide conditions.
        imm.hideSoftInputFromWindow(searchVal.getWindowToken(), 0);
    }

    private void getData(){
        // Sends the action name, keywords, requested page and user id. Retrofit delivers the
        // callback on the main thread, so views can be updated directly.
        request.getSearchResult("getSearchResFromApp",keywords,thisPage,userid).enqueue(new Callback<SearchGoodsTotal>() {
            @Override
            public void onResponse(Call<SearchGoodsTotal> call, Response<SearchGoodsTotal> response) {
                try{
                    // Each reply builds a new list and adapter instead of appending, so only one
                    // page of results shows at a time.
                    goodsList = new ArrayList<>();
                    goodsList.addAll(response.body().getProduct());
                    search_list_adapter = new GoodsCateItemAdapter(goodsList,SearchGoodsActivity.this);
                    goodsWrap.setAdapter(search_list_adapter);
                    ((GoodsCateItemAdapter) search_list_adapter).setOnItemClickListener(new GoodsCateItemAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(String cid) {
                            // A tapped row passes its product id to the goods detail screen.
                            UserFunction.toGoodsDetail(SearchGoodsActivity.this, GoodsDetailActivity.class,cid);
                        }
                    });
                    // The server's page numbers replace the local ones, so the next paging click
                    // starts from the page actually returned.
                    thisPage = response.body().getThispage();
                    totalPage = response.body().getTotalpage();
                    thispageWrap.setText(thisPage);
                    totalpageWrap.setText(totalPage);
                    // The recommendation panel is hidden once any reply is parsed, even one with
                    // no products.
                    searchRecommend.setVisibility(View.GONE);
                    // An empty product list shows the no-result panel and hides sharing; otherwise
                    // the list and the share button are shown.
                    if(goodsList.size()>0){
                        resultWrap.setVisibility(View.VISIBLE);
                        noResult.setVisibility(View.GONE);
                        shareBtn.setVisibility(View.VISIBLE);
                    }else{
                        noResult.setVisibility(View.VISIBLE);
                        resultWrap.setVisibility(View.GONE);
                        shareBtn.setVisibility(View.GONE);
                    }
                }catch (Exception e){

                }


            }

            @Override
            public void onFailure(Call<SearchGoodsTotal> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on every resume, so a change of user since the last visit shows in both the
        // search records and later queries.
        userid = UserFunction.getUseridSimple(SearchGoodsActivity.this);
        if(userid>0){
            // Search records are fetched only when the stored user id is positive.
            request.getSearchRecord("appgetsearchrecord",userid).enqueue(new Callback<List<String>>() {
                @Override
                public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                    try{
                        // Old tags are cleared first; without this, each resume would add the
                        // records again.
                        searchrecordwrap.removeAllViews();

                        // A null or empty body hides both the record title and the tag area.
                        if(response.body() != null && response.body().size()>0){

                            for (final String item : response.body()){
                                LinearLayout hotItem = new LinearLayout(SearchGoodsActivity.this);
                                hotItem.setPadding(20,15,20,15);
                                TextView hotstk = new TextView(SearchGoodsActivity.this);
                                hotstk.setText(item);
                                hotstk.setTextSize(16);
                                hotstk.setPadding(20,15,20,15);
                                hotstk.setBackgroundResource(R.color.border);
                                hotstk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Tapping a record fills the box and searches immediately,
                                        // from page 1.
                                        searchVal.setText(item);
                                        // Filling the box and setting keywords together keeps the
                                        // shown text and the query in step; the search restarts at
                                        // page 1.
                                        keywords = item;
                                        thisPage = "1";
                                        getData();
                                    }
                                });
                                hotItem.addView(hotstk);
                                searchrecordwrap.addView(hotItem);
                            }

                            searchrecordtitle.setVisibility(View.VISIBLE);
                            searchrecordwrap.setVisibility(View.VISIBLE);

                        }else{
                            searchrecordtitle.setVisibility(View.GONE);
                            searchrecordwrap.setVisibility(View.GONE);
                        }

                    }catch (Exception e){

                    }
                }

                @Override
                public void onFailure(Call<List<String>> call, Throwable t) {

                }
            });
        }else{
            // With no user, the search-record section stays hidden.
            searchrecordtitle.setVisibility(View.GONE);
            searchrecordwrap.setVisibility(View.GONE);
        }

    }
}
