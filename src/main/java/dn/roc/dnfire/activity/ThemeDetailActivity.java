/*
 * Shows a topic page in a WebView loaded from a path passed in the intent, with a title bar, a
 * cover image and a share action. The page can call the Java object registered as "Blink" to open
 * native article, goods, brand, category or image screens by id and type. onDestroy blanks the
 * WebView and clears its cache.
 */
package dn.roc.dnfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.common.UserFunction;

// 专题详情

public class ThemeDetailActivity extends AppCompatActivity {

    /**
     * All five come from intent extras. url is a path joined to a fixed host for loading, while
     * realurl is used only as the shared link.
     */
    private String url,realurl,title,desc,thumb;
    private WebView detail;
    private ImageView cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themedetail);
        QMUIStatusBarHelper.setStatusBarLightMode(ThemeDetailActivity.this);

        url = getIntent().getStringExtra("url");
        realurl = getIntent().getStringExtra("realurl");
        title = getIntent().getStringExtra("title");
        desc = getIntent().getStringExtra("desc");
        thumb = getIntent().getStringExtra("thumb");

        detail = findViewById(R.id.themedetail_detail);
        detail.getSettings().setJavaScriptEnabled(true);
        detail.getSettings().setDomStorageEnabled(true);
        // JavaScript must be enabled for the page to call Blink.blink(id, type), and DOM storage
        // is enabled for the page's own scripts.
        detail.addJavascriptInterface(new ToOther(),"Blink");
        // url is appended directly after the host, so it is expected to begin with "/".
        detail.loadUrl("https://www.shop.example"+url);

        ((TextView)findViewById(R.id.themedetail_topTitle)).setText(title);

        cover = findViewById(R.id.themedetail_thumb);
        Glide.with(ThemeDetailActivity.this).load(thumb).into(cover);

        findViewById(R.id.themedetail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.themedetail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares with an empty first argument, the title and description from the intent,
                // realurl as the link and thumb as the image.
                UserFunction.showSimpleBottomSheetGrid(ThemeDetailActivity.this,ThemeDetailActivity.this, cover,"",title,desc,realurl,thumb);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Loading about:blank stops the page's scripts and media; clearCache(true) also removes
        // cached files on disk.
        detail.loadUrl("about:blank");
        detail.clearCache(true);

    }

    /**
     * Its method is called from page JavaScript on the WebView's own thread rather than the UI
     * thread; it only starts activities.
     */
    private final class ToOther {
        @JavascriptInterface
        public void blink(String id,String type) {
            // The type values are distinct, so at most one branch runs; any other type does
            // nothing.
            if (type.equals("article")){
                UserFunction.toNewsDetail(ThemeDetailActivity.this, NewsDetailActivity.class,id);
            }
            if (type.equals("goods")){
                UserFunction.toGoodsDetail(ThemeDetailActivity.this, GoodsDetailActivity.class,id);
            }
            if (type.equals("brand")){
                Intent t_activity = new Intent(ThemeDetailActivity.this, GoodsBrandActivity.class);
                // A fixed title is passed because the page supplies only an id, not the brand or
                // category name.
                t_activity.putExtra("brandname", "示例商城");
                t_activity.putExtra("brandid", id);
                t_activity.putExtra("cateid", "0");
                startActivityForResult(t_activity,200);
            }
            if (type.equals("category")){
                Intent t_activity = new Intent(ThemeDetailActivity.this, GoodsCateActivity.class);
                t_activity.putExtra("catename", "示例商城");
                t_activity.putExtra("cateid", id);
                t_activity.putExtra("brandid", "0");
                startActivityForResult(t_activity,200);
            }
            if (type.equals("image")){
                Intent t_activity = new Intent(ThemeDetailActivity.this, ImageShowActivity.class);
                // For images, the id argument carries the image URL.
                t_activity.putExtra("url", id);
                startActivityForResult(t_activity,200);
            }
        }
    }
}
