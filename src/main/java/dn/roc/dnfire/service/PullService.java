/*
 * Polls the server in the background for the logged-in user, first ten seconds after creation and
 * then every twenty minutes. Each round reads the user id and asks for logistics updates; when any
 * exist, it posts a notification that opens the express detail screen, and it then asks for the
 * notice count. The two counts are kept in fields across the nested callbacks, and their sum is
 * set as the launcher badge. onCreate registers the notification channel before the first poll,
 * and onDestroy removes the pending runnable.
 */
package dn.roc.dnfire.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import dn.roc.dnfire.R;
import dn.roc.dnfire.activity.ExpressDetailActivity;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.NoticeTotal;
import dn.roc.dnfire.data.NotifyData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PullService extends Service {
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.portal.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public HttpMethod request = retrofit.create(HttpMethod.class);// 用retrofit封装的request
    private int userid=-1;
    /**
     * Used by createNotificationChannel and by every notification noti builds; both must use the
     * same id.
     */
    private String CHANNEL_ID="dnfiretz";
    /**
     * Delay in milliseconds before the first poll.
     */
    private int TIMER1 = 10* 1000; // 开始延时
    /**
     * Delay in milliseconds between polls, 1,200,000 ms.
     */
    private int TIMER2 = 20 * 60 * 1000; // 循环轮询
    private int totalcount=0;
    private int expresscount=0;
    private int noticecount=0;
    /**
     * Created with the service on the main thread, so the runnable and each repost run on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Read again each round, so a login or logout takes effect at the next poll; only a
            // positive id sends requests.
            userid=UserFunction.getUseridSimple(PullService.this);
            if (userid > 0) {
                request.getNotifyData("androidgetnotifydata",userid).enqueue(new Callback<NotifyData>() {
                    @Override
                    public void onResponse(Call<NotifyData> call, Response<NotifyData> response) {
                        try {
                            // A missing body throws here and is caught below, which skips the
                            // notice request and badge update for this round.
                            expresscount = response.body().getCount();
                            if (expresscount > 0) {
                                noti(response.body().getId());
                            }
                            // Chained inside the first response, so expresscount from this round
                            // is set before the sum is taken.
                            request.getNotice("androidgetzhanneixin",userid).enqueue(new Callback<NoticeTotal>() {
                                @Override
                                public void onResponse(Call<NoticeTotal> call, Response<NoticeTotal> response) {
                                    if (response.body() == null) {
                                        return;
                                    }
                                    noticecount = response.body().getCount();
                                    totalcount = expresscount + noticecount;
                                    // The badge follows the total; 0 clears it.
                                    //更新华为角标
                                    UserFunction.huaweiSetBadgeNum(totalcount, PullService.this);
                                }

                                @Override
                                public void onFailure(Call<NoticeTotal> call, Throwable t) {

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<NotifyData> call, Throwable t) {

                    }
                });
            }
            System.out.println("servicepull");
            // The runnable schedules itself again whether or not the user is logged in and whether
            // or not the requests succeed, so polling continues until the service is destroyed.
            handler.postDelayed(this, TIMER2);
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On API 26 and later the channel must exist before noti posts to it, or the notification
        // is not shown.
        createNotificationChannel();

        handler.postDelayed(runnable, TIMER1);
    }

    @Override
    public void onDestroy() {
        // Without this, the self-reposting runnable would keep running after the service ends.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps Service's default restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }
    private void noti(String orderid) {
        Intent resultIntent = new Intent(this, ExpressDetailActivity.class);
        resultIntent.putExtra("expressid", orderid);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Builds the back stack from the detail activity's declared parent, so Back leads into the
        // app.
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so it opens the latest order id.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Before API 26 the priority sets how intrusive the alert is; from API 26 the channel's
        // importance decides.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.icon)
                        .setContentTitle("物流通知-示例平台")
                        .setContentText("您的订单物流发生变化，请及时查看！")
                        .setPriority(NotificationCompat.PRIORITY_MAX)//设置通知的等级，当为PRIORITY_MAX可以弹窗
                        .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        Notification notify = builder.build();
        // A fixed id of 1 makes each new logistics notification replace the previous one.
        notificationManager.notify(1,notify);
    }
    private void createNotificationChannel(){
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "示例平台";
            String description = "示例平台系统通知";
            // High importance lets the channel's notifications appear as heads-up alerts.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
