/*
 * Shows news as fourteen category tabs over a ViewPager, where each page is a RecyclerView that
 * loads its category's articles from the server in pages of 24 and appends more when scrolled to
 * the bottom. onCreateView fills the category list and calls initTabAndPager. The pager adapter
 * then asks getPageView for each position; getPageView builds a page once per mPageMap and starts
 * its first request through getNewsList. A search, or a resume more than an hour after the stored
 * time, swaps in an empty mPageMap and runs initTabAndPager again, so every page is rebuilt and
 * requested again with the current keywords.
 */
package dn.roc.dnfire.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import dn.roc.dnfire.R;
import dn.roc.dnfire.activity.NewsDetailActivity;
import dn.roc.dnfire.adapter.NewsListAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.NewsCateItem;
import dn.roc.dnfire.data.NewsItem;
import dn.roc.dnfire.data.NewsTotal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewslistFragment extends Fragment{
    /**
     * One Retrofit client per fragment instance; request is derived from it during field
     * initialisation, so this field must stay declared before request.
     */
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.portal.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public HttpMethod request = retrofit.create(HttpMethod.class);// 用retrofit封装的request

    private QMUITabSegment mTabSegment;
    private ViewPager mContentViewPager;
    /**
     * Must equal both the number of ContentPage constants and the number of entries added to
     * newscate, since each position below it is mapped through getPage and then used to index
     * newscate.
     */
    private final int TAB_COUNT = 14;
    private int mCurrentItemCount = TAB_COUNT;
    private EditText searchVal;
    /**
     * Sent with every list request; null until the first search, then whatever text the box held,
     * empty text included.
     */
    private String keywords = null;
    private TextView searchBtn;
    private ArrayList<NewsCateItem> newscate = new ArrayList<NewsCateItem>();
    /**
     * Caches one page view per tab so the pager reuses it instead of reloading it; replacing the
     * map rather than clearing it is how searches and hourly refreshes force fresh pages.
     */
    private Map<ContentPage, View> mPageMap = new HashMap<>();
    /** The pages' item lists whose next page has been asked for and not yet answered. */
    private final Set<List<NewsItem>> loading = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Position 0, the page for category "18".
     */
    private ContentPage mDestPage = ContentPage.Item1;//默认为全部页面
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mCurrentItemCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions outside 0..13 fall back to Item1 in getPage.
            ContentPage page = ContentPage.getPage(position);
            View view = getPageView(page);
            // The tag lets getItemPosition recognise this view as a page later.
            view.setTag(page);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Views without a ContentPage tag, or whose page lies at or past the current count,
            // are dropped and rebuilt; the rest keep their place.
            Object tag = ((View) object).getTag();
            if (!(tag instanceof ContentPage))
                return POSITION_NONE;
            if (((ContentPage) tag).getPosition() >= mCurrentItemCount)
                return POSITION_NONE;
            return POSITION_UNCHANGED;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    };

    public NewslistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("new list");
        View view = inflater.inflate(R.layout.fragment_newslist, container, false);
        QMUILinearLayout topwrap=view.findViewById(R.id.newslist_top_wrap);
        topwrap.setRadiusAndShadow(0, 9, 0.6f);
        // Each entry is a category id sent to the server plus a tab title. The list order fixes
        // the tab order and the page positions, and "18" at index 0 is the default page. A view
        // made again starts from an empty list, so the tabs stay at TAB_COUNT.
        newscate.clear();
        newscate.add(new NewsCateItem("18", "全部"));
        newscate.add(new NewsCateItem("28", "产品"));
        newscate.add(new NewsCateItem("26", "视频"));
        newscate.add(new NewsCateItem("116", "接线"));
        newscate.add(new NewsCateItem("82", "工程"));
        newscate.add(new NewsCateItem("14", "专栏"));
        newscate.add(new NewsCateItem("108", "品牌"));
        newscate.add(new NewsCateItem("115", "新品"));
        newscate.add(new NewsCateItem("83", "方案"));
        newscate.add(new NewsCateItem("19", "政策"));
        newscate.add(new NewsCateItem("88", "专题"));
        newscate.add(new NewsCateItem("118", "知识"));
        newscate.add(new NewsCateItem("13", "新闻"));
        newscate.add(new NewsCateItem("4", "公告"));
        mTabSegment = view.findViewById(R.id.tabSegment);
        mContentViewPager = view.findViewById(R.id.contentViewPager);
        initTabAndPager();
        searchVal = view.findViewById(R.id.newslist_searchvalue);
        searchVal.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action can arrive with a null event, while a hardware Enter
                // arrives as a key event, so both are accepted and the event is read only after a
                // null test.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keywords = searchVal.getText().toString();
                    // A fresh map means getPageView builds new RecyclerViews, each of which asks
                    // for page 1 with the new keywords.
                    mPageMap = new HashMap<>();
                    initTabAndPager();
                    searchVal.clearFocus();
                    hideKeyBoard();
                    // Returning true consumes the action; any other editor action falls through to
                    // the default handling.
                    return true;
                }
                return false;
            }
        });
        searchBtn = view.findViewById(R.id.newslist_searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the keyboard search action above.
                keywords = searchVal.getText().toString();
                mPageMap = new HashMap<>();
                initTabAndPager();
                searchVal.clearFocus();
                hideKeyBoard();
            }
        });
        return view;
    }
    //隐藏键盘
    public void hideKeyBoard()
    {
        // Hides whatever input is tied to the search box's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchVal.getWindowToken(),0);
    }

    private void initTabAndPager() {
        // Setting the adapter again drops the pager's current pages, so instantiateItem runs again
        // for the visible positions and reads the current mPageMap.
        mContentViewPager.setAdapter(mPagerAdapter);
        // false jumps straight to the page without a scroll animation.
        mContentViewPager.setCurrentItem(mDestPage.getPosition(), false);
        // Clears the earlier tabs so a rerun does not append a second set.
        mTabSegment.reset();
        QMUITabBuilder builder=mTabSegment.tabBuilder();
        for(NewsCateItem item:newscate) {
            // Titles come from newscate in list order; the two colours are the normal and selected
            // text colours.
            mTabSegment.addTab(builder.setText(item.getCname()).setColor(0xFF3F3128, 0xFFFB6F13).build(getContext()));
        }
        mTabSegment.notifyDataChanged();
        int space = QMUIDisplayHelper.dp2px(getContext(), 26);
        QMUITabIndicator qmuiTabIndicator=new QMUITabIndicator(QMUIDisplayHelper.dp2px(getContext(), 2), false, true);
        mTabSegment.setIndicator(qmuiTabIndicator);
        mTabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        mTabSegment.setItemSpaceInScrollMode(space);//每个item之间的距离
        // The false flag keeps the tabs built above instead of titles from the adapter, which
        // defines none.
        mTabSegment.setupWithViewPager(mContentViewPager, false);
        mTabSegment.setPadding(space, 0, space, 0);//左右边距
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {

            @Override
            public void onTabSelected(int index) {

            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }

    private View getPageView(ContentPage page) {
        // A view is built only the first time a page is asked for while this map is in use, so the
        // page's list survives swiping away and back.
        View view = mPageMap.get(page);
        if (view == null) {
            // The page's position indexes newscate to pick the category id sent to the server.
            view = getDataPage(newscate.get(page.getPosition()).getCid());//获取新闻
            mPageMap.put(page, view);
        }
        return view;
    }

    private RecyclerView getDataPage(String cid) {
        System.out.println("new");
        RecyclerView recyclerView=new RecyclerView(getContext());
        // Shared by the adapter, the scroll listener and each request callback; responses append
        // to it in place.
        final List<NewsItem> newslist=new ArrayList<NewsItem>();//新闻数据列表
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        final RecyclerView.Adapter newslist_adapter=new NewsListAdapter(newslist, getActivity());
        recyclerView.setAdapter(newslist_adapter);
        ((NewsListAdapter) newslist_adapter).setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onClick(String id) {
                UserFunction.toNewsDetail(getActivity(), NewsDetailActivity.class, id);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This fires on every scroll event while the list is at its bottom; getNewsList
                // sends no second request for a list whose page is still on its way.
                if (!recyclerView.canScrollVertically(1)) {
                    Toast.makeText(getContext(), "加载更多...", Toast.LENGTH_LONG).show();
                    // Passes the same list and adapter, so the page number is derived from how
                    // many items are already shown.
                    getNewsList(newslist, newslist_adapter,cid);
                }
            }
        });
        // Requests page 1 as soon as the page is built.
        getNewsList(newslist, newslist_adapter,cid);
        return recyclerView;
    }

    private void getNewsList(final List<NewsItem> newslist, final RecyclerView.Adapter newslist_adapter,String cid) {
        // 异步请求远程服务器数据
        final String pid=String.valueOf(newslist.size() / 24 + 1);
        System.out.println(cid);
        // A count that is not a multiple of 24 means the last page came back short, so no more are
        // requested; for example, 30 items ends here with a toast.
        if (newslist.size() % 24 == 0) {
            // add returns false when this list already has a request in flight.
            if (!loading.add(newslist)) {
                return;
            }
            request.getNewsListTotal("getnews", cid, pid,keywords).enqueue(new Callback<NewsTotal>() {
                @Override
                public void onResponse(Call<NewsTotal> call, Response<NewsTotal> response) {
                    // The mark is cleared before parsing, so a body that fails to parse still
                    // allows the next request.
                    loading.remove(newslist);
                    try {
                        // A missing body throws here and the list stays as it was.
                        List<NewsItem> tmp = response.body().getArticlelistforapp();
                        newslist.addAll(tmp);
                        // Redraws the whole list rather than only the inserted range.
                        newslist_adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<NewsTotal> call, Throwable t) {
                    // Clearing the mark lets the next bottom scroll try the same page again.
                    loading.remove(newslist);
                }
            });
        } else {
            Toast.makeText(getContext(), "暂无更多", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current time in milliseconds, compared with the time stored in the "timestr"
        // preferences file.
        timestr = System.currentTimeMillis();
        SharedPreferences sp = getActivity().getSharedPreferences("timestr", Context.MODE_PRIVATE);
        long last = sp.getLong("timestr", 0);
        // Passes when more than one hour (3,600,000 ms) has gone by since the stored time; on
        // first run the default of 0 always passes, so the pages are rebuilt and the time is
        // written.
        if (timestr - last > 60 * 60 * 1000) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("timestr", timestr);
            // commit writes synchronously before the pages are rebuilt.
            editor.commit();

            mPageMap = new HashMap<>();
            initTabAndPager();
        }
        System.out.println(last);
    }

    private long timestr;
    /**
     * Fixed page identities for the pager; each constant's position is its tab index.
     */
    public enum ContentPage {
        Item1(0),
        Item2(1),
        Item3(2),
        Item4(3),
        Item5(4),
        Item6(5),
        Item7(6),
        Item8(7),
        Item9(8),
        Item10(9),
        Item11(10),
        Item12(11),
        Item13(12),
        Item14(13);

        private final int position;

        ContentPage(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        /**
         * An unknown position returns Item1 rather than null.
         */
        public static ContentPage getPage(int position) {
            switch (position) {
                case 0:
                    return Item1;
                case 1:
                    return Item2;
                case 2:
                    return Item3;
                case 3:
                    return Item4;
                case 4:
                    return Item5;
                case 5:
                    return Item6;
                case 6:
                    return Item7;
                case 7:
                    return Item8;
                case 8:
                    return Item9;
                case 9:
                    return Item10;
                case 10:
                    return Item11;
                case 11:
                    return Item12;
                case 12:
                    return Item13;
                case 13:
                    return Item14;
            }
            return Item1;
        }
    }
}
