/*
 * Shows a web page in a WebView and lets the page's script open native screens. onCreate reads the
 * target address from the Intent and configures the WebView. It then registers a ToOther instance
 * under the script name Blink, loads the page and fills the cover image. Page script then calls
 * blink, bshare or tocatebrand, which start other activities with request code 200, open a share
 * sheet or close this screen. onDestroy blanks the page and clears the WebView cache.
 */
package dn.roc.dnfire.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.common.UserFunction;

public class WapHolderActivity extends AppCompatActivity {

    private String url;
    private WebView detail;
    private ImageView cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wapholder);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // The address comes from the launching Intent's "url" extra and is loaded only after all
        // the WebView settings below are applied.
        url = getIntent().getStringExtra("url");

        // 获得webview
        this.detail = findViewById(R.id.wapholder_detail);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 an HTTPS page is blocked from loading HTTP subresources; the guard keeps
            // this call off older releases that lack the method.
            this.detail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        this.detail.getSettings().setJavaScriptEnabled(true); // 启用js

        this.detail.getSettings().setDomStorageEnabled(true);// 开启 DOM storage 功能

        this.detail.getSettings().setBlockNetworkImage(false);
        // LOAD_NO_CACHE makes each load fetch from the network instead of using stored copies.
        this.detail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        this.detail.getSettings().setUseWideViewPort(true);// 当页面宽度大于WebView宽度时,缩小使页面宽度等于WebView宽度
        this.detail.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕大小
        this.detail.getSettings().setSupportZoom(true);// 设置页面是否可以支持变焦
        this.detail.getSettings().setBuiltInZoomControls(true);// 提供内置的放大缩小控件

        this.detail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadUrlLocalMethod(view, url);
                // Returning false lets this WebView load the link itself instead of handing it to
                // another app.
                return false;
            }
        });

        // Page script reaches the ToOther methods marked @JavascriptInterface as Blink.blink(...),
        // Blink.bshare(...) and Blink.tocatebrand(...).
        this.detail.addJavascriptInterface(new ToOther(), "Blink");

        // 首次加载页面
        this.detail.loadUrl(this.url);

        this.cover = findViewById(R.id.wapholder_thumb);
        // The same cover view is passed to the share sheet in bshare.
        Glide.with(this).load(R.mipmap.theme2).into(this.cover);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading about:blank first replaces the current document; clearCache(true) then also
        // deletes disk-cached files.
        this.detail.loadUrl("about:blank");// 清理html数据缓存
        this.detail.clearCache(true); // 清理应用缓存
    }

    private void loadUrlLocalMethod(final WebView webview, final String url) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(url);
            }
        });
    }

    /* 以下是用于JS跟page交互的方法 */
    private final class ToOther {

        /**
         * Runs on a thread owned by the WebView, not the main thread. The type picks the action,
         * and a type that matches no branch does nothing. Example: blink("42", "goods") opens
         * GoodsDetailActivity for id 42.
         */
        @JavascriptInterface
        public void blink(String id, String type) { // blink.（id,类型 article（文章）goods（商品）brand（商品品牌）category（商品分类） image（图片）back）
            if (type.equals("article")) { // 打开文章
                UserFunction.toNewsDetail(WapHolderActivity.this, NewsDetailActivity.class, id);
            } else if (type.equals("goods")) { // 打开商品
                UserFunction.toGoodsDetail(WapHolderActivity.this, GoodsDetailActivity.class, id);
            } else if (type.equals("brand")) { // 品牌
                Intent intent = new Intent(WapHolderActivity.this, GoodsBrandActivity.class);
                // The brand screen gets a fixed title and category "0" as its default; the
                // category branch below mirrors this with brand "0".
                intent.putExtra("brandname", "示例商城");
                intent.putExtra("brandid", id);
                intent.putExtra("cateid", "0");//默认值
                startActivityForResult(intent, 200);
            } else if (type.equals("category")) { // 分类
                Intent intent = new Intent(WapHolderActivity.this, GoodsCateActivity.class);
                intent.putExtra("catename", "示例商城");
                intent.putExtra("cateid", id);
                intent.putExtra("brandid", "0");//默认值
                startActivityForResult(intent, 200);
            } else if (type.equals("image")) { // 图片预览
                Intent intent = new Intent(WapHolderActivity.this, ImageShowActivity.class);
                // Here id carries the image address rather than a record id.
                intent.putExtra("url", id);
                startActivityForResult(intent, 200);
            } else if (type.equals("back")) { // 从当前Activity回退
                finish();
            }
        }

        @JavascriptInterface
        public void bshare(String url, String title, String description, String thumb) {
            // Forwards the page's share data with an empty first text argument, passing this
            // activity twice along with the cover view.
            UserFunction.showSimpleBottomSheetGrid(WapHolderActivity.this, WapHolderActivity.this, WapHolderActivity.this.cover, "", title, description, url, thumb);
        }

        @JavascriptInterface
        public void tocatebrand(String catename, String cateid, String brandid) {
            // Unlike the category branch of blink, the page supplies the title, category and brand
            // itself.
            Intent intent = new Intent(WapHolderActivity.this, GoodsCateActivity.class);
            intent.putExtra("catename", catename);
            intent.putExtra("cateid", cateid);
            intent.putExtra("brandid", brandid);
            startActivityForResult(intent, 200);
        }

    }


}
