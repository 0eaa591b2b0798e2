/*
 * Shows one library document. It reads the id from the launching intent, asks the document server
 * for the file's details, then sets up a WebView. For a PDF it loads the server's own page; for
 * any other type it loads an Office online viewer. The WebView field is assigned only once the
 * reply arrives, so onDestroy checks it for null before blanking the page and clearing its cache.
 */
package dn.roc.dnfire.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.data.OfficeData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LibraryActivity extends AppCompatActivity {

  private String libid; //库id
  private List<String> libpic; //库图片
  private RecyclerView listWrap; //排名top
  private RecyclerView.LayoutManager listManager;  //布局管理器
  private RecyclerView.Adapter listAdapter;  //排名top适配器
  private WebView office; //office

  //定义retrofit并初始化
  public Retrofit retrofit = new Retrofit.Builder().baseUrl("https://new.doclibrary.example/").addConverterFactory(GsonConverterFactory.create()).build();
  //定义HttpMethod并完成初始化
  public HttpMethod request = retrofit.create(HttpMethod.class);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_library);
    //状态栏修改为白色适配
    QMUIStatusBarHelper.setStatusBarLightMode(this);
    //获取库参数
    Intent intent = getIntent();
    // libid must be a decimal integer string. Integer.parseInt throws on a missing or non-numeric
    // extra before any request is sent.
    libid = intent.getStringExtra("libid");
    //加载库详情
    request.getLibAppDetail(Integer.parseInt(libid)).enqueue(new Callback<OfficeData>() {
      @Override
      public void onResponse(Call<OfficeData> call, Response<OfficeData> data) {
        //加载详情内容
        try {
          // All WebView set-up runs inside the reply. Any exception, such as from a null body, is
          // caught and ignored, which leaves the page empty.
          office = findViewById(R.id.library_web);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Blocks http resources inside an https page; the mode does not exist before Lollipop.
            office.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
          }
          office.getSettings().setJavaScriptEnabled(true);//可用JS
          office.getSettings().setBlockNetworkImage(false);//解决图片不显示
          office.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //设置不用缓存，只从网络获取数据
          office.getSettings().setUseWideViewPort(true);
          office.getSettings().setLoadWithOverviewMode(true);
          office.getSettings().setSupportZoom(true);
          office.getSettings().setBuiltInZoomControls(true);
          office.setWebViewClient(new WebViewClient() {
            // Returning false lets this WebView load the link itself instead of handing it to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
              loadUrlLocalMethod(view,url);
              return false;
            }
          });
          // The match is exact, so only lowercase "pdf" goes to the site's page; every other
          // value, including "PDF", goes to the Office viewer.
          if(data.body().getFiletype().equals("pdf")){
              //pdf 直接webview加载
              office.loadUrl("https://new.doclibrary.example/library/applibrarydetail?source="+data.body().getRealsource());
          }else{
            //微软在线预览  doc|docx|ppt|pptx|xls|xlsx office
              office.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=new.doclibrary.example/"+data.body().getRealsource());
          }
        }catch (Exception e){
        }}
      @Override
      public void onFailure(Call<OfficeData> call, Throwable t) {}
    });

    //关闭库详情页面
    findViewById(R.id.library_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    //详情未加载时webview尚未初始化
    if (office != null) {
      // Loading a blank page stops the document, and clearCache(true) then drops both the memory
      // and the disk cache.
      office.loadUrl("about:blank");
      office.clearCache(true);//清除缓存
    }
  }

  private void loadUrlLocalMethod(final WebView fdetail, final String furl) {
    new Thread(new Runnable() {
      public void run() {
        //在新线程中启动子线程任务
        fdetail.loadUrl(furl);
      }
    });
  }

}
