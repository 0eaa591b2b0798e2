/*
 * Shows a high-priority notification with a full-screen intent when a single button is tapped.
 * onCreate first registers the notification channel, which the builder then refers to through the
 * same CHANNEL_ID. Tapping the notification, or its full-screen display, opens LkbrandActivity in
 * a fresh task.
 */
package dn.roc.dnfire.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import dn.roc.dnfire.R;

public class TestActivity extends AppCompatActivity {
    /**
     * It must match between channel creation and the builder. On API 26+ a notification posted to
     * an unregistered channel is not shown.
     */
    private String CHANNEL_ID = "dnfiretz" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_not);

        // Runs before any tap, so the channel exists by the time notify is called.
        createNotificationChannel();
        final Button testnot = findViewById(R.id.test_not);
        testnot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestActivity.this, LkbrandActivity.class);
                // NEW_TASK with CLEAR_TASK makes the target start a new task and removes any
                // activities already in it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(TestActivity.this, 0, intent, 0);
                // PRIORITY_MAX and the full-screen intent set importance for devices below API 26;
                // on 26+ the channel's IMPORTANCE_HIGH governs instead.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(TestActivity.this, CHANNEL_ID)
                            .setSmallIcon(R.mipmap.icon)
                            .setContentTitle("biaoti")
                            .setContentText("neirong")
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                            // 设置全屏Intent
                            .setFullScreenIntent(pendingIntent, true)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            ;
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(TestActivity.this);
                // The fixed id 1 means each tap replaces the earlier notification instead of
                // stacking a new one.
                notificationManager.notify(1, builder.build());
            }
        });

    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "示例商城";
            String description = "示例商城系统通知";
            // Only takes effect the first time the channel is created; later calls with the same
            // id keep the existing importance.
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
