/*
 * Shows one article: the body loads as a web page in a WebView, while a Retrofit call fetches the
 * title, author, thumbnail, related goods and related articles to fill the native views around it.
 * Comments load through a separate call that runs once at startup and again after each accepted
 * post. Favorite state is read at startup for a logged-in user, and a tap on the favorite icon
 * toggles it. Share and favorite wait on newsDetailData, which stays null until the article
 * response arrives. Script on the page can call back into the app through the "Blink" bridge to
 * open other screens.
 */
package dn.roc.dnfire.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.CommentAdapter;
import dn.roc.dnfire.adapter.IndexGoodItemAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.Comment;
import dn.roc.dnfire.data.IndexGoodsItem;
import dn.roc.dnfire.data.NewsDetail;
import dn.roc.dnfire.data.NewsItem;
import dn.roc.dnfire.data.NewsItemTotal;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewsDetailActivity extends AppCompatActivity {
    /**
     * Shows the article body loaded from the server page; onDestroy blanks it and clears its
     * cache.
     */
    private WebView detail;
    private RecyclerView.Adapter goodsdetailAdapter;
    private RecyclerView.LayoutManager goodsdetailManager;
    private RecyclerView goodsAboutWrap;
    /**
     * Article id read from the "id" intent extra and sent with every request this screen makes, so
     * it must be set before any of them run.
     */
    private String newsid;
    /**
     * Stays null until the article response is parsed; the share and favorite handlers return
     * early while it is null.
     */
    private NewsDetail newsDetailData;
    /**
     * Backing list for the related-goods adapter, filled once with addAll when the article
     * response arrives.
     */
    private List<IndexGoodsItem> goodsAbout = new ArrayList<>();
    private RecyclerView commentWrap;
    /**
     * Replaced by each comment-list response, and a fresh adapter is built around it each time.
     */
    private List<Comment> commentlist;
    private RecyclerView.Adapter commentAdapter;
    private RecyclerView.LayoutManager commentManager;
    private EditText contentWrap;

    private LinearLayout newsAboutWrap;
    private List<NewsItem> newsAboutList;
    private ImageView ithumb;

    /**
     * -1 until known; overwritten by getUseridSimple at startup and by checkLogin on submit or
     * favorite taps, and only values above 0 are treated as a logged-in user.
     */
    private int userid = -1;

    /**
     * Field initializers and the instance block below run in textual order, so retrofit is built
     * before request is created from it.
     */
    public Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.shop.example/").addConverterFactory(GsonConverterFactory.create()).build();
    public HttpMethod request;

    {
        // Creates the HttpMethod proxy once per activity instance; every call here goes through
        // it.
        request = retrofit.create(HttpMethod.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);

        QMUIStatusBarHelper.setStatusBarLightMode(this);
        QMUILinearLayout newsDetailTopWrap = findViewById(R.id.newsdetail_top_wrap);
        // Radius 0, shadow elevation 9 and alpha 0.60 give the top bar a flat edge with a soft
        // shadow.
        newsDetailTopWrap.setRadiusAndShadow(0, 9, 0.60F);

        newsid = getIntent().getStringExtra("id");
        detail = findViewById(R.id.newsdetail_detail);
        // setMixedContentMode only exists from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            detail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        detail.getSettings().setJavaScriptEnabled(true);
        detail.getSettings().setDomStorageEnabled(true);
        // Page script reaches ToOther.blink as Blink.blink(param, type), so the name "Blink" must
        // match what the page calls.
        detail.addJavascriptInterface(new NewsDetailActivity.ToOther(), "Blink");
        detail.loadUrl("https://www.shop.example/mobile/article.php?act=detail&action=getarticledetailAndroid&a_id=" + newsid);

        goodsAboutWrap = findViewById(R.id.newsdetail_goods_about);
        goodsAboutWrap.setHasFixedSize(true);
        // Related goods scroll sideways, unlike the vertical comment list set up below.
        goodsdetailManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        goodsAboutWrap.setLayoutManager(goodsdetailManager);

        commentWrap = findViewById(R.id.newsdetail_comment);
        commentWrap.setHasFixedSize(true);
        commentManager = new LinearLayoutManager(this);
        commentWrap.setLayoutManager(commentManager);

        newsAboutWrap = findViewById(R.id.newsdetail_news_about_wrap);

        // The native header and related lists come from this call, separate from the web page
        // loaded above, so either can finish first.
        Call<NewsItemTotal> call = request.getNewsDetail("detail", "getarticleAndroid", newsid);
        call.enqueue(new Callback<NewsItemTotal>() {
            @Override
            public void onResponse(Call<NewsItemTotal> call, Response<NewsItemTotal> response) {
                try {
                    NewsItemTotal data = response.body();
                    // A null body or missing article data throws here, and the catch below then
                    // skips all the view updates that follow.
                    newsDetailData = data.getArticle_data();
                    ((TextView) findViewById(R.id.newsdetail_title)).setText(newsDetailData.getTitle());
                    ((TextView) findViewById(R.id.newsdetail_topTitle)).setText(newsDetailData.getTitle());
                    ((TextView) findViewById(R.id.newsdetail_addtime)).setText(newsDetailData.getAdd_time());
                    ((TextView) findViewById(R.id.newsdetail_author)).setText(newsDetailData.getAuthor());
                    ithumb = findViewById(R.id.newsdetail_thumb);
                    Glide.with(NewsDetailActivity.this).load(newsDetailData.getThumb()).into(ithumb);

                    // The goods list is shown only when the server sends at least one item; a null
                    // or empty list hides the whole wrapper.
                    if (data.getGoods_about() != null && data.getGoods_about().size() > 0) {
                        goodsAbout.addAll(data.getGoods_about());
                        goodsdetailAdapter = new IndexGoodItemAdapter(goodsAbout, NewsDetailActivity.this);
                        goodsAboutWrap.setAdapter(goodsdetailAdapter);
                        ((IndexGoodItemAdapter) goodsdetailAdapter).setOnItemClickListener(new IndexGoodItemAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int id) {
                                // The adapter hands back an int id, which is turned into a string
                                // for the goods screen.
                                UserFunction.toGoodsDetail(NewsDetailActivity.this, GoodsDetailActivity.class, String.valueOf(id));
                            }
                        });
                    } else {
                        // This local wrapper layout hides the section title and list together, not
                        // just the RecyclerView field of the same name.
                        LinearLayout goodsAboutWrap = findViewById(R.id.newsdetail_goods_about_wrap);
                        goodsAboutWrap.setVisibility(View.GONE);
                    }

                    newsAboutList =  data.getArticle_about();
                    if (newsAboutList != null && newsAboutList.size() > 0) {
                        // One styled, single-line TextView per related article; long titles end in
                        // an ellipsis instead of wrapping.
                        for (NewsItem item : newsAboutList) {
                            TextView tmp = new TextView(NewsDetailActivity.this);
                            tmp.setText(item.getTitle());
                            tmp.setTextSize(16);
                            tmp.setPadding(30, 30, 30, 30);
                            tmp.setSingleLine(true);
                            tmp.setEllipsize(TextUtils.TruncateAt.END);
                            tmp.setBackgroundResource(R.drawable.category_left_border_bottom);
                            tmp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the related article as a new detail screen, then
                                    // finishes this one, so following links swaps screens rather
                                    // than stacking them.
                                    UserFunction.toNewsDetail(NewsDetailActivity.this, NewsDetailActivity.class, item.getId());
                                    NewsDetailActivity.this.finish();
                                }
                            });

                            newsAboutWrap.addView(tmp);
                        }
                    } else {
                        // With no related articles the empty container is hidden.
                        newsAboutWrap.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<NewsItemTotal> call, Throwable t) {
            }
        });

        findViewById(R.id.newsdetail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailActivity.this.finish();
            }
        });

        findViewById(R.id.newsdetail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs the title, description and thumbnail, so taps before the article
                // response arrives do nothing.
                if (newsDetailData == null) {
                    return;
                }
                // The thumbnail view, article id and base article address go to the bottom-sheet
                // share grid.
                UserFunction.showSimpleBottomSheetGrid(NewsDetailActivity.this, NewsDetailActivity.this, ithumb, newsDetailData.getArticle_id(), newsDetailData.getTitle(), newsDetailData.getDescription(), "http://www.shop.example/mobile/article.php?act=detail&a_id=", newsDetailData.getQqthumb());
            }
        });

        findViewById(R.id.newsdetail_jiaqun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed article id in a new detail screen; this screen stays open.
                UserFunction.toNewsDetail(NewsDetailActivity.this, NewsDetailActivity.class, "1323484409754");
            }
        });

        // The first load runs at startup; a successful post calls it again to refresh the list.
        getCommentList();
        contentWrap = findViewById(R.id.newsdetail_comment_content);
        findViewById(R.id.newsdetail_comment_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin returns the user id, and only a value above 0 lets the post go ahead.
                userid = UserFunction.checkLogin(NewsDetailActivity.this, NewsDetailActivity.this);
                if (userid > 0) {
                    String content = contentWrap.getText().toString();
                    // length counts UTF-16 units, so 9 characters are rejected with a toast and 10
                    // are sent.
                    if (content.length() < 10) {
                        Toast.makeText(NewsDetailActivity.this, "评论不得少于10个字", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The literal 1 matches the one getCommentList sends, so the posted comment
                    // lands in the list that is reloaded afterwards.
                    request.comment("androidcomment", 1, newsid, userid, content).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Any non-null server reply is shown to the user as it is.
                            if (response.body() != null) {
                                Toast.makeText(NewsDetailActivity.this, response.body(), Toast.LENGTH_LONG).show();
                            }
                            // Only this exact success reply refreshes the comments, empties the
                            // input, drops its focus and hides the keyboard; any other reply
                            // leaves the text for editing.
                            if ("评论成功".equals(response.body())) {
                                getCommentList();
                                contentWrap.setText("");
                                contentWrap.clearFocus();
                                hideKeyBoard();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                        }
                    });
                } else {
                    Toast.makeText(NewsDetailActivity.this, "请先登录", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Reads the stored id without a login prompt, so a logged-out user skips the
        // favorite-state query and keeps the default icon.
        userid = UserFunction.getUseridSimple(this);
        if (userid > 0) {
            request.isCoArticle("androidiscoarticle", String.valueOf(userid), newsid).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Each of the two known replies picks an icon; any other reply, including
                    // null, leaves the icon unchanged.
                    if ("已收藏".equals(response.body())) {
                        Glide.with(NewsDetailActivity.this).load(R.mipmap.scd).into((ImageView) findViewById(R.id.newsdetail_sc));
                    } else if ("未收藏".equals(response.body())) {
                        Glide.with(NewsDetailActivity.this).load(R.mipmap.sc1).into((ImageView) findViewById(R.id.newsdetail_sc));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }

        findViewById(R.id.newsdetail_sc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle sends the article title, so it waits for the article response.
                if (newsDetailData == null) {
                    return;
                }
                userid = UserFunction.checkLogin(NewsDetailActivity.this, NewsDetailActivity.this);
                if (userid <= 0) {
                    return;
                }
                // The same call both adds and removes the favorite; the reply string decides which
                // icon is shown.
                request.coArticle("androidcoarticle", String.valueOf(userid), newsid, newsDetailData.getTitle()).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if ("收藏成功".equals(response.body())) {
                            Glide.with(NewsDetailActivity.this).load(R.mipmap.scd).into((ImageView) findViewById(R.id.newsdetail_sc));
                        } else if ("取消收藏".equals(response.body())) {
                            Glide.with(NewsDetailActivity.this).load(R.mipmap.sc1).into((ImageView) findViewById(R.id.newsdetail_sc));
                        }
                        if (response.body() != null) {
                            Toast.makeText(NewsDetailActivity.this, response.body(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            }
        });

    }

    /**
     * Uses the comment field's window token, so it must run only after contentWrap is assigned in
     * onCreate.
     */
    public void hideKeyBoard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(contentWrap.getWindowToken(), 0);
    }

    /**
     * Requests the comment list for this article and replaces the adapter with a new one each time
     * instead of updating the old one.
     */
    private void getCommentList() {
        Call<List<Comment>> call = request.getCommentList("androidgetcommentlist", 1, newsid);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                try {
                    commentlist = response.body();
                    // For example, 3 comments get an adapter and an end-of-list note, while 0
                    // comments show an invitation to post first; a null body throws here and is
                    // caught, leaving the info text as it was.
                    if (commentlist.size() > 0) {
                        commentAdapter = new CommentAdapter(commentlist, NewsDetailActivity.this);
                        commentWrap.setAdapter(commentAdapter);
                        ((TextView) findViewById(R.id.newsdetail_info)).setText("暂无更多评论");
                    } else {
                        ((TextView) findViewById(R.id.newsdetail_info)).setText("暂无评论，赶紧抢个沙发吧！");
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading a blank page stops the article's scripts, and clearCache(true) also removes the
        // cached files on disk.
        detail.loadUrl("about:blank");
        detail.clearCache(true);
    }

    /**
     * Routes calls from page script by type: article and goods open their detail screens, and the
     * other known types build an intent from param; unknown types do nothing.
     */
    private final class ToOther {
        @JavascriptInterface
        public void blink(String param, String type) {
            // Page script calls this method off the main thread, so every branch only starts
            // another screen and touches no views.
            if (type.equals("article")) {
                UserFunction.toNewsDetail(NewsDetailActivity.this, NewsDetailActivity.class, param);
            } else if (type.equals("goods")){
                UserFunction.toGoodsDetail(NewsDetailActivity.this, GoodsDetailActivity.class, param);
            } else if (type.equals("brand")){
                Intent intent = new Intent(NewsDetailActivity.this, GoodsBrandActivity.class);
                // Brand and category screens get a fixed display name, with the unused filter id
                // set to "0".
                intent.putExtra("brandname", "示例网站");
                intent.putExtra("brandid", param);
                intent.putExtra("cateid", "0");
                // Every branch uses request code 200.
                startActivityForResult(intent, 200);
            } else if (type.equals("category")){
                Intent intent = new Intent(NewsDetailActivity.this, GoodsCateActivity.class);
                intent.putExtra("catename", "示例网站");
                intent.putExtra("cateid", param);
                intent.putExtra("brandid", "0");
                startActivityForResult(intent, 200);
            } else if (type.equals("image")){
                Intent intent = new Intent(NewsDetailActivity.this, ImageShowActivity.class);
                intent.putExtra("url", param);
                startActivityForResult(intent, 200);
            } else if (type.equals("wenku")){
                Intent intent = new Intent(NewsDetailActivity.this, LibraryActivity.class);
                intent.putExtra("libid", param);
                startActivityForResult(intent, 200);
            } else if (type.equals("theme")){
                Intent intent = new Intent(NewsDetailActivity.this, WapHolderActivity.class);
                // The theme screen gets a full page address built from param, with the "ch=a"
                // query appended.
                intent.putExtra("url", "https://www.shop.example/mobile/zt/" + param + "/?ch=a");
                startActivityForResult(intent, 200);
            }
        }
    }
}
