/*
 * Hosts the main screen: a full-screen splash fragment first, then four tab fragments swapped in
 * one container by a bottom bar. On create it starts the polling service, asks the server for the
 * current version and offers an update dialog when it differs, then adds the splash, index and
 * category fragments and wires the bar. A tab click first restyles icons through changSelected,
 * which reads holderFragment to find the old tab. bottomButtonChange then hides holderFragment,
 * shows or adds the target, and makes the target the new holder. onResume refreshes the unread
 * counts that the index tab displays.
 */
package dn.roc.dnfire.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.NoticeTotal;
import dn.roc.dnfire.data.NotifyData;
import dn.roc.dnfire.data.VersionData;
import dn.roc.dnfire.fragment.AdverFragment;
import dn.roc.dnfire.fragment.CategoryFragment;
import dn.roc.dnfire.fragment.IndexFragment;
import dn.roc.dnfire.fragment.MineFragment;
import dn.roc.dnfire.fragment.NewslistFragment;
import dn.roc.dnfire.service.PullService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Tab fragments are only hidden and shown, never removed, so each keeps its views and state
 * between switches.
 */
public class IndexActivity extends AppCompatActivity {

  /**
   * Starts as the splash fragment. Every tab switch hides it first, and changSelected compares
   * against it to find the icon to reset.
   */
  private Fragment holderFragment; //当前承载的fragment
  /**
   * newslistFragment and mineFragment stay null until their tab is first clicked, when
   * bottomButtonChange creates and adds them. Index and category are created in initParameter.
   */
  private NewslistFragment newslistFragment;
  private IndexFragment indexFragment;
  private CategoryFragment categoryFragment;
  private MineFragment mineFragment;
  private AdverFragment adverFragment;
  /**
   * Reused for each change, but a new transaction is begun before every add, hide or show, because
   * a FragmentTransaction can be committed only once.
   */
  private FragmentTransaction fragmentTransaction;

  private LinearLayout b_n_index;
  private LinearLayout b_n_category;
  private LinearLayout b_n_newslist;
  private ImageView b_n_phone;
  private LinearLayout b_n_mine;

  private AlertDialog.Builder builder;

  //定义retrofit并初始化
  public Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.shopsite.example/").addConverterFactory(GsonConverterFactory.create()).build();
  //定义HttpMethod并完成初始化
  public HttpMethod request = retrofit.create(HttpMethod.class);


  //版本号
  private String version = "35";

  //用户id用户未登录就等于-1
  private int userid = -1;
  //站内消息数量
  private int totalcount = 0;
  /**
   * expresscount comes from the notify call and noticecount from the message call. Their sum goes
   * into totalcount, which the index tab reads for its label and badge.
   */
  private int expresscount = 0;
  private int noticecount = 0;

  /**
   * The version reply is handled later on the main thread, so by the time the dialog can appear
   * the fragments and bottom bar already exist.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_index);
    //启动长轮询
    startPullService();
    //检测是否有新版本
    showUpdate();
    //初始化固定参数
    initParameter();
  }

  /**
   * Runs on each return to the screen, so the counts follow a login or newly read messages. Only a
   * positive id makes the calls; -1 or 0 leave the counts as they were.
   */
  @Override
  protected void onResume() {
    super.onResume();
    //获取用户id
    userid = UserFunction.getUseridSimple(this);
    //用户已登录
    if (userid > 0) {
      //获取消息信息（快递通知消息）
      request.getNotifyData("androidgetnotifydata",userid).enqueue(new Callback<NotifyData>() {
        @Override
        public void onResponse(Call<NotifyData> call, Response<NotifyData> data) {
          // The notice request is chained inside this callback so totalcount is computed only
          // after expresscount is set; a failed first call, or one without a body, leaves all
          // counts unchanged.
          if (data.body() == null) {
            return;
          }
          // Stored before the second call so the sum below can use it. For example, express count
          // 3 and notice count 2 give totalcount 5.
          expresscount = data.body().getCount();
          //获取详细的站内信数量
          request.getNotice("androidgetzhanneixin",userid).enqueue(new Callback<NoticeTotal>() {
            @Override
            public void onResponse(Call<NoticeTotal> call, Response<NoticeTotal> data) {
              if (data.body() == null) {
                return;
              }
              noticecount = data.body().getCount();
              //设置数量
              totalcount = expresscount + noticecount;
            }
            @Override
            public void onFailure(Call<NoticeTotal> call, Throwable t) {}
          });
        }
        @Override
        public void onFailure(Call<NotifyData> call, Throwable t) {}
      });
    }
  }


    /* ====================================================================================
    *  直接定义的函数
    * ====================================================================================*/

  //启动长轮询服务
  private void startPullService() {
    // Called on each create. If the service is already running, startService delivers another
    // start to it rather than creating a second instance.
    startService(new Intent(this, PullService.class));
  }

  //显示更新信息
  private void showUpdate() {
    // Asynchronous version check whose reply arrives on the main thread, so the dialog can be
    // built directly inside the callback.
    request.getVersion().enqueue(new Callback<VersionData>() {
      @Override
      public void onResponse(Call<VersionData> call, Response<VersionData> data) {
        // Any difference from the local version string triggers the dialog, including an older
        // server value; the comparison is string equality, not numeric. No body, or a screen
        // already destroyed, shows nothing.
        if (data.body() != null && !isDestroyed() && !data.body().getVersion().equals(version)) {
          //弹框更新
          builder = new AlertDialog.Builder(IndexActivity.this)
                  .setTitle("检测到新版本，请及时更新")
                  .setMessage(data.body().getStrdata())
                  .setPositiveButton("官方网站更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      Toast.makeText(IndexActivity.this,"正在跳转...",Toast.LENGTH_LONG).show();
                      // Opens the download address with a view intent, which the system hands to a
                      // browser or another app that handles the link.
                      Intent intent = new Intent();
                      intent.setAction("android.intent.action.VIEW");
                      Uri url = Uri.parse("https://www.shopsite.example/app/shop.apk");
                      intent.setData(url);
                      startActivity(intent);
                    }
                  })
                  .setNegativeButton("应用商城更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      // Only shows a toast; the user must update through the store by hand.
                      Toast.makeText(IndexActivity.this,"请前往手机应用商城手动更新",Toast.LENGTH_LONG).show();
                    }
                  });
          // The dialog is built from a network callback, so it appears whenever the response
          // lands while the screen lives, possibly over the splash fragment.
          builder.create().show();
        }
      }

      @Override
      public void onFailure(Call<VersionData> call, Throwable t) {}
    });
  }

  //初始化固定参数
  private void initParameter(){
    //index
    fragmentTransaction = getSupportFragmentManager().beginTransaction();
    // Hides the status bar while the splash shows; only the index tab click clears this again with
    // SYSTEM_UI_FLAG_VISIBLE.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    //开屏
    adverFragment = new AdverFragment();
    // The splash becomes the holder so the first switch hides it. changSelected matches no tab for
    // it, so that first switch resets no icon.
    holderFragment = adverFragment;
    fragmentTransaction.add(R.id.index_fragment, adverFragment).commit();
    //首页
    fragmentTransaction = getSupportFragmentManager().beginTransaction();
    indexFragment = new IndexFragment();
    fragmentTransaction.add(R.id.index_fragment,indexFragment).hide(indexFragment).commitAllowingStateLoss();
    //分类
    new Thread(){
      public void run(){
        //分类
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        categoryFragment = new CategoryFragment();
        fragmentTransaction.add(R.id.index_fragment,categoryFragment).hide(categoryFragment).commitAllowingStateLoss();
        System.out.println("fuxiancheng");
      }
    }.start();

    //底栏控件
    b_n_index = findViewById(R.id.bottom_nav_index);
    b_n_category = findViewById(R.id.bottom_nav_category);
    b_n_phone = findViewById(R.id.bottom_nav_phone);
    b_n_newslist = findViewById(R.id.bottom_nav_newslist);
    b_n_mine = findViewById(R.id.bottom_nav_mine);

    // Every tab listener calls changSelected before bottomButtonChange. changSelected needs
    // holderFragment still pointing at the old tab to grey its icon, and bottomButtonChange then
    // replaces the holder.
    b_n_newslist.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        changSelected("newslist");
        bottomButtonChange(view);
      }
    });
    // Only this tab restores the system bars, sets a light status bar, and makes the bottom bar
    // and phone button visible.
    b_n_index.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        QMUIStatusBarHelper.setStatusBarLightMode(IndexActivity.this);
        //显示底栏
        findViewById(R.id.index_bottom).setVisibility(View.VISIBLE);
        b_n_phone.setVisibility(View.VISIBLE);
        //站内消息数量
        if(totalcount > 0){
          ((TextView)findViewById(R.id.index_notify_count)).setText(String.valueOf(totalcount));
          findViewById(R.id.index_notify_count).setVisibility(View.VISIBLE);
          UserFunction.huaweiSetBadgeNum(totalcount,IndexActivity.this);
        }else{
          findViewById(R.id.index_notify_count).setVisibility(View.GONE);
          UserFunction.huaweiSetBadgeNum(0,IndexActivity.this);
        }

        changSelected("index");
        bottomButtonChange(view);
      }
    });
    b_n_category.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        changSelected("category");
        bottomButtonChange(view);
      }
    });
    b_n_mine.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        changSelected("mine");
        bottomButtonChange(view);
      }
    });
    b_n_phone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        UserFunction.callPhone("4001234567",IndexActivity.this);
      }
    });
  }

  //修改底部导航栏被选择的情况
  private void changSelected(String tab) {
    //将需要隐藏的fragment图标变为初始隐藏状态
    if (holderFragment == indexFragment) {
      ((ImageView)b_n_index.getChildAt(0)).setImageResource(R.mipmap.foot1);
      ((TextView)b_n_index.getChildAt(1)).setTextColor(Color.parseColor("#C2BDBA"));
    } else if (holderFragment == newslistFragment) {
      ((ImageView)b_n_newslist.getChildAt(0)).setImageResource(R.mipmap.foot4);
      ((TextView)b_n_newslist.getChildAt(1)).setTextColor(Color.parseColor("#C2BDBA"));
    } else if (holderFragment == categoryFragment) {
      ((ImageView)b_n_category.getChildAt(0)).setImageResource(R.mipmap.foot2);
      ((TextView)b_n_category.getChildAt(1)).setTextColor(Color.parseColor("#C2BDBA"));
    } else if (holderFragment == mineFragment) {
      ((ImageView)b_n_mine.getChildAt(0)).setImageResource(R.mipmap.foot5);
      ((TextView)b_n_mine.getChildAt(1)).setTextColor(Color.parseColor("#C2BDBA"));
    }
    //将需要显示的fragment图标变为选中状态
    if (tab.equals("index")) {
      ((ImageView)b_n_index.getChildAt(0)).setImageResource(R.mipmap.foot11);
      ((TextView)b_n_index.getChildAt(1)).setTextColor(Color.parseColor("#FF6600"));
    }else if (tab.equals("category")) {
      ((ImageView)b_n_category.getChildAt(0)).setImageResource(R.mipmap.foot22);
      ((TextView)b_n_category.getChildAt(1)).setTextColor(Color.parseColor("#FF6600"));
    }else if (tab.equals("newslist")) {
      ((ImageView)b_n_newslist.getChildAt(0)).setImageResource(R.mipmap.foot44);
      ((TextView)b_n_newslist.getChildAt(1)).setTextColor(Color.parseColor("#FF6600"));
    }else if (tab.equals("mine")) {
      ((ImageView)b_n_mine.getChildAt(0)).setImageResource(R.mipmap.foot55);
      ((TextView)b_n_mine.getChildAt(1)).setTextColor(Color.parseColor("#FF6600"));
    }
  }

  //底部导航点击跳转fragment
  private void bottomButtonChange(View v) {
    // Each case begins a fresh transaction, hides holderFragment, shows the target if it exists or
    // else creates and adds it, and finally makes the target the holder.
    switch (v.getId()) {
      case R.id.bottom_nav_index:
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // An existing fragment is only shown, reusing its instance; for example, the first index
        // click reuses the one added hidden in initParameter.
        if (indexFragment != null) {
          fragmentTransaction.hide(holderFragment).show(indexFragment).commitAllowingStateLoss();
        } else {
          indexFragment = new IndexFragment();
          fragmentTransaction.hide(holderFragment).add(R.id.index_fragment,indexFragment).commitAllowingStateLoss();
        }
        // The next switch hides this fragment, and changSelected uses it to reset the matching
        // icon.
        holderFragment = indexFragment;
        break;
      case R.id.bottom_nav_category:
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (categoryFragment != null) {
          // If category is already the holder, hide and show act on the same fragment in one
          // transaction, and it ends up visible.
          fragmentTransaction.hide(holderFragment).show(categoryFragment).commitAllowingStateLoss();
        } else {
          categoryFragment = new CategoryFragment();
          fragmentTransaction.hide(holderFragment).add(R.id.index_fragment,categoryFragment).commitAllowingStateLoss();
        }
        holderFragment = categoryFragment;
        break;
      case R.id.bottom_nav_newslist:
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (newslistFragment != null) {
          fragmentTransaction.hide(holderFragment).show(newslistFragment).commitAllowingStateLoss();
        } else {
          newslistFragment = new NewslistFragment();
          fragmentTransaction.hide(holderFragment).add(R.id.index_fragment,newslistFragment).commitAllowingStateLoss();
        }
        holderFragment = newslistFragment;
        break;
      case R.id.bottom_nav_mine:
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (mineFragment != null) {
          fragmentTransaction.hide(holderFragment).show(mineFragment).commitAllowingStateLoss();
        } else {
          mineFragment = new MineFragment();
          fragmentTransaction.hide(holderFragment).add(R.id.index_fragment,mineFragment).commitAllowingStateLoss();
        }
        holderFragment = mineFragment;
        break;
      // Any other id falls back to the index tab, with the same steps as its case.
      default:
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (indexFragment != null) {
          fragmentTransaction.hide(holderFragment).show(indexFragment).commitAllowingStateLoss();
        } else {
          indexFragment = new IndexFragment();
          fragmentTransaction.hide(holderFragment).add(R.id.index_fragment,indexFragment).commitAllowingStateLoss();
        }
        holderFragment = indexFragment;
    }
  }

}
