/*
 * Builds the shop's category screen from one network response. The screen has a category tab and a
 * brand tab, switched by two navigation buttons. `getTotalData` fetches the category aliases, the
 * brands grouped by initial letter, and the second- and third-level category lists in a single
 * call. Its callback builds the left alias column and the A–Z brand directory, then taps the first
 * alias row. That tap goes through `showHideWrap`, which resets every row, refills the recommended
 * brand logos through `initRightInfo`, and builds the chosen category block on first use through
 * `addSecondCate` and `addThirdCate`. Each tile, logo and brand row opens a goods-list activity
 * with request code 200.
 */
package dn.roc.dnfire.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

import dn.roc.dnfire.R;
import dn.roc.dnfire.activity.GoodsBrandActivity;
import dn.roc.dnfire.activity.GoodsCateActivity;
import dn.roc.dnfire.activity.SearchGoodsActivity;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.AllBrands;
import dn.roc.dnfire.data.BrandItemName;
import dn.roc.dnfire.data.BrandsItem;
import dn.roc.dnfire.data.CataliasItem;
import dn.roc.dnfire.data.CategoryTotal;
import dn.roc.dnfire.data.CategroyItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoryFragment extends Fragment {

    /**
     * A client is built for each fragment instance, and Gson converts the JSON body into the data
     * classes.
     */
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public HttpMethod request = retrofit.create(HttpMethod.class);

    /**
     * Placeholder pixel width. `onCreateView` replaces it with the real screen width before any
     * layout math runs.
     */
    private int deviceW = 750;
    /**
     * One percent of the screen width in pixels, used as the unit for every padding, spacing and
     * image size below. Integer division truncates it, so a 1080 px screen gives 10 and a 720 px
     * screen gives 7.
     */
    private int deviceWPer = 75;

    private ScrollView mainWrap;
    private LinearLayout letterWrap;
    private LinearLayout wrapCate, wrapBrand;
    private LinearLayout navCate, navBrand;
    /**
     * Thirteen second-level blocks. Block N is shown when the alias row carrying index string "N"
     * is tapped, and block 13 also takes any index outside "0" to "12".
     */
    private LinearLayout aliasWrap, allBrandsWrap, goodscateWrap1, goodscateWrap2,
            goodscateWrap3, goodscateWrap4, goodscateWrap5, goodscateWrap6, goodscateWrap7,
            goodscateWrap8, goodscateWrap9, goodscateWrap10, goodscateWrap11, goodscateWrap12,
            goodscateWrap13;
    private ImageView topAdv;
    /**
     * `recommendBrandsWrap` holds the nine fixed logos on the brand tab. `recommendBrandWrap` is
     * cleared and refilled by `initRightInfo` each time a category is chosen.
     */
    private QMUIFloatLayout recommendBrandsWrap, recommendBrandWrap;

    /**
     * Twenty-four letters with no U or V. The brand directory and the side index get no section
     * for those two letters even if `AllBrands` holds brands under them.
     */
    private String[] letterList = new String[]{
            "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T",
            "W", "X", "Y", "Z"
    };

    /**
     * Indexed by position in the server list, including the entry that gets no row.
     * `initRightInfo(n)` reads element n, not the nth visible row.
     */
    private List<CataliasItem> cataliasList;
    private AllBrands allBrands;
    private List<BrandsItem> brandsList;
    /**
     * Not read anywhere in this class.
     */
    private BrandItemName sortBrands;
    private List<String> recommendBrandList;
    /**
     * `goodsSecondList.get(a)` holds the second-level categories of alias a, and
     * `goodsThirdList.get(a).get(k)` holds the third-level ones under
     * `goodsSecondList.get(a).get(k)`. The two lists must stay aligned by position.
     */
    private List<List<CategroyItem>> goodsSecondList;
    private List<List<List<CategroyItem>>> goodsThirdList;


    /**
     * Inflates the layout and caches its views. It starts the category request and wires both
     * tabs, the nine fixed brand logos and the search button. The request only runs its callback
     * later, on the main thread, so the listeners set after `getTotalData()` are in place before
     * any built row can be tapped.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        System.out.println("new cate");

        View view = inflater.inflate(R.layout.fragment_category, container, false);

        // With a 1080 px width, `deviceWPer` becomes 10, so the logos below are scaled to a width
        // of 320 px.
        deviceW = UserFunction.getDisplay(getContext()).widthPixels;
        deviceWPer = deviceW / 100;
        QMUILinearLayout searchWrap = view.findViewById(R.id.category_search_wrap);
        // No corner radius, shadow elevation 9 and shadow alpha 0.3 on the search bar.
        searchWrap.setRadiusAndShadow(0, 9, 0.3f);

        mainWrap = view.findViewById(R.id.category_main_wrap);
        navCate = view.findViewById(R.id.category_nav_cate);
        navBrand = view.findViewById(R.id.category_nav_brand);
        wrapCate = view.findViewById(R.id.category_wrap_cate);
        wrapBrand = view.findViewById(R.id.category_wrap_brand);
        letterWrap = view.findViewById(R.id.category_letter_wrap);
        recommendBrandsWrap = view.findViewById(R.id.category_recommend_brand_wrap);
        aliasWrap = view.findViewById(R.id.category_aliasWrap);
        topAdv = view.findViewById(R.id.category_top_adv);
        recommendBrandWrap = view.findViewById(R.id.category_recommend_brand);
        allBrandsWrap = view.findViewById(R.id.category_all_brands);
        goodscateWrap1 = view.findViewById(R.id.category_goodscateWrap1);
        // Every block starts hidden. Only `showHideWrap` makes one visible.
        goodscateWrap1.setVisibility(View.GONE);
        goodscateWrap2 = view.findViewById(R.id.category_goodscateWrap2);
        goodscateWrap2.setVisibility(View.GONE);
        goodscateWrap3 = view.findViewById(R.id.category_goodscateWrap3);
        goodscateWrap3.setVisibility(View.GONE);
        goodscateWrap4 = view.findViewById(R.id.category_goodscateWrap4);
        goodscateWrap4.setVisibility(View.GONE);
        goodscateWrap5 = view.findViewById(R.id.category_goodscateWrap5);
        goodscateWrap5.setVisibility(View.GONE);
        goodscateWrap6 = view.findViewById(R.id.category_goodscateWrap6);
        goodscateWrap6.setVisibility(View.GONE);
        goodscateWrap7 = view.findViewById(R.id.category_goodscateWrap7);
        goodscateWrap7.setVisibility(View.GONE);
        goodscateWrap8 = view.findViewById(R.id.category_goodscateWrap8);
        goodscateWrap8.setVisibility(View.GONE);
        goodscateWrap9 = view.findViewById(R.id.category_goodscateWrap9);
        goodscateWrap9.setVisibility(View.GONE);
        goodscateWrap10 = view.findViewById(R.id.category_goodscateWrap10);
        goodscateWrap10.setVisibility(View.GONE);
        goodscateWrap11 = view.findViewById(R.id.category_goodscateWrap11);
        goodscateWrap11.setVisibility(View.GONE);
        goodscateWrap12 = view.findViewById(R.id.category_goodscateWrap12);
        goodscateWrap12.setVisibility(View.GONE);
        goodscateWrap13 = view.findViewById(R.id.category_goodscateWrap13);
        goodscateWrap13.setVisibility(View.GONE);

        Glide.with(getContext()).load("https://www.shop.example/mobile/images/brand-adv.png").into(topAdv);
        recommendBrandWrap.setChildHorizontalSpacing(deviceWPer * 2);
        recommendBrandWrap.setChildVerticalSpacing(deviceWPer * 2);

        getTotalData();

        // Acts only when the brand tab is showing, so tapping the active tab does nothing. Child 0
        // of each nav button must be an ImageView and child 1 a TextView, or the casts throw.
        navCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wrapBrand.getVisibility() == View.VISIBLE) {
                    Glide.with(getContext()).load(R.mipmap.cated)
                            .into((ImageView) navCate.getChildAt(0));
                    ((TextView) navCate.getChildAt(1)).setTextColor(getResources().getColor(R.color.category_font_yellow));
                    navCate.setBackground(getResources().getDrawable(R.drawable.category_nav_selected_bottom_border));
                    Glide.with(getContext()).load(R.mipmap.crow)
                            .into((ImageView) navBrand.getChildAt(0));
                    ((TextView) navBrand.getChildAt(1)).setTextColor(getResources().getColor(R.color.category_font_grey));
                    navBrand.setBackground(null);
                    wrapCate.setVisibility(View.VISIBLE);
                    wrapBrand.setVisibility(View.GONE);
                    // The letter index belongs to the brand directory, so it is hidden together
                    // with it.
                    letterWrap.setVisibility(View.GONE);
                }
            }
        });

        // The nine recommended brands are fixed. Child i of `recommendBrandsWrap` gets a logo by
        // brand id and opens that brand's goods with a fixed name, so the layout must supply at
        // least nine children.
        Glide.with(getContext()).load("https://www.shop.example/mobile/images/brands/14.png")
                .override(32 * deviceWPer)
                .into((ImageView) recommendBrandsWrap.getChildAt(0));
        recommendBrandsWrap.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toBrandsList("海湾", "14");
            }
        });
        Glide.with(getContext()).load("https://www.shop.example/mobile/images/brands/128.png")
                .override(32 * deviceWPer)
                .into((ImageView) recommendBrandsWrap.getChildAt(1));
        recommendBrandsWrap.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toBrandsList("鼎信", "128");
            }
        });
        Glide.with(getContext()).load("https://www.shop.example/mobile/images/brands/30.png")
                .override(32 * deviceWPer)
                .into((ImageView) recommendBrandsWrap.getChildAt(2));
        recommendBrandsWrap.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toBrandsList("泰和安", "30");
            }
        });
        Glide.with(getContext()).load("https://www.shop.example/mobile/images/brands/17.png")
                .override(32 * deviceWPer)
                .into((ImageView) recommendBrandsWrap.getChildAt(3));
        recommendBrandsWrap.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toBrandsList("青鸟消防", "17");
            }
        });
        Glide.with(getContext()).load("https://www.shop.example/mobile/images/brands/77.png")
                .override(32 * deviceWPer)
                .into((ImageView) recommendBrandsWrap.getChildAt(4));
        recommendBrandsWrap.getChildAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toBrandsList("松江", "77");
            }
        });
        Glide.with(getContext()).load("https://www.shop.example/mobile/images/brands/13.png")
                .override(32 * deviceWPer)
                .into((ImageView) recommendBrandsWrap.getChildAt(5));
        recommendBrandsWrap.getChildAt(5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toBrandsList("诺帝菲尔", "13");
            }
        });
        Glide.with(getContext()).load("https://www.shop.example/mobile/images/brands/44.png")
                .override(32 * deviceWPer)
                .into((ImageView) recommendBrandsWrap.getChildAt(6));
        recommendBrandsWrap.getChildAt(6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toBrandsList("西门子", "44");
            }
        });
        Glide.with(getContext()).load("https://www.shop.example/mobile/images/brands/31.png")
                .override(32 * deviceWPer)
                .into((ImageView) recommendBrandsWrap.getChildAt(7));
        recommendBrandsWrap.getChildAt(7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toBrandsList("利达", "31");
            }
        });
        Glide.with(getContext()).load("https://www.shop.example/mobile/images/brands/12.png")
                .override(32 * deviceWPer)
                .into((ImageView) recommendBrandsWrap.getChildAt(8));
        recommendBrandsWrap.getChildAt(8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toBrandsList("盛赛尔", "12");
            }
        });

        // Mirror of the category tab handler. It runs only while the category panel is visible,
        // swaps the icon, text color and underline to this button, and also shows the letter
        // index.
        navBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wrapCate.getVisibility() == View.VISIBLE) {
                    Glide.with(getContext()).load(R.mipmap.crowd)
                            .into((ImageView) navBrand.getChildAt(0));
                    ((TextView) navBrand.getChildAt(1)).setTextColor(getResources().getColor(R.color.category_font_yellow));
                    navBrand.setBackground(getResources().getDrawable(R.drawable.category_nav_selected_bottom_border));
                    Glide.with(getContext()).load(R.mipmap.cate)
                            .into((ImageView) navCate.getChildAt(0));
                    ((TextView) navCate.getChildAt(1)).setTextColor(getResources().getColor(R.color.category_font_grey));
                    navCate.setBackground(null);
                    wrapBrand.setVisibility(View.VISIBLE);
                    letterWrap.setVisibility(View.VISIBLE);
                    wrapCate.setVisibility(View.GONE);
                }
            }
        });

        LinearLayout searchBtn = view.findViewById(R.id.category_search_btn);
        // Opens the goods search screen with the same request code 200 used by the other launches.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toSearch = new Intent(getActivity(), SearchGoodsActivity.class);
                startActivityForResult(toSearch, 200);
            }
        });

        return view;
    }

    /**
     * Fetches everything the screen shows in one request and builds the views in the callback. All
     * building sits in one try block, so any exception skips the remaining steps silently and
     * leaves whatever was already added on screen.
     */
    private void getTotalData() {
        Call<CategoryTotal> callMenu = request.getCategoryTotal("getcategory");
        callMenu.enqueue(new Callback<CategoryTotal>() {
            @Override
            public void onResponse(Call<CategoryTotal> call, Response<CategoryTotal> response) {
                try {
                    // Retrofit returns a null body for an unsuccessful response, so a failed
                    // status ends here through the catch block with nothing built.
                    cataliasList = response.body().getCatalias();
                    for (final CataliasItem cataliasItem: cataliasList) {
                        // The entry with this exact alias gets no row. The others keep their
                        // server order, so a row's position in `aliasWrap` can differ from its
                        // position in `cataliasList`.
                        if (!cataliasItem.getCat_alias().equals("品牌馆")) {
                            final LinearLayout tmpLinearLayout = new LinearLayout(getActivity());
                            tmpLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            tmpLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
                            tmpLinearLayout.setBackgroundColor(getResources().getColor(R.color.diyWhite));
                            ImageView tmpIcon = new ImageView(getActivity());
                            // Selection marker. It is loaded at full width and 12% of the width in
                            // height, and stays hidden until its row is chosen.
                            Glide.with(getContext()).load(R.mipmap.cateleftborder)
                                    .override(deviceW, 12 * deviceWPer)
                                    .into(tmpIcon);
                            tmpIcon.setVisibility(View.GONE);
                            TextView tmpText = new TextView(getActivity());
                            tmpText.setPadding(0, 4 * deviceWPer, 0, 4 * deviceWPer);
                            tmpText.setWidth(28 * deviceWPer);
                            tmpText.setGravity(Gravity.CENTER);
                            tmpText.setTextSize(12);
                            // Unselected text color. `showHideWrap` resets rows to the same value,
                            // so both places must change together.
                            tmpText.setTextColor(0xff837b76);
                            tmpText.setText(cataliasItem.getCat_alias());
                            // Hidden carrier for the server-given index string. The click handler
                            // reads it back from child 2, so the icon, label, index order of the
                            // `addView` calls must be kept.
                            TextView indexText = new TextView(getContext());
                            indexText.setText(cataliasItem.getIndex());
                            indexText.setVisibility(View.GONE);
                            tmpLinearLayout.addView(tmpIcon);
                            tmpLinearLayout.addView(tmpText);
                            tmpLinearLayout.addView(indexText);
                            tmpLinearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // `showHideWrap` first resets every row to unselected, so this
                                    // row's marker, theme color and light background are applied
                                    // after it. In the other order the reset would erase the
                                    // highlight.
                                    String index = ((TextView)tmpLinearLayout.getChildAt(2)).getText().toString();
                                    showHideWrap(index);
                                    tmpLinearLayout.getChildAt(0).setVisibility(View.VISIBLE);
                                    ((TextView)tmpLinearLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorTheme));
                                    tmpLinearLayout.setBackgroundColor(0xfffafafa);
                                }
                            });
                            aliasWrap.addView(tmpLinearLayout);
                        }
                    }

                    allBrands = response.body().getAllbrand();
                    // For each letter, a header goes into the brand list and a small entry goes
                    // into the side index, then that letter's brand rows follow its header.
                    for (final String letterData: letterList) {
                        final TextView tmpText = new TextView(getContext());
                        tmpText.setText(letterData);
                        tmpText.setTextColor(0xff3f3128);
                        tmpText.setTextSize(12);
                        // Top padding is 3% of the width (1% plus 2%), which separates each letter
                        // section from the rows above it.
                        tmpText.setPadding(deviceWPer, deviceWPer + 2 * deviceWPer, 0, 0);
                        allBrandsWrap.addView(tmpText);

                        TextView letterText = new TextView(getContext());
                        letterText.setText(letterData);
                        letterText.setTextColor(0xff332720);
                        letterText.setTextSize(10);
                        letterText.setPadding(0, 0, 0, deviceWPer);
                        letterText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Scrolls to the header's top offset within mainWrap's content.
                                mainWrap.smoothScrollTo(0, wrapBrand.getTop() + allBrandsWrap.getTop() + tmpText.getTop());
                            }
                        });
                        letterWrap.addView(letterText);

                        // Maps the letter to the matching `AllBrands` getter. Every letter in
                        // `letterList` has a branch, so `brandsList` is reassigned on every pass.
                        if (letterData.equals("A")) {
                            brandsList = allBrands.getA();
                        } else if (letterData.equals("B")) {
                            brandsList = allBrands.getB();
                        } else if (letterData.equals("C")) {
                            brandsList = allBrands.getC();
                        } else if (letterData.equals("D")) {
                            brandsList = allBrands.getD();
                        } else if (letterData.equals("E")) {
                            brandsList = allBrands.getE();
                        } else if (letterData.equals("F")) {
                            brandsList = allBrands.getF();
                        } else if (letterData.equals("G")) {
                            brandsList = allBrands.getG();
                        } else if (letterData.equals("H")) {
                            brandsList = allBrands.getH();
                        } else if (letterData.equals("I")) {
                            brandsList = allBrands.getI();
                        } else if (letterData.equals("J")) {
                            brandsList = allBrands.getJ();
                        } else if (letterData.equals("K")) {
                            brandsList = allBrands.getK();
                        } else if (letterData.equals("L")) {
                            brandsList = allBrands.getL();
                        } else if (letterData.equals("M")) {
                            brandsList = allBrands.getM();
                        } else if (letterData.equals("N")) {
                            brandsList = allBrands.getN();
                        } else if (letterData.equals("O")) {
                            brandsList = allBrands.getO();
                        } else if (letterData.equals("P")) {
                            brandsList = allBrands.getP();
                        } else if (letterData.equals("Q")) {
                            brandsList = allBrands.getQ();
                        } else if (letterData.equals("R")) {
                            brandsList = allBrands.getR();
                        } else if (letterData.equals("S")) {
                            brandsList = allBrands.getS();
                        } else if (letterData.equals("T")) {
                            brandsList = allBrands.getT();
                        } else if (letterData.equals("W")) {
                            brandsList = allBrands.getW();
                        } else if (letterData.equals("X")) {
                            brandsList = allBrands.getX();
                        } else if (letterData.equals("Y")) {
                            brandsList = allBrands.getY();
                        } else if (letterData.equals("Z")) {
                            brandsList = allBrands.getZ();
                        }

                        // A letter without a brand list gets its header only.
                        if (brandsList == null) {
                            continue;
                        }
                        for (final BrandsItem brand: brandsList) {
                            LinearLayout tmpLinear = new LinearLayout(getContext());
                            tmpLinear.setGravity(Gravity.CENTER_VERTICAL);
                            tmpLinear.setBackgroundResource(R.drawable.category_brands_bottom_border);
                            tmpLinear.setPadding(deviceWPer, 2 * deviceWPer, 0, 2 * deviceWPer);
                            ImageView tmpImg = new ImageView(getContext());
                            tmpImg.setAdjustViewBounds(true);
                            // The logo file name from the server is appended to a fixed image
                            // path, and the image is scaled to 15% of the screen width.
                            Glide.with(getContext()).load("https://www.shop.example/data/brandlogo/" + brand.getBrand_logo())
                                    .override(15 * deviceWPer)
                                    .into(tmpImg);
                            tmpLinear.addView(tmpImg);
                            TextView brandText = new TextView(getContext());
                            brandText.setPadding(2 * deviceWPer, 0, 0, 0);
                            brandText.setText(brand.getBrand_name());
                            brandText.setTextColor(0xff7b7069);
                            brandText.setTextSize(12);
                            tmpLinear.addView(brandText);

                            tmpLinear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens that brand's goods using the brand's own name and id
                                    // from the response.
                                    toBrandsList(brand.getBrand_name(), brand.getBrand_id());
                                }
                            });

                            allBrandsWrap.addView(tmpLinear);
                        }
                    }

                    // These must be assigned before the default click that follows, because that
                    // click reaches `addSecondCate` and `addThirdCate`, which read both lists.
                    goodsSecondList = response.body().getCatsecond();
                    goodsThirdList = response.body().getCatthird();

                    // 默认展开
                    aliasWrap.getChildAt(0).callOnClick();
                } catch (Exception e) {
                }
            }

            // Failures are ignored. Both panels stay empty and nothing retries.
            @Override
            public void onFailure(Call<CategoryTotal> call, Throwable t) {
            }
        });
    }

    /**
     * Fills one second-level block with its third-level tiles. It also wires the block's "查看更多"
     * text to open the second-level category itself. cateIndex is the second-level position, so
     * the list chosen is goodsThirdList[aliasIndex][cateIndex].
     */
    private void addThirdCate (final int aliasIndex, final int cateIndex,
                               final QMUIFloatLayout thirdWrap, final String cateName,
                               final String cateId, TextView moreTxt) {
        // Throws if `goodsThirdList` has no entry at [aliasIndex][cateIndex]. In that case the
        // block keeps the title rows already added and loses the remaining tiles.
        for (final CategroyItem third: goodsThirdList.get(aliasIndex).get(cateIndex)) {
            final LinearLayout tmpLiear = new LinearLayout(getContext());
            tmpLiear.setOrientation(LinearLayout.VERTICAL);
            tmpLiear.setPadding(0, 3 * deviceWPer, 0, 0);
            tmpLiear.setBackgroundResource(R.drawable.category_third_border_radius);
            ImageView tmpImg = new ImageView(getContext());
            Glide.with(getContext()).load("https://www.shop.example" + third.getCat_pic())
                    .override(20 * deviceWPer, 20 * deviceWPer)
                    .into(tmpImg);
            TextView tmpText = new TextView(getContext());
            tmpText.setTextColor(0xff7b7069);
            tmpText.setTextSize(10);
            tmpText.setText(third.getCat_name());
            tmpText.setMaxLines(2);
            tmpText.setMinLines(2);
            tmpText.setEllipsize(TextUtils.TruncateAt.END);
            // Tiles are sized in screen percentages: a 20%-square image over a 22%-wide label that
            // always takes two lines. The fixed height keeps tiles in a row level whatever the
            // name length.
            tmpText.setLayoutParams(new ViewGroup.LayoutParams(22 * deviceWPer, ViewGroup.LayoutParams.WRAP_CONTENT));
            tmpText.setPadding(3 * deviceWPer, 3 * deviceWPer, 3 * deviceWPer, 3 * deviceWPer);
            // Only tiles of alias index 1 get a white label background.
            if (aliasIndex == 1) {
                tmpText.setBackgroundResource(R.color.diyWhite);
            }
            tmpLiear.addView(tmpImg);
            tmpLiear.addView(tmpText);

            tmpLiear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The name is read back from the label, which was set from `getCat_name()`.
                    // The id comes straight from the item, and brand id "0" is sent with it.
                    String cateName = ((TextView)tmpLiear.getChildAt(1)).getText().toString();
                    Intent toGoodsCate = new Intent(getActivity(), GoodsCateActivity.class);
                    toGoodsCate.putExtra("catename", cateName);
                    toGoodsCate.putExtra("cateid", third.getCat_id());
                    toGoodsCate.putExtra("brandid", "0");
                    startActivityForResult(toGoodsCate, 200);
                }
            });

            thirdWrap.addView(tmpLiear);
        }

        // Opens the second-level category itself, using the name and id passed in, not a tile's
        // own.
        moreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toGoodsCate = new Intent(getActivity(), GoodsCateActivity.class);
                toGoodsCate.putExtra("catename", cateName);
                toGoodsCate.putExtra("cateid", cateId);
                toGoodsCate.putExtra("brandid", "0");
                startActivityForResult(toGoodsCate, 200);
            }
        });
    }

    /**
     * Hides all thirteen blocks and resets up to thirteen alias rows. It then refills the
     * recommended logos for the chosen index and shows that index's block, building its contents
     * on first use. Index "0" shows no block and only updates the logos.
     */
    private void showHideWrap(String index) {
        goodscateWrap1.setVisibility(View.GONE);
        goodscateWrap2.setVisibility(View.GONE);
        goodscateWrap3.setVisibility(View.GONE);
        goodscateWrap4.setVisibility(View.GONE);
        goodscateWrap5.setVisibility(View.GONE);
        goodscateWrap6.setVisibility(View.GONE);
        goodscateWrap7.setVisibility(View.GONE);
        goodscateWrap8.setVisibility(View.GONE);
        goodscateWrap9.setVisibility(View.GONE);
        goodscateWrap10.setVisibility(View.GONE);
        goodscateWrap11.setVisibility(View.GONE);
        goodscateWrap12.setVisibility(View.GONE);
        goodscateWrap13.setVisibility(View.GONE);

        // Rows 0 to 12 are reset. When fewer rows exist, `getChildAt` returns null, the cast call
        // throws, and the catch prints the missing position and moves on.
        for (int i = 0; i <= 12; i++) {
            try {
                ((LinearLayout) aliasWrap.getChildAt(i)).getChildAt(0).setVisibility(View.GONE);
                ((TextView) ((LinearLayout) aliasWrap.getChildAt(i)).getChildAt(1)).setTextColor(0xff837b76);
                aliasWrap.getChildAt(i).setBackgroundColor(0xffffffff);
            } catch (Exception e){
                System.out.println(i);
            }
        }

        // The index string picks both the `cataliasList` position passed to `initRightInfo` and
        // the block shown. For example, "4" uses element 4 and `goodscateWrap4`.
        if (index.equals("0")){
            initRightInfo(0);
        } else if (index.equals("1")) {
            initRightInfo(1);
            // `addSecondCate` adds two children for every second-level item, so a block with one
            // child or fewer has not been filled yet. This keeps repeated taps from appending
            // duplicate sections. An alias with no second-level items stays at its original count
            // and is simply retried on each tap.
            if (goodscateWrap1.getChildCount() <= 1) {
                addSecondCate(1, goodscateWrap1);
            }
            goodscateWrap1.setVisibility(View.VISIBLE);
        } else if (index.equals("2")) {
            initRightInfo(2);
            if (goodscateWrap2.getChildCount() <= 1) {
                addSecondCate(2, goodscateWrap2);
            }
            goodscateWrap2.setVisibility(View.VISIBLE);
        } else if (index.equals("3")) {
            initRightInfo(3);
            if (goodscateWrap3.getChildCount() <= 1) {
                addSecondCate(3, goodscateWrap3);
            }
            goodscateWrap3.setVisibility(View.VISIBLE);
        } else if (index.equals("4")) {
            initRightInfo(4);
            if (goodscateWrap4.getChildCount() <= 1) {
                addSecondCate(4, goodscateWrap4);
            }
            goodscateWrap4.setVisibility(View.VISIBLE);
        } else if (index.equals("5")) {
            initRightInfo(5);
            if (goodscateWrap5.getChildCount() <= 1) {
                addSecondCate(5, goodscateWrap5);
            }
            goodscateWrap5.setVisibility(View.VISIBLE);
        } else if (index.equals("6")) {
            initRightInfo(6);
            if (goodscateWrap6.getChildCount() <= 1) {
                addSecondCate(6, goodscateWrap6);
            }
            goodscateWrap6.setVisibility(View.VISIBLE);
        } else if (index.equals("7")) {
            initRightInfo(7);
            if (goodscateWrap7.getChildCount() <= 1) {
                addSecondCate(7, goodscateWrap7);
            }
            goodscateWrap7.setVisibility(View.VISIBLE);
        } else if (index.equals("8")) {
            initRightInfo(8);
            if (goodscateWrap8.getChildCount() <= 1) {
                addSecondCate(8, goodscateWrap8);
            }
            goodscateWrap8.setVisibility(View.VISIBLE);
        } else if (index.equals("9")) {
            initRightInfo(9);
            if (goodscateWrap9.getChildCount() <= 1) {
                addSecondCate(9, goodscateWrap9);
            }
            goodscateWrap9.setVisibility(View.VISIBLE);
        } else if (index.equals("10")) {
            initRightInfo(10);
            if (goodscateWrap10.getChildCount() <= 1) {
                addSecondCate(10, goodscateWrap10);
            }
            goodscateWrap10.setVisibility(View.VISIBLE);
        } else if (index.equals("11")) {
            initRightInfo(11);
            if (goodscateWrap11.getChildCount() <= 1) {
                addSecondCate(11, goodscateWrap11);
            }
            goodscateWrap11.setVisibility(View.VISIBLE);
        } else if (index.equals("12")) {
            initRightInfo(12);
            if (goodscateWrap12.getChildCount() <= 1) {
                addSecondCate(12, goodscateWrap12);
            }
            goodscateWrap12.setVisibility(View.VISIBLE);
        } else {
            // Any string other than "0" to "12", including "13", falls here and uses position 13
            // and the last block.
            initRightInfo(13);
            if (goodscateWrap13.getChildCount() <= 1) {
                addSecondCate(13, goodscateWrap13);
            }
            goodscateWrap13.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a title row and a tile grid for each second-level category of alias `index`. The
     * counter `thirdIndex` advances once per item, so the k-th title is paired with
     * `goodsThirdList[index][k]`. For example, the second item under alias 3 gets `addThirdCate(3,
     * 1, ...)`.
     */
    private void addSecondCate(int index, LinearLayout layout) {
        int thirdIndex = 0;

        for (final CategroyItem second: goodsSecondList.get(index)) {
            final LinearLayout tmpTitleWrap = new LinearLayout(getContext());
            tmpTitleWrap.setGravity(Gravity.CENTER_VERTICAL);
            tmpTitleWrap.setPadding(0, 3 * deviceWPer, 0, 3 * deviceWPer);
            final TextView text1 = new TextView(getContext());
            text1.setText(second.getCat_name());
            text1.setTextColor(getResources().getColor(R.color.category_right_title));
            text1.setTextSize(12);
            text1.setBackgroundResource(R.drawable.category_right_title_bottom_border);
            final TextView text2 = new TextView(getContext());
            text2.setText("查看更多  ");
            text2.setTextSize(10);
            text2.setTextColor(0xff7b7069);
            text2.setGravity(Gravity.RIGHT);
            // Zero width with weight 1 lets the "more" text take all space between the title and
            // the arrow, pushing both the text and the arrow to the right edge.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            ImageView img = new ImageView(getContext());
            // The arrow is a fixed 10 by 20 pixels and is not scaled by screen width.
            Glide.with(getContext()).load(R.mipmap.catemore)
                    .override(10, 20)
                    .into(img);
            tmpTitleWrap.addView(text1);
            tmpTitleWrap.addView(text2, params);
            tmpTitleWrap.addView(img);

            QMUIFloatLayout tmpThird = new QMUIFloatLayout(getContext());
            tmpThird.setChildVerticalSpacing(2 * deviceWPer);
            tmpThird.setChildHorizontalSpacing(2 * deviceWPer);

            layout.addView(tmpTitleWrap);
            layout.addView(tmpThird);

            // `text2` is passed in so `addThirdCate` can wire it to open this second-level
            // category.
            addThirdCate(index, thirdIndex++, tmpThird, second.getCat_name(),
                    second.getCat_id(), text2);
        }
    }
    /**
     * Replaces the recommended logos with those listed for position `index` in `cataliasList`.
     * Each listed string is used as a brand id, both in the logo file name and in the click.
     */
    private void initRightInfo(int index) {
        recommendBrandWrap.removeAllViews();

        // `cataliasList` must already be loaded, and an index past its end throws. A null brand
        // list leaves the area empty after the clear above.
        recommendBrandList = cataliasList.get(index).getCat_brand();
        if (recommendBrandList != null) {
            for (final String brand: recommendBrandList) {
                ImageView tmpBrand = new ImageView(getContext());
                tmpBrand.setAdjustViewBounds(true);
                Glide.with(getContext()).load("https://www.shop.example/mobile/images/brands/" + brand + ".png")
                        .override(34 * deviceWPer)
                        .into(tmpBrand);
                tmpBrand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every logo here passes the same fixed name string. Only the brand id
                        // differs.
                        toBrandsList("示例商城", brand);
                    }
                });
                recommendBrandWrap.addView(tmpBrand);
            }
        }
    }

    /**
     * Opens the brand goods screen for one brand with category id "0", the same placeholder the
     * category launches use for brand id.
     */
    private void toBrandsList(String brandName, String brandId) {
        Intent toBrandsList = new Intent(getActivity(), GoodsBrandActivity.class);
        toBrandsList.putExtra("brandname", brandName);
        toBrandsList.putExtra("brandid", brandId);
        toBrandsList.putExtra("cateid", "0");
        startActivityForResult(toBrandsList, 200);
    }
}
