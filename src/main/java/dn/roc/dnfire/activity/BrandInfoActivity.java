/*
 * Shows one brand. It reads the brand id from the launching intent and fetches the brand's details
 * once in onCreate. It then fills in the name, description and logo, lists the brand's comments
 * through CommentAdapter, and builds one tappable row per related article. Each article row opens
 * NewsDetailActivity through UserFunction.toNewsDetail with that article's id. A section with no
 * data is hidden rather than left empty.
 */
package dn.roc.dnfire.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.CommentAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.BrandInfo;
import dn.roc.dnfire.data.NewsItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BrandInfoActivity extends AppCompatActivity {
    private RecyclerView commentWrap;
    private RecyclerView.Adapter commentAdapter;
    private LinearLayout articleWrap;
    private String brandid;
    /**
     * Each activity instance builds its own Retrofit client. The relative paths in HttpMethod
     * resolve against this base URL, so it must end with a slash.
     */
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public HttpMethod request = retrofit.create(HttpMethod.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brandinfo);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((ImageView) findViewById(R.id.brandinfo_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This is null when the caller put no "brandid" extra, and Retrofit then leaves that query
        // parameter out of the request.
        brandid = getIntent().getStringExtra("brandid");
        commentWrap = findViewById(R.id.brandinfo_comment);
        // Turns off nested scrolling so the comment list moves with the rest of the page instead
        // of scrolling on its own.
        commentWrap.setNestedScrollingEnabled(false);
        commentWrap.setLayoutManager(new LinearLayoutManager(this));
        articleWrap = findViewById(R.id.brandinfo_article_wrap);

        // On Android, Retrofit runs this callback on the main thread, which is why it can touch
        // views directly.
        request.getBrandInfo("androidgetbrandinfo", brandid).enqueue(new Callback<BrandInfo>() {
            @Override
            public void onResponse(Call<BrandInfo> call, Response<BrandInfo> response) {
                BrandInfo data = response.body();
                // A null body, from an error status or an empty reply, leaves the layout's default
                // content in place.
                if (data == null) return;
                ((TextView) findViewById(R.id.brandinfo_name)).setText(data.getBrand_name());
                ((TextView) findViewById(R.id.brandinfo_desc)).setText(data.getBrand_desc());
                // The logo field holds only a file name, which is appended to the brandlogo folder
                // on the same host; for example, "a.png" becomes .../data/brandlogo/a.png.
                Glide.with(BrandInfoActivity.this).load("https://www.shop.example/data/brandlogo/" + data.getBrand_logo())
                        .into((ImageView) findViewById(R.id.brandinfo_logo));

                //品牌评论
                if (data.getComment() != null && data.getComment().size() > 0) {
                    commentAdapter = new CommentAdapter(data.getComment(), BrandInfoActivity.this);
                    commentWrap.setAdapter(commentAdapter);
                } else {
                    // Hides the whole comment block, heading included, when the list is null or
                    // empty.
                    findViewById(R.id.brandinfo_comment_wrap).setVisibility(View.GONE);
                }

                //相关文章
                if (data.getArticle() != null && data.getArticle().size() > 0) {
                    // Rows are appended, not replaced. The request runs once per onCreate, so the
                    // rows are not duplicated.
                    for (NewsItem item : data.getArticle()) {
                        TextView tmp = new TextView(BrandInfoActivity.this);
                        tmp.setText(item.getTitle());
                        tmp.setTextSize(16);
                        // Padding is in pixels and text size in sp. Limiting each title to one
                        // line with an end ellipsis keeps long titles to a single row.
                        tmp.setPadding(30, 30, 30, 30);
                        tmp.setSingleLine(true);
                        tmp.setEllipsize(TextUtils.TruncateAt.END);
                        tmp.setBackgroundResource(R.drawable.category_left_border_bottom);
                        tmp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Because item is the loop variable, each row opens its own
                                // article.
                                UserFunction.toNewsDetail(BrandInfoActivity.this, NewsDetailActivity.class, item.getId());
                            }
                        });
                        articleWrap.addView(tmp);
                    }
                } else {
                    articleWrap.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BrandInfo> call, Throwable t) {
            }
        });
    }
}
