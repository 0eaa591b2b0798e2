/*
 * Builds the shop's home screen. It sets up three horizontal goods lists, category and brand
 * tiles, a search entry and a first-run agreement panel, then fills the dynamic parts from two
 * network calls. onCreateView enqueues one request whose response refills the shared banner,
 * article and goods lists and binds adapters to them. onResume fetches the current user's browsing
 * records each time the fragment resumes and lays them out two per row. Both calls share one
 * Retrofit client, and their callbacks run on Android's main thread, so they touch views directly.
 * Every navigation here uses startActivityForResult with request code 200.
 */
package dn.roc.dnfire.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import dn.roc.dnfire.R;
import dn.roc.dnfire.activity.FriendsActivity;
import dn.roc.dnfire.activity.GoodsBrandActivity;
import dn.roc.dnfire.activity.GoodsCateActivity;
import dn.roc.dnfire.activity.GoodsDetailActivity;
import dn.roc.dnfire.activity.NewsDetailActivity;
import dn.roc.dnfire.activity.SearchGoodsActivity;
import dn.roc.dnfire.activity.ThemeDetailActivity;
import dn.roc.dnfire.activity.WapHolderActivity;
import dn.roc.dnfire.adapter.BannerTextAdapter;
import dn.roc.dnfire.adapter.ClassForBannerTextAdapter;
import dn.roc.dnfire.adapter.GoodsListDoubleColumnAdapter;
import dn.roc.dnfire.adapter.IndexGoodItemAdapter;
import dn.roc.dnfire.adapter.IndexThemeGoodsItemAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.GoodsCateItem;
import dn.roc.dnfire.data.IndexBanners;
import dn.roc.dnfire.data.IndexDataTotal;
import dn.roc.dnfire.data.IndexGoodsItem;
import dn.roc.dnfire.data.NewsItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IndexFragment extends Fragment {


    /**
     * The Gson converter turns JSON bodies into the data classes. The HttpMethod proxy on the next
     * line is created from this client when the field is initialised, so each fragment instance
     * builds its own client.
     */
    public Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.shop.example/").addConverterFactory(GsonConverterFactory.create()).build();
    public HttpMethod request = retrofit.create(HttpMethod.class);
    /**
     * These goods lists, the banner list and the article list stay as fields so the adapters bound
     * in the response callback hold these same instances. The callback clears and refills them
     * rather than replacing them.
     */
    private List<IndexGoodsItem> newGoodsList = new ArrayList<>();
    private RecyclerView index_new_goods;
    private RecyclerView.LayoutManager index_goodslist_manager;
    private RecyclerView.Adapter index_goodslist_adapter;
    private List<IndexGoodsItem> proGoodsList = new ArrayList<>();
    private RecyclerView index_pro_goods;
    private RecyclerView.LayoutManager index_goodspro_manager;
    private RecyclerView.Adapter index_goodspro_adapter;
    private List<IndexGoodsItem> gyswGoodsList = new ArrayList<>();
    private RecyclerView index_gysw_goods;
    private RecyclerView.LayoutManager index_goodsgysw_manager;
    private RecyclerView.Adapter index_goodsgysw_adapter;
    private List<NewsItem> pcAtrList = new ArrayList<>();
    private View view;
    private List<IndexBanners> indexBanners = new ArrayList<>();
    /**
     * A value of -1 means no user is stored. onCreateView sets it from preferences, and onResume
     * overwrites it with UserFunction.getUseridSimple.
     */
    private int userid = -1;
    private LinearLayout indexTip, browWrap;
    private RecyclerView recordWrap;
    private RecyclerView.LayoutManager recordManager;
    private RecyclerView.Adapter recordAdapter;
    /**
     * Rows of the browsing-record list; each inner list holds one or two items, built in onResume.
     */
    private List<List<GoodsCateItem>> recordList;
    private DisplayMetrics dm;
    /**
     * Fallback sizes in pixels, used only when UserFunction.getDisplay returns null; otherwise
     * they are recomputed from the screen metrics.
     */
    private int deviceWidth = 450, devicePadding = 20, deviceHeight = 1500;
    private LinearLayout indexTanchuang;
    private ImageView indexTanchuangImg;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        System.out.println("new index");
        view = inflater.inflate(R.layout.fragment_index, container, false);
        QMUILinearLayout top_search_wrap = view.findViewById(R.id.top_search_wrap);
        // QMUI's setRadiusAndShadow takes radius 0, shadow elevation 9 and shadow alpha 0.3, so
        // the search bar gets square corners with a faint shadow.
        top_search_wrap.setRadiusAndShadow(0, 9, 0.3f);
        // 最新产品列表 begin
        index_new_goods = view.findViewById(R.id.index_new_goods);
        // A fixed size lets the RecyclerView skip measuring itself again when its adapter's
        // contents change. The other two goods lists do the same.
        index_new_goods.setHasFixedSize(true);
        // Horizontal and not reversed, so the first goods item sits at the left edge; the other
        // two lists use the same setup.
        index_goodslist_manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        index_new_goods.setLayoutManager(index_goodslist_manager);
        // 最新产品列表 end
        // 熱幫產品列表 begin
        index_pro_goods = view.findViewById(R.id.index_pro_goods);
        index_pro_goods.setHasFixedSize(true);
        index_goodspro_manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        index_pro_goods.setLayoutManager(index_goodspro_manager);
        // 熱幫產品列表 end
        // 选型產品列表 begin
        index_gysw_goods = view.findViewById(R.id.index_gysw_goods);
        index_gysw_goods.setHasFixedSize(true);
        index_goodsgysw_manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        index_gysw_goods.setLayoutManager(index_goodsgysw_manager);
        // 选型產品列表 end
        SharedPreferences sh = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The id is stored as a string. A missing key yields "-1" and so userid -1; a non-numeric
        // stored value would make parseInt throw here.
        userid = Integer.parseInt(sh.getString("userid", "-1"));
        // One asynchronous request returns every home section at once. Nothing below waits for it,
        // so the click wiring that follows is set up before any data arrives.
        Call<IndexDataTotal> indexCall = request.getIndexDataTatol();
        indexCall.enqueue(new Callback<IndexDataTotal>() {
            @Override
            public void onResponse(@NonNull Call<IndexDataTotal> call, @NonNull Response<IndexDataTotal> response) {
                // Any exception in this block, such as a null body from an unsuccessful response,
                // stops binding at that step. Sections after it stay unbound, and lists already
                // cleared stay empty.
                try {
                    IndexDataTotal indexDataTotal = response.body();
                    // Each list is cleared before it is filled, so if this callback runs again on
                    // the same fragment, no entry appears twice.
                    indexBanners.clear();
                    indexBanners.addAll(indexDataTotal.getAppbanner());
                    // Looked up through the view field set during inflation, which is still set
                    // when the callback runs later.
                    Banner banner = view.findViewById(R.id.index_banner);
                    useBanner(banner);
                    pcAtrList.clear();
                    pcAtrList.addAll(indexDataTotal.getPcatr());
                    Banner rotation = view.findViewById(R.id.index_newslist);
                    useRotation(rotation);
                    newGoodsList.clear();
                    newGoodsList.addAll(indexDataTotal.getNewGoods());
                    //初始化Recyclerview
                    index_goodslist_adapter = new IndexGoodItemAdapter(newGoodsList, getContext());
                    index_new_goods.setAdapter(index_goodslist_adapter);
                    ((IndexGoodItemAdapter) index_goodslist_adapter).setOnItemClickListener(new IndexGoodItemAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            UserFunction.toGoodsDetail(getActivity(), GoodsDetailActivity.class, String.valueOf(position));
                        }
                    });

                    proGoodsList.clear();
                    proGoodsList.addAll(indexDataTotal.getProGoods());
                    //初始化Recyclerview
                    index_goodspro_adapter = new IndexThemeGoodsItemAdapter(proGoodsList, getContext());
                    index_pro_goods.setAdapter(index_goodspro_adapter);
                    ((IndexThemeGoodsItemAdapter) index_goodspro_adapter).setOnItemClickListener(new IndexThemeGoodsItemAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            UserFunction.toGoodsDetail(getActivity(), GoodsDetailActivity.class, String.valueOf(position));
                        }
                    });


                    gyswGoodsList.clear();
                    gyswGoodsList.addAll(indexDataTotal.getGyswGoods());
                    //初始化Recyclerview
                    index_goodsgysw_adapter = new IndexThemeGoodsItemAdapter(gyswGoodsList, getContext());
                    index_gysw_goods.setAdapter(index_goodsgysw_adapter);
                    ((IndexThemeGoodsItemAdapter) index_goodsgysw_adapter).setOnItemClickListener(new IndexThemeGoodsItemAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            UserFunction.toGoodsDetail(getActivity(), GoodsDetailActivity.class, String.valueOf(position));
                        }
                    });
                } catch (Exception e) {
                }
            }

            // On network failure nothing is shown or retried; the sections keep whatever the
            // layout displays without data.
            @Override
            public void onFailure(@NonNull Call<IndexDataTotal> call, @NonNull Throwable t) {
            }
        });

        //搜索框点击
        LinearLayout search_btn = view.findViewById(R.id.index_search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        //产品分类点击
        LinearLayout oneCategory = view.findViewById(R.id.index_category_one);
        // Each tile's category name and id are read from its own child TextViews inside
        // toGoodsList, so the ids live in the layout, not in this code.
        toGoodsList(oneCategory);
        LinearLayout twoCategory = view.findViewById(R.id.index_category_two);
        toGoodsList((twoCategory));
        LinearLayout threeCategory = view.findViewById(R.id.index_category_three);
        toGoodsList(threeCategory);
        LinearLayout fourCategory = view.findViewById(R.id.index_category_four);
        toGoodsList(fourCategory);
        LinearLayout fiveCategory = view.findViewById(R.id.index_category_five);
        toGoodsList(fiveCategory);
        LinearLayout sixCategory = view.findViewById(R.id.index_category_six);
        toGoodsList(sixCategory);
        LinearLayout sevenCategory = view.findViewById(R.id.index_category_seven);
        toGoodsList(sevenCategory);
        LinearLayout fbCategory = view.findViewById(R.id.index_qfbw);
        toGoodsList(fbCategory);
        LinearLayout qfCategory = view.findViewById(R.id.index_yyjk);
        toGoodsList(qfCategory);
        LinearLayout sbCategory = view.findViewById(R.id.index_gwdl);
        toGoodsList(sbCategory);
        LinearLayout qtCategory = view.findViewById(R.id.index_sb);
        toGoodsList((qtCategory));
        LinearLayout eightCategory = view.findViewById(R.id.index_category_eight);
        // This tile opens nothing itself. It fires a click on the host activity's bottom
        // navigation category item, which needs the fragment to be attached and the host layout to
        // contain that id.
        eightCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().findViewById(R.id.bottom_nav_category).callOnClick();
            }
        });


        //专题类型点击
        Glide.with(getActivity()).load(R.mipmap.themes).into((ImageView) view.findViewById(R.id.index_themeimg));
        ImageView indexTheme = view.findViewById(R.id.index_themeimg);
        indexTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WapHolderActivity.class);
                intent.putExtra("url", "https://www.shop.example/mobile/themes.php?ch=a");
                startActivityForResult(intent, 200);
            }
        });
        // RoundedCorners takes a radius in pixels, so these two theme images get 20-pixel corners.
        Glide.with(getActivity()).load(R.mipmap.jxcs).transform(new RoundedCorners(20)).into((ImageView) view.findViewById(R.id.index_theme_jxcs));
        Glide.with(getActivity()).load(R.mipmap.gyxsw).transform(new RoundedCorners(20)).into((ImageView) view.findViewById(R.id.index_theme_gyxsw));

        // Each brand tile carries a fixed brand id string and display name into toGoodsBrandList.
        // findViewById infers ImageView here from the parameter type.
        toGoodsBrandList(view.findViewById(R.id.index_brand_one), "14", "海湾GST");
        toGoodsBrandList(view.findViewById(R.id.index_brand_two), "128", "鼎信");
        toGoodsBrandList(view.findViewById(R.id.index_brand_three), "30", "泰和安");
        toGoodsBrandList(view.findViewById(R.id.index_brand_four), "17", "青鸟消防");
        toGoodsBrandList(view.findViewById(R.id.index_brand_five), "77", "松江");
        toGoodsBrandList(view.findViewById(R.id.index_brand_six), "13", "诺蒂菲尔");
        toGoodsBrandList(view.findViewById(R.id.index_brand_seven), "44", "西门子");
        toGoodsBrandList(view.findViewById(R.id.index_brand_eight), "31", "利达");
        toGoodsBrandList(view.findViewById(R.id.index_brand_ten), "97", "磐龙");
        toGoodsBrandList(view.findViewById(R.id.index_brand_eleven), "375", "东方泵业");
        toGoodsBrandList(view.findViewById(R.id.index_brand_tweven), "124", "联纵");
        toGoodsBrandList(view.findViewById(R.id.index_brand_13), "126", "品傲");
        toGoodsBrandList(view.findViewById(R.id.index_brand_14), "103", "英吉森");
        toGoodsBrandList(view.findViewById(R.id.index_brand_15), "59", "中阳");


        indexTip = view.findViewById(R.id.index_tip);
        // The agreement panel is only made visible when no user id is stored. Otherwise it keeps
        // the visibility set in the layout.
        if (userid < 0) indexTip.setVisibility(View.VISIBLE);
        TextView xieyi = view.findViewById(R.id.index_fuwuxieyi);
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links open fixed article ids in NewsDetailActivity.
                UserFunction.toNewsDetail(getActivity(), NewsDetailActivity.class, "76");
            }
        });
        TextView yinsi = view.findViewById(R.id.index_yinsizengce);
        yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFunction.toNewsDetail(getActivity(), NewsDetailActivity.class, "58");
            }
        });

        TextView cencal = view.findViewById(R.id.index_cencal);
        cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexTip.setVisibility(View.GONE);
                // Declining hides the panel and finishes the host activity, closing the screen
                // entirely.
                getActivity().finish();
            }
        });
        TextView agree = view.findViewById(R.id.index_agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting only hides the panel. Nothing is saved here, so the panel appears
                // again on the next onCreateView while no user id is stored.
                indexTip.setVisibility(View.GONE);
            }
        });

        dm = UserFunction.getDisplay(getContext());
        if (dm != null) {
            // Padding is 1/50 of the screen width, and the column width fills the rest after four
            // paddings, split in two. For example, 1080 pixels gives padding 21 and width (1080 -
            // 84) / 2 = 498.
            devicePadding = dm.widthPixels / 50;
            deviceWidth = (dm.widthPixels - (devicePadding * 4)) / 2;
            // The full screen height in pixels, later used as the height of the browsing-record
            // area.
            deviceHeight = dm.heightPixels;
        }
        browWrap = view.findViewById(R.id.index_brow_wrap);
        recordWrap = view.findViewById(R.id.browsingrecords);
        recordWrap.setHasFixedSize(true);
        // The default orientation is vertical, so the two-item rows stack down the page.
        recordManager = new LinearLayoutManager(getActivity());
        recordWrap.setLayoutManager(recordManager);


        return view;
    }

    //跳转方法
    public void toGoodsList(LinearLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The texts are read when the tile is clicked, so any change to them after setup
                // is picked up.
                String catename = ((TextView) layout.getChildAt(1)).getText().toString();
                String cateid = ((TextView) layout.getChildAt(2)).getText().toString();
                if (cateid.equals("16")) {
                    Intent intent = new Intent(getContext(), WapHolderActivity.class);
                    intent.putExtra("url", "https://www.shop.example/mobile/zt/huobao?ch=a");
                    startActivityForResult(intent, 200);
                } else if (cateid.equals("268")) {
                    Intent intent = new Intent(getContext(), WapHolderActivity.class);
                    intent.putExtra("url", "https://www.shop.example/mobile/zt/qimie?ch=a");
                    startActivityForResult(intent, 200);
                } else {
                    Intent intent = new Intent(getActivity(), GoodsCateActivity.class);
                    intent.putExtra("catename", catename);
                    intent.putExtra("cateid", cateid);
                    intent.putExtra("brandid", "0");
                    startActivityForResult(intent, 200);
                }

            }
        });
    }

    //跳转方法
    public void toGoodsBrandList(ImageView brand, String bid, String bname) {
        brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsBrandActivity.class);
                intent.putExtra("brandname", bname);
                intent.putExtra("brandid", bid);
                intent.putExtra("cateid", "0");
                startActivityForResult(intent, 200);
            }
        });
    }

    @Override
    public void onResume() {
        // This runs on every resume, including the return from any activity launched here, so
        // browsing records refresh after the user views goods.
        super.onResume();
        // 用户ID
        userid = UserFunction.getUseridSimple(getContext());
        Call<List<GoodsCateItem>> indexCall = request.getBrowsingRecords(userid);
        indexCall.enqueue(new Callback<List<GoodsCateItem>>() {
            @Override
            public void onResponse(@NonNull Call<List<GoodsCateItem>> call, @NonNull Response<List<GoodsCateItem>> response) {
                try {
                    // A null body throws here and is caught below, leaving the record section as
                    // it was.
                    int size = response.body().size();

                    if (size > 0) {

                        // The wrapper is given the full screen height, so the record list gets a
                        // screen-high area inside the page.
                        browWrap.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deviceHeight));
                        // A new row list on every response, so rows from an earlier resume are
                        // dropped rather than added to.
                        recordList = new ArrayList<>();

                        // 每两个商品组成一行
                        List<GoodsCateItem> item = new ArrayList<>();
                        // For example, with five records: i=0 starts row [a]; i=1 adds b and
                        // stores the row; i=2 starts [c]; i=3 stores [c,d]; i=4 starts [e] and
                        // stores it as the last index. That gives three rows.
                        for (int i = 0; i < size; i++) {


                            if (i % 2 == 0) {
                                // A new list at each even index keeps rows from sharing one list
                                // instance.
                                item = new ArrayList<>();
                            }


                            item.add(response.body().get(i));

                            // A row is added once its second item arrives, or at the last item
                            // when the count is odd.
                            if (i % 2 == 1 || i == size - 1) {
                                recordList.add(item);

                            }

                        }
                        // This adapter's click passes the goods id string itself, which goes
                        // straight to the detail screen.
                        recordAdapter = new GoodsListDoubleColumnAdapter(recordList, getContext());
                        recordWrap.setAdapter(recordAdapter);
                        ((GoodsListDoubleColumnAdapter) recordAdapter).setOnItemClickListener(new GoodsListDoubleColumnAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(String goodsId) {
                                UserFunction.toGoodsDetail(getActivity(), GoodsDetailActivity.class, goodsId);
                            }
                        });

                        // The record section is shown only when at least one record came back, and
                        // is hidden when the list is empty.
                        LinearLayout wrap = view.findViewById(R.id.brWrap);
                        wrap.setVisibility(View.VISIBLE);

                    } else {
                        LinearLayout wrap = view.findViewById(R.id.brWrap);
                        wrap.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<GoodsCateItem>> call, @NonNull Throwable t) {
            }
        });
    }


    private void useBanner(Banner banner) {
        // Binds the field list indexBanners to an image banner. Each page auto-advances every 5000
        // ms, with a rectangle indicator. The lifecycle observer ties auto-play to this fragment's
        // lifecycle.
        banner.setAdapter(new BannerImageAdapter<IndexBanners>(indexBanners) {
            @Override
            public void onBindView(BannerImageHolder holder, IndexBanners data, int position, int size) {
                // Each image gets 30-pixel rounded corners through Glide's bitmap transform.
                Glide.with(holder.itemView).load(data.getImg()).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click routes on the item's type string. For "article", "brand" and
                        // "cate" the item's id is an article, brand or category id. "invite" opens
                        // FriendsActivity with no extras, and any other type does nothing.
                        if (data.getType().equals("article")) {
                            UserFunction.toNewsDetail(getActivity(), NewsDetailActivity.class, data.getId());

                        } else if (data.getType().equals("invite")) {
                            Intent intent = new Intent(getActivity(), FriendsActivity.class);
                            startActivityForResult(intent, 200);
                        } else if (data.getType().equals("brand")) {
                            Intent intent = new Intent(getActivity(), GoodsBrandActivity.class);
                            intent.putExtra("brandid", data.getId());
                            intent.putExtra("cateid", "0");
                            startActivityForResult(intent, 200);
                        } else if (data.getType().equals("cate")) {
                            Intent intent = new Intent(getActivity(), GoodsCateActivity.class);
                            intent.putExtra("catename", data.getCatename());
                            intent.putExtra("cateid", data.getId());
                            intent.putExtra("brandid", "0");
                            startActivityForResult(intent, 200);
                        } else if (data.getType().equals("theme")) {
                            Intent intent = new Intent(getActivity(), ThemeDetailActivity.class);
                            // For themes the item's id travels under the "url" extra and its url
                            // under "realurl", along with the title, description and thumbnail for
                            // the detail screen.
                            intent.putExtra("url", data.getId());
                            intent.putExtra("realurl", data.getUrl());
                            intent.putExtra("title", data.getTitle());
                            intent.putExtra("desc", data.getDesc());
                            intent.putExtra("thumb", data.getThumb());
                            startActivityForResult(intent, 200);
                        }

                    }
                });
            }
        }).setLoopTime(5000).addBannerLifecycleObserver(this).setIndicator(new RectangleIndicator(this.getContext()));
    }


    //文章轮播
    private void useRotation(Banner b) {
        // A text banner cycles the article titles every 5000 ms with no indicator. A tap opens
        // that article, with its id converted to a string for UserFunction.toNewsDetail.
        b.setAdapter(new BannerTextAdapter<NewsItem>(pcAtrList) {
            @Override
            public void onBindView(ClassForBannerTextAdapter holder, NewsItem data, int position, int size) {
                // 设置文字
                holder.textView.setText(data.getTitle());
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserFunction.toNewsDetail(getActivity(), NewsDetailActivity.class, String.valueOf(data.getId()));
                    }
                });
            }
        }).setLoopTime(5000).addBannerLifecycleObserver(this);
    }
}
