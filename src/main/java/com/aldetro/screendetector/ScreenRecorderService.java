/*
 * Foreground service that turns the screen-capture consent forwarded by
 * GetRecordPermissionActivity into a MediaProjection. Each start command first ensures the
 * notification channel exists on API 26 and later. It then enters the foreground with notification
 * id 110, which opens MainAIXActivity when tapped. Finally it reads the "code" and "data" extras
 * and reports the projection, or a failure, to ProjectionNotifier. The service cannot be bound.
 */
package com.aldetro.screendetector;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.aldetro.activity.main.MainAIXActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.util.Objects;

import app.media.ProjectionNotifier;

public class ScreenRecorderService extends Service {
    public int resultCode;
    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // The manager is fetched once here and reused by every onStartCommand.
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Errors while setting up the notification or entering the foreground are only logged, so
        // the projection step below still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// android 8.0 以上的通知处理

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // This channel id must equal the one passed to NotificationCompat.Builder.
                // Creating a channel whose id already exists does not add a second one.
                String id = "com.aldetro.screenRecorder.v1";
                String name = "face_track";// 用户可以看到的通道名称
                NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);// 通道重要级别
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Intent pi = new Intent(this, MainAIXActivity.class);
            // FLAG_UPDATE_CURRENT updates an existing PendingIntent for the same activity and
            // request code 0 rather than making a new one.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, pi,  PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification =
                    new NotificationCompat.Builder(this, "com.aldetro.screenRecorder.v1")
                            .setContentTitle(getString(com.wang.avi.R.string.app_name))
                            .setContentText(getString(R.string.recording_screen_notification_content))
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                            .setContentIntent(contentIntent)
                            .build();
            notification.defaults = Notification.DEFAULT_SOUND;
            startForeground(110, notification);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a null intent the projection step is skipped and nothing is reported.
        if (intent != null) {
            try {

                // The extras are read under the same keys GetRecordPermissionActivity writes.
                resultCode = intent.getIntExtra("code", -1);
                Intent data = intent.getParcelableExtra("data");

                // Null data throws, and the throw is caught. In that case a failure result is
                // reported to ProjectionNotifier.
                mediaProjection = projectionManager.getMediaProjection(resultCode, Objects.requireNonNull(data));
                Objects.toString(mediaProjection);
                ProjectionNotifier.getInstance().onProjectionResult(true, mediaProjection);

            } catch (Exception e) {

                e.printStackTrace();
                ProjectionNotifier.getInstance().onProjectionResult(false, null);
            }


        }


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

}
