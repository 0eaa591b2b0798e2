/*
 * Shows one product's detail page. The product id comes from the launching intent and the user id
 * from the "userInfo" preferences, and both go into a single Retrofit request whose reply fills
 * the banner, brand block, title, prices, contact buttons, document links, a web view with the
 * long description, and related goods and articles. That reply arrives later on the main thread,
 * so the field product stays null until then, and the click handlers that read it return early.
 * onResume runs after onCreate and on every return to the page; it refreshes the comment list and,
 * for a signed-in user, the favorite label and cart badge. The favorite, add-to-cart and comment
 * buttons re-check login on each press and share userid and cartNum with onResume.
 */
package dn.roc.dnfire.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.CommentAdapter;
import dn.roc.dnfire.adapter.GoodsAboutListAdapetr;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.Comment;
import dn.roc.dnfire.data.GoodsBannerItem;
import dn.roc.dnfire.data.GoodsDetail;
import dn.roc.dnfire.data.GoodsTotal;
import dn.roc.dnfire.data.IndexGoodsItem;
import dn.roc.dnfire.data.ManufactorData;
import dn.roc.dnfire.data.NewsItem;
import dn.roc.dnfire.fragment.MultivariateBannerFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps all screen state in fields. The Retrofit callbacks, click listeners and web view bridge
 * all run after onCreate has returned, and they need the same views, ids and lists.
 */
public class GoodsDetailActivity extends AppCompatActivity {
    /**
     * Built once per activity instance with a Gson converter. Every request below goes through the
     * proxy made from it, and each call passes a fixed string as its first argument.
     */
    public Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.store.example/").addConverterFactory(GsonConverterFactory.create()).build();
    /**
     * The one proxy used by all requests in this activity, including the fire-and-forget reports
     * in manufactorCall and callAndSend.
     */
    public HttpMethod request = retrofit.create(HttpMethod.class);
    private RecyclerView goodsAboutWrap;
    /**
     * Image addresses for the plain carousel. It is filled only in the branch without a video, and
     * the carousel adapter keeps reading this same list.
     */
    private List<String> bannerItems = new ArrayList<>();
    private RecyclerView.Adapter goodsdetailAdapter;
    private  RecyclerView.LayoutManager goodsdetailManager;
    /**
     * Related products handed to GoodsAboutListAdapetr. It stays empty, and its section is hidden,
     * when the reply has none.
     */
    private List<IndexGoodsItem> goodsAbout = new ArrayList<>();
    /**
     * Read from the intent extra "id" and sent unchanged with every request, the description page
     * address and the share sheet. It is null if the extra is missing.
     */
    private String goodsid;
    private WebView detail;
    /**
     * Screen width in pixels. Both banner variants use it for their width and their height, so the
     * banner is always square.
     */
    private int dWidth;
    private TextView isco,cartText;
    /**
     * -1 stands for a guest and is also the default when the preferences hold no "userid". The
     * favorite, cart and comment buttons overwrite it with checkLogin's result. onResume asks for
     * favorite and cart state only while it is above 0.
     */
    private int userid = -1;
    /**
     * Badge count. onResume sets it from the server reply, and a successful add-to-cart adds one
     * locally. The next onResume replaces that local count again.
     */
    private int cartNum = 0;
    /**
     * Null until the detail reply is handled, which is why the share, brand and write-comment
     * listeners check it first.
     */
    private GoodsDetail product;
    private List<NewsItem> newsAboutList;
    private ImageView iThumb;
    private LinearLayout newsAboutWrap,newsWrap,zs,zl,zswrap,zlwrap;
    private Banner bannerWrap;
    private LinearLayout pointerWrap;
    private FragmentStateAdapter fragmentStateAdapter;
    /**
     * Items for the ViewPager2 banner. MultivariateBannerAdapter reads this list directly for its
     * page count and for each page, and the indicator loop sizes itself from it.
     */
    private List<GoodsBannerItem> banner2Items = new ArrayList<>();
    private ViewPager2 banner2Wrap;
    private ManufactorData manufactorData;
    /**
     * Copied from the manufacturer record only when that record's id is positive. The contact
     * buttons report this id through manufactorCall.
     */
    private int manufactorId;
    private RecyclerView commentWrap;
    private List<Comment> commentlist;
    private RecyclerView.Adapter commentAdapter;
    private RecyclerView.LayoutManager commentManager;
    /**
     * characterList and mobileList are passed together to the bottom sheet when there is more than
     * one number. With a single number, only mobileList.get(0) is used.
     */
    private List<String> characterList,mobileList;
    /**
     * Document ids cut from the product's document links, one per link type. They are fields, not
     * locals, because the click listeners built in the reply handler read them later, when tapped.
     */
    private String libid1,libid2,libid3,libid4,libid5,libid6,libid7,libid8,libid9,libid10,libid11,libid12,libid13;

    /**
     * Sets up views and static listeners, starts the detail request and wires the buttons. The
     * request is only enqueued here; its callback runs after this method returns, so everything it
     * fills is still empty on the first frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);
        // Light status-bar mode, so the status bar draws dark icons over a light top bar.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        QMUILinearLayout topWrap = findViewById(R.id.goodsdetail_top_wrap);
        // Square corners, shadow elevation 9 and shadow alpha 0.6 on the top bar; the bottom bar
        // below gets the same values.
        topWrap.setRadiusAndShadow(0, 9, .6f);
        QMUILinearLayout bottomWrap = findViewById(R.id.goodsdetail_bottom_wrap);
        bottomWrap.setRadiusAndShadow(0, 9, .6f);

        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Measures the default display. Its widthPixels becomes dWidth, for example 1080 on a
        // 1080-pixel-wide screen, and later gives both sides of the banner.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        this.dWidth = outMetrics.widthPixels;


        // The web view that the reply handler later configures and points at the description page;
        // onDestroy clears its cache.
        this.detail = findViewById(R.id.goodsdetail_detail);

        ImageView back = findViewById(R.id.goodsdetail_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.goodsAboutWrap = findViewById(R.id.goodsdetail_about);
        // Item changes do not change the list's own size, so RecyclerView can skip re-measuring
        // the list when items change.
        goodsAboutWrap.setHasFixedSize(true);
        // Related products scroll sideways, and the false argument keeps normal left-to-right
        // order.
        goodsdetailManager = new LinearLayoutManager(GoodsDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        this.goodsAboutWrap.setLayoutManager(goodsdetailManager);

        this.commentWrap = findViewById(R.id.goodsdetail_comment);
        commentWrap.setHasFixedSize(true);
        // Nested scrolling is off, so the comment list does not coordinate its scrolling with a
        // scrolling parent.
        commentWrap.setNestedScrollingEnabled(false);
        this.commentManager = new LinearLayoutManager(this);
        commentWrap.setLayoutManager(commentManager);

        Intent intent = getIntent();
        // Null when the extra is absent; nothing in this activity checks it before use.
        goodsid = intent.getStringExtra("id");

        newsAboutWrap = findViewById(R.id.goodsdetail_news_about_wrap);
        newsWrap = findViewById(R.id.goodsdetail_news_wrap);

        SharedPreferences userSp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // The id is stored as a string, and the default "-1" parses to -1 for a guest. A stored
        // value that is not a number throws here, before any view below is wired.
        userid = Integer.parseInt(userSp.getString("userid", "-1"));

        zs = findViewById(R.id.goodsdetail_zs);
        zl = findViewById(R.id.goodsdetail_zl);
        zswrap = findViewById(R.id.goodsdetail_zswrap);
        zlwrap = findViewById(R.id.goodsdetail_zlwrap);

        // Sends goodsid and the current userid, which is -1 for a guest, with the fixed action
        // string.
        Call<GoodsTotal> cGoods = request.getGoodsDetail("getGoodsForApp", goodsid, userid);
        // Retrofit on Android delivers onResponse on the main thread, so the handler touches views
        // directly.
        cGoods.enqueue(new Callback<GoodsTotal>() {
            @Override
            public void onResponse(Call<GoodsTotal> call, Response<GoodsTotal> response) {
                // One try block wraps the whole handler. The first exception, such as a null body,
                // a null field or a non-numeric document id, ends setup at that point and shows
                // the toast at the end. Whatever was already filled in stays on screen.
                try {
                    // body() is null for a non-2xx reply. That throws on the next line and lands
                    // in the catch.
                    GoodsTotal goodsTotal = response.body();
                    product = goodsTotal.getProduct();
                    // A banner_video value longer than 10 characters selects the ViewPager2
                    // banner, which can show video. An empty string, or any value of 10 characters
                    // or fewer, selects the image carousel instead.
                    if (product.getBanner_video().length() > 10) {
                        banner2Wrap = findViewById(R.id.goodsdetail_banner_2);
                        ViewGroup.LayoutParams params = banner2Wrap.getLayoutParams();
                        // Width and height are both dWidth, for example 1080 by 1080 pixels.
                        params.width = dWidth;
                        params.height = dWidth;
                        banner2Wrap.setLayoutParams(params);
                        banner2Wrap.setVisibility(View.VISIBLE);
                        // The pages must be in the list before the adapter is attached, because
                        // getItemCount reads the list's size.
                        banner2Items.addAll(goodsTotal.getBanners());
                        // The adapter is an inner class, so it reads banner2Items from this
                        // activity rather than from a copy.
                        fragmentStateAdapter = new MultivariateBannerAdapter(GoodsDetailActivity.this);
                        banner2Wrap.setAdapter(fragmentStateAdapter);

                        pointerWrap = findViewById(R.id.goodsdetail_pointer);
                        // Each indicator bar is 50 by 5 pixels with 20 pixels on its left and
                        // right. One params object is shared by all bars.
                        LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(50, 5);
                        pParams.setMargins(20, 0, 20, 0);
                        // Adds one blank TextView per banner item, in order, so the bar added for
                        // item i is the one recolored for page i.
                        for (int i = 0; i < banner2Items.size(); i++) {
                            TextView pItem = new TextView(GoodsDetailActivity.this);
                            pItem.setLayoutParams(pParams);
                            pointerWrap.addView(pItem);
                        }

                        // Recolors every bar on each page change. With three items and position 1,
                        // bars 0 and 2 turn light gray and bar 1 takes the theme color.
                        banner2Wrap.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                            @Override
                            public void onPageSelected(int position) {
                                for (int i = 0; i < banner2Items.size(); i++) {
                                    if (i == position) {
                                        // getChildAt(i) assumes child i of pointerWrap is the bar
                                        // added for item i in the loop above.
                                        pointerWrap.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.colorTheme));
                                    } else {
                                        pointerWrap.getChildAt(i).setBackgroundColor(0xFFEAEAEA);
                                    }
                                }
                                // The base callback is still called after the bars are recolored.
                                super.onPageSelected(position);
                            }
                        });
                    } else {
                        // Carousel branch: the same square sizing as the pager, then the picture
                        // list.
                        bannerWrap = findViewById(R.id.goodsdetail_banner);
                        ViewGroup.LayoutParams params = bannerWrap.getLayoutParams();
                        params.width = dWidth;
                        params.height = dWidth;
                        bannerWrap.setLayoutParams(params);
                        bannerWrap.setVisibility(View.VISIBLE);
                        // getPics() may be null. addAll then throws, the empty catch swallows the
                        // exception, and the carousel starts with no images while the rest of
                        // setup continues.
                        try {
                            bannerItems.addAll(goodsTotal.getPics());
                        } catch (Exception e) {
                        }
                        // Called only after bannerItems is filled, because the adapter is built
                        // over that list.
                        useBanner(bannerWrap);
                    }
                    // The logo file name is appended to the store's brand-logo path and requested
                    // at a fixed 300 by 150 size.
                    Glide.with(GoodsDetailActivity.this).load("https://www.store.example/data/brandlogo/" +goodsTotal.getBrandlogo()).
                            override(300, 150).
                            into((ImageView) findViewById(R.id.goodsdetail_brandlogo));
                    TextView brandCount = findViewById(R.id.goodsdetail_count);
                    // For example, a count of 12 shows "产品12件".
                    brandCount.setText("产品" + goodsTotal.getCount() + "件");
                    TextView brandName = findViewById(R.id.goodsdetail_brandname);
                    // The brand name goes into both the name view and the intro view below.
                    brandName.setText(product.getGoods_brand());
                    TextView brandIntro = findViewById(R.id.goodsdetail_brand);
                    brandIntro.setText(product.getGoods_brand());

                    // The title is the brand followed by the name, with the brand part painted
                    // fully transparent (alpha 0) so it takes space but is not seen. A brand of 3
                    // or more characters is joined directly: "ABC" plus "X" gives "ABCX" with
                    // characters 0 to 3 hidden. A shorter brand gets two spaces: "AB" gives "AB
                    // X" with only 0 to 2 hidden.
                    if (product.getGoods_brand().length() > 2) {
                        SpannableString ss = new SpannableString(product.getGoods_brand() + product.getGoods_name());
                        // SPAN_INCLUSIVE_EXCLUSIVE means text later inserted at the start joins
                        // the hidden span, while text inserted at its end does not.
                        ss.setSpan(new ForegroundColorSpan(0x00000000), 0, product.getGoods_brand().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        TextView title = findViewById(R.id.goodsdetail_title);
                        title.setText(ss);
                    } else {
                        SpannableString ss = new SpannableString(product.getGoods_brand()+"  "+product.getGoods_name());
                        ss.setSpan(new ForegroundColorSpan(0x00000000), 0, product.getGoods_brand().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        TextView title = findViewById(R.id.goodsdetail_title);
                        title.setText(ss);
                    }

                    // An empty note hides the note view. A null note throws and ends setup through
                    // the catch.
                    if (product.getSeller_note().equals("")) {
                        findViewById(R.id.goodsdetail_note).setVisibility(View.GONE);
                    } else {
                        ((TextView) findViewById(R.id.goodsdetail_note)).setText(product.getSeller_note());
                    }

                    TextView mp = findViewById(R.id.goodsdetail_mp);
                    // setFlags replaces the paint's flags rather than adding to them.
                    // Anti-aliasing is therefore listed next to strike-through, or it would be
                    // cleared.
                    mp.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中横线
                    mp.setText(product.getMarket_price());
                    TextView sp = findViewById(R.id.goodsdetail_sp);
                    sp.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中横线
                    // The second price is struck through in the same way.
                    sp.setText(product.getSc());

                    // A positive manufacturer id switches both contact buttons to reach the
                    // manufacturer. Otherwise, they dial the seller number from the same record.
                    manufactorData = goodsTotal.getManufactor();
                    if (manufactorData.getId() > 0) {
                        manufactorId = manufactorData.getId();
                        characterList = manufactorData.getCharacter();
                        mobileList = manufactorData.getMobile();
                        TextView btnCall = findViewById(R.id.goodsdetail_call);
                        TextView btnXunjia = findViewById(R.id.goodsdetail_xunjia);
                        btnCall.setText("去联系厂家");
                        btnXunjia.setText("联系厂家");
                        // Loads the rounded background drawable straight from resources. The
                        // inquiry wrapper below gets a matching one.
                        btnCall.setBackground(getResources().getDrawable(R.drawable.border_radius_0297f8_30));

                        LinearLayout xunjiaWrap = findViewById(R.id.goodsdetail_xunjia_wrap);
                        xunjiaWrap.setBackground(getResources().getDrawable(R.drawable.border_radius_0297f8_3));
                        // With more than one number, both buttons open a bottom sheet to choose
                        // from characterList and mobileList. Otherwise, they dial
                        // mobileList.get(0) directly.
                        if (mobileList.size() > 1) {

                            btnCall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the chooser and then reports the press with
                                    // manufactorCall right away. The report is sent whether or not
                                    // a number is later picked.
                                    UserFunction.showSimpleBottomSheetList(GoodsDetailActivity.this, GoodsDetailActivity.this, true, true, false, null, characterList, false, false, "manufactor",mobileList);
                                    manufactorCall(manufactorId);
                                }
                            });
                            // The inquiry button repeats the call button's action exactly, for the
                            // same lists.
                            btnXunjia.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UserFunction.showSimpleBottomSheetList(GoodsDetailActivity.this, GoodsDetailActivity.this, true, true, false, null, characterList, false, false, "manufactor",mobileList);
                                    manufactorCall(manufactorId);
                                }
                            });
                        } else {
                            btnCall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Dials the single number and then reports the press with the
                                    // manufacturer id.
                                    UserFunction.callPhone(mobileList.get(0), GoodsDetailActivity.this);
                                    manufactorCall(manufactorId);
                                }
                            });
                            // Same action as the call button above.
                            btnXunjia.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UserFunction.callPhone(mobileList.get(0), GoodsDetailActivity.this);
                                    manufactorCall(manufactorId);
                                }
                            });
                        }
                    }else{
                    // No manufacturer: both buttons dial getSaler() and then call callAndSend with
                    // goodsid and that number.
                    TextView btnCall = findViewById(R.id.goodsdetail_call);
                    btnCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // manufactorData is read when the button is tapped, so the record from
                            // the reply handler is used.
                            UserFunction.callPhone(manufactorData.getSaler(),GoodsDetailActivity.this);
                            callAndSend(goodsid, manufactorData.getSaler());
                        }
                    });
                    TextView xunjia = findViewById(R.id.goodsdetail_xunjia);
                    xunjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserFunction.callPhone(manufactorData.getSaler(),GoodsDetailActivity.this);
                            callAndSend(goodsid, manufactorData.getSaler());
                        }
                    });
                    }
                    // Each document block turns a link into a numeric id. Both scheme variants of
                    // the library prefix and the ".html" suffix are removed, so a link ending in
                    // "2345.html" leaves "2345". Only ids above 1070 get an entry: 2345 shows,
                    // 1000 does not. An empty link skips the block. Text that does not parse as an
                    // int throws into the outer catch and ends the rest of setup.
                    if ((product.getUrl_rz_3c()).length() > 0) {
                        libid1 = (product.getUrl_rz_3c()).replace("http://new.library.example/wenku/", "");
                        libid1 = libid1.replace("https://new.library.example/wenku/", "");
                        libid1 = libid1.replace(".html", "");
                        if (Integer.parseInt(libid1) > 1070) {
                            // The icon, loaded at 70 by 70 pixels, goes into the icon row zs
                            // inside its own padded wrapper.
                            LinearLayout tmp = new LinearLayout(GoodsDetailActivity.this);
                            tmp.setPadding(10, 0, 0, 0);
                            ImageView zsImg = new ImageView(GoodsDetailActivity.this);
                            Glide.with(GoodsDetailActivity.this).load("https://www.store.example/images/button/scrz.gif").override(70, 70).into(zsImg);
                            // Opens LibraryActivity with the id under "libid" and request code
                            // 200. libid1 is read at tap time.
                            zsImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid1);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmp.addView(zsImg);
                            zs.addView(tmp);
                            // The icon row and text row stay hidden until some block adds to them,
                            // so a product with no qualifying id shows neither row.
                            zswrap.setVisibility(View.VISIBLE);

                            // A matching text link goes into the text row zl and opens the same
                            // document as the icon.
                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("3C认证");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid1);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // Second document type. It uses the same parsing and threshold, writes libid2,
                    // and adds the jybg icon and the "检验报告" link after any entries already added.
                    if ((product.getUrl_rz_jy()).length() > 0) {
                        libid2 = (product.getUrl_rz_jy()).replace("http://new.library.example/wenku/", "");
                        libid2 = libid2.replace("https://new.library.example/wenku/","");
                        libid2 = libid2.replace(".html", "");

                        if (Integer.parseInt(libid2) > 1070) {
                            LinearLayout tmp = new LinearLayout(GoodsDetailActivity.this);
                            tmp.setPadding(10, 0, 0, 0);
                            ImageView zsImg = new ImageView(GoodsDetailActivity.this);
                            Glide.with(GoodsDetailActivity.this).load("https://www.store.example/images/button/jybg.gif").override(70, 70).into(zsImg);
                            zsImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid2);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmp.addView(zsImg);
                            zs.addView(tmp);
                            zswrap.setVisibility(View.VISIBLE);

                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("检验报告");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid2);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // Third type, libid3, with the fmrz icon and the "美国FM认证" text. The blocks run
                    // in a fixed order, so their entries appear in that same order in both rows.
                    if ((product.getUrl_rz_fm()).length() > 0) {
                        libid3 = (product.getUrl_rz_fm()).replace("http://new.library.example/wenku/", "");
                        libid3 = libid3.replace("https://new.library.example/wenku/","");
                        libid3 = libid3.replace(".html", "");

                        if (Integer.parseInt(libid3) > 1070) {
                            LinearLayout tmp = new LinearLayout(GoodsDetailActivity.this);
                            tmp.setPadding(10, 0, 0, 0);
                            ImageView zsImg = new ImageView(GoodsDetailActivity.this);
                            Glide.with(GoodsDetailActivity.this).load("https://www.store.example/images/button/fmrz.gif").override(70, 70).into(zsImg);
                            zsImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid3);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmp.addView(zsImg);
                            zs.addView(tmp);
                            zswrap.setVisibility(View.VISIBLE);

                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("美国FM认证");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid3);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // Fourth type, libid4, from the ul link. parseInt only accepts values inside
                    // the int range, so a longer digit string throws into the outer catch like any
                    // non-numeric id.
                    if ((product.getUrl_rz_ul()).length() > 0) {
                        libid4 = (product.getUrl_rz_ul()).replace("http://new.library.example/wenku/", "");
                        libid4 = libid4.replace("https://new.library.example/wenku/","");
                        libid4 = libid4.replace(".html", "");

                        if (Integer.parseInt(libid4) > 1070) {
                            LinearLayout tmp = new LinearLayout(GoodsDetailActivity.this);
                            tmp.setPadding(10, 0, 0, 0);
                            ImageView zsImg = new ImageView(GoodsDetailActivity.this);
                            Glide.with(GoodsDetailActivity.this).load("https://www.store.example/images/button/ul.gif").override(70, 70).into(zsImg);
                            zsImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid4);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmp.addView(zsImg);
                            zs.addView(tmp);
                            zswrap.setVisibility(View.VISIBLE);

                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("美国UL认证");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid4);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // Fifth type, libid5, with the lpcb icon. If any earlier block's parse throws,
                    // this block and every later one are skipped.
                    if ((product.getUrl_rz_lpcb()).length() > 0) {
                        libid5 = (product.getUrl_rz_lpcb()).replace("http://new.library.example/wenku/", "");
                        libid5 = libid5.replace("https://new.library.example/wenku/","");
                        libid5 = libid5.replace(".html", "");

                        if (Integer.parseInt(libid5) > 1070) {
                            LinearLayout tmp = new LinearLayout(GoodsDetailActivity.this);
                            tmp.setPadding(10, 0, 0, 0);
                            ImageView zsImg = new ImageView(GoodsDetailActivity.this);
                            Glide.with(GoodsDetailActivity.this).load("https://www.store.example/images/button/lpcb.gif").override(70, 70).into(zsImg);
                            zsImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid5);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmp.addView(zsImg);
                            zs.addView(tmp);
                            zswrap.setVisibility(View.VISIBLE);

                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("英国lpcb认证");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid5);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // Sixth type, libid6, with the vds icon and the "德国VDS认证" text.
                    if ((product.getUrl_rz_vds()).length() > 0) {
                        libid6 = (product.getUrl_rz_vds()).replace("http://new.library.example/wenku/", "");
                        libid6 = libid6.replace("https://new.library.example/wenku/","");
                        libid6 = libid6.replace(".html", "");

                        if (Integer.parseInt(libid6) > 1070) {
                            LinearLayout tmp = new LinearLayout(GoodsDetailActivity.this);
                            tmp.setPadding(10, 0, 0, 0);
                            ImageView zsImg = new ImageView(GoodsDetailActivity.this);
                            Glide.with(GoodsDetailActivity.this).load("https://www.store.example/images/button/vds.gif").override(70, 70).into(zsImg);
                            zsImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid6);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmp.addView(zsImg);
                            zs.addView(tmp);
                            zswrap.setVisibility(View.VISIBLE);

                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("德国VDS认证");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid6);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // Seventh type, libid7, with the ce icon. Each block declares its own tmp and
                    // tmpZl inside its if, so every entry uses new view instances.
                    if ((product.getUrl_rz_ce()).length() > 0) {
                        libid7 = (product.getUrl_rz_ce()).replace("http://new.library.example/wenku/", "");
                        libid7 = libid7.replace("https://new.library.example/wenku/","");
                        libid7 = libid7.replace(".html", "");

                        if (Integer.parseInt(libid7) > 1070) {
                            LinearLayout tmp = new LinearLayout(GoodsDetailActivity.this);
                            tmp.setPadding(10, 0, 0, 0);
                            ImageView zsImg = new ImageView(GoodsDetailActivity.this);
                            Glide.with(GoodsDetailActivity.this).load("https://www.store.example/images/button/ce.gif").override(70, 70).into(zsImg);
                            zsImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid7);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmp.addView(zsImg);
                            zs.addView(tmp);
                            zswrap.setVisibility(View.VISIBLE);

                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("欧盟CE认证");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid7);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // Eighth type, libid8, read from getUrl_rz_fb, with the fbhgz icon and the
                    // "防爆认证" text.
                    if ((product.getUrl_rz_fb()).length() > 0) {
                        libid8 = (product.getUrl_rz_fb()).replace("http://new.library.example/wenku/", "");
                        libid8 = libid8.replace("https://new.library.example/wenku/", "");
                        libid8 = libid8.replace(".html", "");

                        if (Integer.parseInt(libid8) > 1070) {
                            LinearLayout tmp = new LinearLayout(GoodsDetailActivity.this);
                            tmp.setPadding(10, 0, 0, 0);
                            ImageView zsImg = new ImageView(GoodsDetailActivity.this);
                            Glide.with(GoodsDetailActivity.this).load("https://www.store.example/images/button/fbhgz.gif").override(70, 70).into(zsImg);
                            zsImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid8);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmp.addView(zsImg);
                            zs.addView(tmp);
                            zswrap.setVisibility(View.VISIBLE);

                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("防爆认证");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid8);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // Ninth type, libid9, from getUrl_rz_cy. That getter is separate from
                    // getUrl_cy, which feeds libid12 further down.
                    if ((product.getUrl_rz_cy()).length() > 0) {
                        libid9 = (product.getUrl_rz_cy()).replace("http://new.library.example/wenku/", "");
                        libid9 = libid9.replace("https://new.library.example/wenku/", "");
                        libid9 = libid9.replace(".html", "");

                        if (Integer.parseInt(libid9) > 1070) {
                            LinearLayout tmp = new LinearLayout(GoodsDetailActivity.this);
                            tmp.setPadding(10, 0, 0, 0);
                            ImageView zsImg = new ImageView(GoodsDetailActivity.this);
                            Glide.with(GoodsDetailActivity.this).load("https://www.store.example/images/button/cy.gif").override(70, 70).into(zsImg);
                            zsImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid9);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmp.addView(zsImg);
                            zs.addView(tmp);
                            zswrap.setVisibility(View.VISIBLE);

                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("船用认证");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid9);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // Tenth type, libid10, with the xsrkz icon and the "型式认证" text. It is the last
                    // block that adds an icon.
                    if ((product.getUrl_rz_xs()).length() > 0) {
                        libid10 = (product.getUrl_rz_xs()).replace("http://new.library.example/wenku/", "");
                        libid10 = libid10.replace("https://new.library.example/wenku/", "");
                        libid10 = libid10.replace(".html", "");

                        if (Integer.parseInt(libid10) > 1070) {
                            LinearLayout tmp = new LinearLayout(GoodsDetailActivity.this);
                            tmp.setPadding(10, 0, 0, 0);
                            ImageView zsImg = new ImageView(GoodsDetailActivity.this);
                            Glide.with(GoodsDetailActivity.this).load("https://www.store.example/images/button/xsrkz.gif").override(70, 70).into(zsImg);
                            zsImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid10);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmp.addView(zsImg);
                            zs.addView(tmp);
                            zswrap.setVisibility(View.VISIBLE);

                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("型式认证");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid10);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // From here on, blocks add only a text link to zl, with no icon. A product
                    // that has only these documents shows zlwrap while zswrap stays hidden.
                    if ((product.getUrl_sms()).length() > 0) {
                        libid11 = (product.getUrl_sms()).replace("http://new.library.example/wenku/", "");
                        libid11 = libid11.replace("https://new.library.example/wenku/", "");
                        libid11 = libid11.replace(".html", "");

                        if (Integer.parseInt(libid11) > 1070) {
                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("使用说明书");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid11);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // libid12 from getUrl_cy, shown as "产品彩页". It uses the same prefix stripping
                    // and the same 1070 threshold.
                    if ((product.getUrl_cy()).length() > 0) {
                        libid12 = (product.getUrl_cy()).replace("http://new.library.example/wenku/", "");
                        libid12 = libid12.replace("https://new.library.example/wenku/", "");
                        libid12 = libid12.replace(".html", "");

                        if (Integer.parseInt(libid12) > 1070) {
                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("产品彩页");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid12);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // Last document block: libid13 from getUrl_sc, shown as "设计手册".
                    if ((product.getUrl_sc()).length() > 0) {
                        libid13 = (product.getUrl_sc()).replace("http://new.library.example/wenku/", "");
                        libid13 = libid13.replace("https://new.library.example/wenku/","");
                        libid13 = libid13.replace(".html", "");
                        if (Integer.parseInt(libid13) > 1070) {
                            LinearLayout tmpZl = new LinearLayout(GoodsDetailActivity.this);
                            tmpZl.setPadding(15, 0, 0, 0);
                            TextView zlText = new TextView(GoodsDetailActivity.this);
                            zlText.setText("设计手册");
                            zlText.setTextSize(12);
                            zlText.setPadding(15, 0, 0, 0);
                            zlText.setTextColor(0xFF5A9FE6);
                            zlText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent libIntent = new Intent(GoodsDetailActivity.this, LibraryActivity.class);
                                    libIntent.putExtra("libid", libid13);
                                    startActivityForResult(libIntent, 200);
                                }
                            });
                            tmpZl.addView(zlText);
                            zl.addView(tmpZl);
                            zlwrap.setVisibility(View.VISIBLE);
                        }
                    }

                    // Kept in the iThumb field because the share sheet also receives this view.
                    iThumb = findViewById(R.id.goodsdetail_thumb);
                    // The relative thumbnail path is prefixed with the store address before Glide
                    // loads it.
                    Glide.with(GoodsDetailActivity.this).load("https://www.store.example/" + product.getGoods_thumb()).
                            into(iThumb);

                    // Mixed-content mode exists only from API 21; older versions keep the WebView
                    // default.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // 设置 Webview 能够混合访问 Http 与 Https
                        detail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    }
                    // 设置 Webview 能够执行 javascript 脚本
                    detail.getSettings().setJavaScriptEnabled(true);
                    // DOM storage lets the page's scripts use localStorage and sessionStorage,
                    // which WebView leaves off by default.
                    detail.getSettings().setDomStorageEnabled(true);

                    // The bridge object is injected into pages loaded after this call, so it must
                    // come before loadUrl. Page scripts reach it as the global "Blink" and can
                    // call blink(itemid, type).
                    detail.addJavascriptInterface(new ToOther(), "Blink");
                    // Loads the description page for goodsid from the store's mobile goods
                    // endpoint.
                    detail.loadUrl("https://www.store.example/mobile/goods.php?action=getGoodsAndroid&id=" + goodsid);

                    // Related goods: null or empty hides the whole section. Otherwise the items
                    // are appended to goodsAbout and shown by a new adapter.
                    if (goodsTotal.getAbout() != null && goodsTotal.getAbout().size() > 0) {
                        goodsAbout.addAll(goodsTotal.getAbout());
                        goodsdetailAdapter = new GoodsAboutListAdapetr(goodsAbout, GoodsDetailActivity.this);
                        goodsAboutWrap.setAdapter(goodsdetailAdapter);
                        ((GoodsAboutListAdapetr) goodsdetailAdapter).setOnItemClickListener(new GoodsAboutListAdapetr.OnItemClickListener() {
                            @Override
                            public void onClick(int id) {
                                // Opens another detail page for the tapped id and closes this one,
                                // so moving through related goods does not stack pages.
                                UserFunction.toGoodsDetail(GoodsDetailActivity.this, GoodsDetailActivity.class, String.valueOf(id));
                                finish();
                            }
                        });
                    } else {
                        findViewById(R.id.goodsdetail_about_wrap).setVisibility(View.GONE);
                    }

                    // Related articles: one row per title is added to newsWrap. A null or empty
                    // list hides the section.
                    newsAboutList = goodsTotal.getArticle();
                    if (newsAboutList != null && newsAboutList.size() > 0) {
                        // The loop variable is a fresh effectively-final value on each pass, so
                        // each row's listener keeps its own item.
                        for (NewsItem item : newsAboutList) {
                            TextView tmp = new TextView(GoodsDetailActivity.this);
                            tmp.setText(item.getTitle());
                            tmp.setTextSize(12);
                            tmp.setTextColor(0xFF574C45);
                            tmp.setPadding(30, 30, 30, 30);
                            tmp.setSingleLine(true);
                            // Long titles are cut to one line with an ellipsis at the end.
                            tmp.setEllipsize(TextUtils.TruncateAt.END);
                            tmp.setBackgroundResource(R.drawable.goodsdetail_about_article_border_top);
                            tmp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UserFunction.toNewsDetail(GoodsDetailActivity.this, NewsDetailActivity.class, item.getId());
                                    // As with related goods, the article opens and this page
                                    // closes.
                                    finish();
                                }
                            });
                            newsWrap.addView(tmp);
                        }
                    } else {
                        newsAboutWrap.setVisibility(View.GONE);
                    }
                    // A stop value of exactly "1" shows the stop image; any other value leaves the
                    // image as laid out.
                    if(goodsTotal.getStop().equals("1")){
                        ImageView stopImg = findViewById(R.id.goodsdetail_stop);
                        stopImg.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    // Shown for any exception thrown anywhere in the handler above.
                    Toast.makeText(GoodsDetailActivity.this, "请休息一下", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GoodsTotal> call, Throwable t) {

            }
        });

        // Looked up after the request is enqueued. This is in time, because no Retrofit callback
        // can run on the main thread until onCreate has returned.
        isco = findViewById(R.id.goodsdetail_isco);
        cartText = findViewById(R.id.goodsdetail_cartnum);

        ImageView share = findViewById(R.id.goodsdetail_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing reads product, which is null until the detail response is handled; until
                // then the tap does nothing.
                if (product == null) {
                    return;
                }
                // Passes the sheet the thumbnail view, goodsid, name, brief, the mobile goods page
                // prefix and the absolute thumbnail address.
                UserFunction.showSimpleBottomSheetGrid(GoodsDetailActivity.this, GoodsDetailActivity.this, iThumb, goodsid, product.getGoods_name(), product.getGoods_brief(), "http://www.store.example/mobile/goods.php?id=", "http://www.store.example/" + product.getGoods_thumb());
            }
        });

        // The brand text and the brand row below both open the brand page with the brand name,
        // brand id and category "0".
        TextView tobrandbtn = findViewById(R.id.goodsdetail_tobrandtext);
        tobrandbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (product == null) {
                    return;
                }
                Intent intent = new Intent(GoodsDetailActivity.this, GoodsBrandActivity.class);
                intent.putExtra("brandname", product.getGoods_brand());
                intent.putExtra("brandid", product.getBrand_id());
                intent.putExtra("cateid", "0");
                // Request code 200, the same code every page opened from here uses.
                startActivityForResult(intent, 200);
            }
        });

        LinearLayout tobrandbtnL = findViewById(R.id.goodsdetail_tobrand);
        tobrandbtnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (product == null) {
                    return;
                }
                Intent intent = new Intent(GoodsDetailActivity.this, GoodsBrandActivity.class);
                intent.putExtra("brandname", product.getGoods_brand());
                intent.putExtra("brandid", product.getBrand_id());
                intent.putExtra("cateid", "0");
                startActivityForResult(intent, 200);
            }
        });

        LinearLayout scgoodsBtn = findViewById(R.id.goodsdetail_scgoods);
        scgoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkLogin's return value replaces userid on every press. A guest is sent to sign
                // in, and no request goes out.
                userid = UserFunction.checkLogin(GoodsDetailActivity.this, GoodsDetailActivity.this);
                if (userid <= 0) {
                    return;
                }
                // The same request is sent on every press. The reply text, not any local state,
                // decides the label.
                Call<String> coGoods = request.coGoods("androidcogoods", String.valueOf(userid), goodsid);
                coGoods.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The server replies with fixed strings. Only an exact "收藏成功" or "取消收藏"
                        // changes the label, but the toast shows any body as it came.
                        if ("收藏成功".equals(response.body())) {
                            isco.setText("已收藏");
                        } else if ("取消收藏".equals(response.body())) {
                            isco.setText("收藏");
                        }
                        if (response.body() != null) {
                            Toast.makeText(GoodsDetailActivity.this, response.body(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        });

        TextView addCart = findViewById(R.id.goodsdetail_addcart);
        addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same login gate as the favorite button: a guest gets no request.
                userid = UserFunction.checkLogin(GoodsDetailActivity.this, GoodsDetailActivity.this);
                if (userid <= 0) {
                    return;
                }
                // Sends the user and goods ids. The badge changes only through the reply below.
                Call<String> aCart = request.addCart("androidaddcart", String.valueOf(userid), goodsid);
                aCart.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only an exact "添加成功" adds one to the local count. For example, 2 becomes
                        // 3, and the badge shows "3" and becomes visible. Any other reply leaves
                        // the badge alone.
                        if ("添加成功".equals(response.body())) {
                            cartNum++;
                            cartText.setText(cartNum + "");
                            cartText.setVisibility(View.VISIBLE);
                        }
                        // A null body, as after a non-2xx reply, shows no toast.
                        if (response.body() != null) {
                            Toast.makeText(GoodsDetailActivity.this, response.body(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        });

        // Opens the inquiry list page without checking login or whether the product has loaded.
        LinearLayout showXunjia = findViewById(R.id.goodsdetail_toxunjiadan);
        showXunjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent xunjiadan = new Intent(GoodsDetailActivity.this, XunjiaActivity.class);
                startActivityForResult(xunjiadan, 200);
            }
        });

        LinearLayout writeComment = findViewById(R.id.goodsdetail_write_comment);
        writeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment page needs the product name as its title, so this button waits for
                // the detail reply.
                if (product == null) {
                    return;
                }
                // Unlike the favorite and cart buttons, a failed login check here also shows a
                // toast.
                userid = UserFunction.checkLogin(GoodsDetailActivity.this,GoodsDetailActivity.this);
                if (userid > 0) {
                    Intent ci = new Intent(GoodsDetailActivity.this, CommentActivity.class);
                    ci.putExtra("title", product.getGoods_name());
                    ci.putExtra("itemid", goodsid);
                    // When CommentActivity finishes, this activity resumes and onResume reloads
                    // the comment list.
                    startActivityForResult(ci, 200);
                }else{
                    Toast.makeText(GoodsDetailActivity.this, "请先登录", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Reloads comments on each resume and, for a signed-in user, the favorite label and cart
     * badge. It does not read product, so it works whether or not the detail reply has arrived.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Sends the fixed action string, 0 as the second argument, and the current goodsid.
        Call<List<Comment>> cComment = request.getCommentList("androidgetcommentlist",0,goodsid);
        cComment.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                try{
                    commentlist = response.body();
                    // A non-empty list replaces the adapter with a new one. An empty list leaves
                    // whatever adapter was already set, and a null body throws into the empty
                    // catch.
                    if (commentlist.size() > 0) {
                        commentAdapter = new CommentAdapter(commentlist, GoodsDetailActivity.this);
                        commentWrap.setAdapter(commentAdapter);
                    }
                }catch (Exception e){
                }
            }
            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
            }
        });
        // Skipped for guests. userid here is whatever onCreate or the last checkLogin call left.
        if (userid > 0) {
            Call<String> isCoGoods = request.isCoGoods("androidiscogood", String.valueOf(userid), goodsid);
            isCoGoods.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try{
                        // The reply packs two values: the first three characters are compared with
                        // "已收藏", and the rest is the cart count. For example, "已收藏5" sets the
                        // label, sets cartNum to 5 and shows "5". A reply with another
                        // three-character prefix followed by "0" leaves the label, sets cartNum to
                        // 0 and hides the badge.
                        if (response.body().substring(0,3).equals("已收藏")) {
                            isco.setText("已收藏");
                         }
                        // The tail after the three-character prefix. If it is not a whole number,
                        // parseInt throws into the empty catch and cartNum keeps its old value.
                        String cg = response.body().substring(3,response.body().length());
                        cartNum = Integer.parseInt(cg);
                        if(cartNum!=0){
                            cartText.setText(cg);
                            cartText.setVisibility(View.VISIBLE);
                        }else{
                            // INVISIBLE rather than GONE keeps the badge's space in the layout.
                            cartText.setVisibility(View.INVISIBLE);
                        }
                    }catch (Exception e){
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
            // clearCache(true) also deletes the WebView disk cache files, not only memory. That
            // cache is shared by every WebView in the app.
            detail.clearCache(true);
    }

    /**
     * Image carousel: the adapter wraps bannerItems, and each page loads its address with Glide.
     * Pages advance every 5000 ms, the lifecycle observer ties autoplay to this activity's
     * lifecycle, and a rectangle indicator is drawn.
     */
    private void useBanner(Banner banner) {
        //设置适配器
        banner.setAdapter(new BannerImageAdapter<String>(bannerItems) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // Glide.with(view) ties the load to the lifecycle of the activity or fragment that
                // holds the view.
                Glide.with(holder.itemView).load(data)
                        .into(holder.imageView);
            }
        })
                .setLoopTime(5000)
                .addBannerLifecycleObserver(this)
                .setIndicator(new RectangleIndicator(this));
    }

    /**
     * Builds one MultivariateBannerFragment per banner item. It reads banner2Items directly, so
     * the list must be filled before the adapter is attached.
     */
    private class MultivariateBannerAdapter extends FragmentStateAdapter {

        public MultivariateBannerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            // Each fragment receives its page through arguments: type "video" with url and
            // img_url, or type "image" with img_url only. All addresses are made absolute by
            // prefixing the store address.
            Fragment fragment = new MultivariateBannerFragment();
            Bundle args = new Bundle();

            try{
                // A null type, or any type other than "video", gives an image page.
                if (banner2Items.get(position).getType() != null && banner2Items.get(position).getType().equals("video")) {
                    args.putString("type", "video");
                    args.putString("url", "https://www.store.example/" + banner2Items.get(position).getUrl());
                    args.putString("img_url", "https://www.store.example/" + banner2Items.get(position).getImg_url());
                } else {
                    args.putString("type", "image");
                    args.putString("img_url", "https://www.store.example/" + banner2Items.get(position).getImg_url());
                }
            }catch (Exception e){
                // Any exception while reading the item falls back to an image page built from the
                // same item.
                args.putString("type", "image");
                args.putString("img_url", "https://www.store.example/" + banner2Items.get(position).getImg_url());
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemCount() {
            // The page count follows the list size at the moment ViewPager2 asks.
            return banner2Items.size();
        }
    }

    /**
     * Bridge exposed to the description page as "Blink". Only methods annotated with
     * JavascriptInterface are reachable from page scripts, and the WebView calls them on its own
     * background thread, not the main thread.
     */
    private final class ToOther {
        @JavascriptInterface
        public void blink(String itemid, String type) {
            // Only type "image" does anything: itemid is passed as the image address to
            // ImageShowActivity. Other types are ignored.
            if (type.equals("image")) {
                Intent intent = new Intent(GoodsDetailActivity.this, ImageShowActivity.class);
                intent.putExtra("url", itemid);
                startActivityForResult(intent, 200);
            }
        }
    }

    /**
     * Reports a manufacturer contact press with its id. The reply and any failure are ignored.
     */
    private void manufactorCall(int id){
        request.manufactorCall("manufactorCall",id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the goods id and the dialed seller number under "sendGoodsDetail"; the reply is
     * ignored. The parameter shadows the goodsid field, but the only caller passes that field, so
     * both hold the same value.
     */
    private void callAndSend(String goodsid,String mobile){
        request.callAndSend("sendGoodsDetail",goodsid,mobile).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
