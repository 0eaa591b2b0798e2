/*
 * Shows a full-screen opening ad with a countdown that starts at three and ticks once per second,
 * updating a seconds label; once the count reaches zero, the ad layout is hidden and the bottom
 * navigation's index tab is clicked. Meanwhile an HTTP request fetches the ad list, which fills a
 * looping image banner whose per-slide time splits three seconds among the ads. The skip button
 * and any banner tap both set the shared counter djs to zero, so the next tick ends the ad, and a
 * tap also opens the screen matching the ad's type.
 */
package dn.roc.dnfire.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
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
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.OpenAdver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdverFragment extends Fragment {

    private Banner banners;

    private View view;

    private RelativeLayout adver;

    /**
     * Each fragment instance builds its own Retrofit client and HttpMethod proxy from it.
     */
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public HttpMethod request = retrofit.create(HttpMethod.class);

    /**
     * Filled by the response callback and handed to the banner adapter in useBanner.
     */
    private List<OpenAdver> openAdverList = new ArrayList<>();

    /**
     * Loop time per banner slide in milliseconds; the response handler replaces it before
     * useBanner reads it.
     */
    private int delaytime = 3000;

    private TextView second;

    /**
     * Seconds left; read and written by the runnable, the skip button and banner taps.
     */
    private int djs = 3;

    private Handler handler = new Handler();
    // Counts down once per second, then hides the ad and switches to the index tab
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // With djs starting at 3, the ticks show 2, 1 and 0, and the fourth tick lands
                // here about four seconds after the view is created; nothing is reposted, so the
                // loop ends.
                if (djs<=0){
                    adver.setVisibility(View.GONE);
                    getActivity().findViewById(R.id.bottom_nav_index).callOnClick();
                }else{
                    djs--;
                    second.setText(String.valueOf(djs));
                    handler.postDelayed(this, 1000);
                }
            }catch (Exception e){
                // Any exception, such as getActivity() returning null once the fragment is
                // detached, also ends the countdown because nothing is reposted.
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_adver, container, false);

        LinearLayout childLinearLayout = view.findViewById(R.id.adver_skip);
        childLinearLayout.setOnClickListener(new View.OnClickListener() {//为子布局对象绑定事件
            @Override
            public void onClick(View v) {
                // Only zeroes the counter; the ad closes at the next scheduled tick, up to a
                // second later.
                djs = 0;
            }
        });

        adver = view.findViewById(R.id.adver);

        second = view.findViewById(R.id.adver_seconds);
        second.setText(String.valueOf(djs));

        request.getOpenAdver().enqueue(new Callback<List<OpenAdver>>() {
            @Override
            public void onResponse(Call<List<OpenAdver>> call, Response<List<OpenAdver>> response) {
                try {
                    // A null body makes addAll throw, and the catch below leaves the banner unset.
                    openAdverList.addAll(response.body());
                    banners = view.findViewById(R.id.adver_banner);
                    // Spread the three seconds evenly over all ads
                    delaytime = 3000 / response.body().size();
                    // Must run after delaytime is set, since useBanner passes it to setLoopTime;
                    // with four ads, 3000 / 4 gives 750 ms per slide, and with an empty list the
                    // division throws and this call is skipped.
                    useBanner(banners);
                }catch (Exception e){}
            }

            @Override
            public void onFailure(Call<List<OpenAdver>> call, Throwable t) {

            }
        });

        // Starts the countdown independently of the request, so the ad closes on time even if the
        // ads never load.
        handler.postDelayed(runnable, 1000);

        return view;
    }

    private void useBanner(Banner bannerView) {
        bannerView.setAdapter(new BannerImageAdapter<OpenAdver>(openAdverList) {
            @Override
            public void onBindView(BannerImageHolder holder, OpenAdver data, int position, int size) {
                Glide.with(holder.itemView)
                        .load(data.getImg())
                        .into(holder.imageView);

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Zeroes the countdown so the ad is hidden and the index tab selected on
                        // the next tick, even while the opened screen is in front.
                        djs = 0;
                        // Types other than the five checked open nothing but still end the
                        // countdown.
                        if (data.getType().equals("article")){
                            UserFunction.toNewsDetail(getActivity(), NewsDetailActivity.class, data.getId());
                        }
                        else if (data.getType().equals("goods")) {
                            UserFunction.toGoodsDetail(getActivity(), GoodsDetailActivity.class, data.getId());
                        }
                        else if (data.getType().equals("brand")) {
                            Intent intent = new Intent(getActivity(), GoodsBrandActivity.class);
                            // The brand screen receives category id "0", mirroring the category
                            // branch, which sends brand id "0".
                            intent.putExtra("brandname", "示例商城");
                            intent.putExtra("brandid", data.getId());
                            intent.putExtra("cateid", "0");
                            startActivityForResult(intent, 200);
                        }
                        else if (data.getType().equals("category")) {
                            Intent intent = new Intent(getActivity(), GoodsCateActivity.class);
                            intent.putExtra("catename", "示例商城");
                            intent.putExtra("cateid", data.getId());
                            intent.putExtra("brandid", "0");
                            startActivityForResult(intent, 200);
                        }
                        else if (data.getType().equals("invite")) {
                            Intent intent = new Intent(getActivity(), FriendsActivity.class);
                            startActivityForResult(intent, 200);
                        }
                    }
                });


            }
        }).setLoopTime(delaytime).addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new RectangleIndicator(getContext()));
    }
}
