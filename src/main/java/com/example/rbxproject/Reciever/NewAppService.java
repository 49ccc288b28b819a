/*
 * Runs a foreground service that shows one media-style notification for sound playing elsewhere in
 * the app. onCreate registers a silent channel and, on API 26+, goes foreground at once with a
 * blank placeholder. Each onStartCommand reads the type, pauseOrPlay and beat extras, picks the
 * icon, text and tap target, and replaces the placeholder under the same id 2. The button
 * broadcasts to PlayPauseReciever and dismissal broadcasts to NotificationReciever; the service
 * itself plays nothing.
 */
package com.example.rbxproject.Reciever;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.media.app.NotificationCompat;

import com.example.rbxproject.Breathwork.BreathworkHomeItem;
import com.example.rbxproject.First_LastPage.LastPage;
import com.example.rbxproject.First_LastPage.MainActivity;
import com.example.rbxproject.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class NewAppService extends Service {

    private static final int ONE_MINUTE = 60000;
    /**
     * Used both as the button intent's broadcast action and as a value of the pauseOrPlay extra.
     */
    public static String ACTION_PLAY = "HOME_PLAY";
    public static String ACTION_STOP = "HOME_STOP";
    private int allowed_time = 30;
    /**
     * Holds the last notification built; the catch block checks it for null to tell whether a real
     * notification was ever shown.
     */
    public Notification notification;
    public PowerManager.WakeLock wakeLock;

    public NewAppService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Intent playIntent = new Intent(this, PlayPauseReciever.class).setAction(ACTION_PLAY);
            // After a START_STICKY restart the intent is null, so this throws; the catch below
            // logs it and, as no notification was built yet, stops the service and its blank one.
            String type = intent.getStringExtra("type");
            String pauseOrPlay = intent.getStringExtra("pauseOrPlay");
            String beat = intent.getStringExtra("beat");
            Intent notificationIntent = new Intent(this, MainActivity.class);
            int icon=0;
            // ACTION_PLAY means sound is playing, so the button shows a pause icon, while
            // ACTION_STOP shows play. Any other value leaves icon at 0 and adds no action extra,
            // and a missing extra throws into the catch.
            if (pauseOrPlay.equals(ACTION_PLAY)){
                 icon = R.drawable.ic_pause_24_dp;
                playIntent.putExtra("action", ACTION_PLAY);
            }
            else if (pauseOrPlay.equals(ACTION_STOP)) {
                icon=R.drawable.ic_small_play_button;
                playIntent.putExtra("action", ACTION_STOP);
            }
            // Type 1 shows Ambient Sounds. Type 2 shows Breathwork and opens BreathworkHomeItem.
            // Types 3 and 4 keep the beat extra and open LastPage. Any other type blanks the text,
            // keeps MainActivity and sends no type with the button.
            if (type.equals("1")) {
                beat = "Ambient Sounds";
                playIntent.putExtra("type", type);
            }
            else if (type.equals("2")) {
                beat = "Breathwork";
                notificationIntent = new Intent(this, BreathworkHomeItem.class);
                playIntent.putExtra("type", type);
            }
            else if (type.equals("3")) {
                notificationIntent = new Intent(this, LastPage.class);
                playIntent.putExtra("type", type);
            }
            else if (type.equals("4")) {
                notificationIntent = new Intent(this, LastPage.class);
                playIntent.putExtra("type", type);
            }
            else {
                beat = "";
            }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // Swiping the notification away broadcasts to NotificationReciever, carrying the type.
            Intent disableNotificationIntent = new Intent(this, NotificationReciever.class);
            disableNotificationIntent.putExtra("type", type);

            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, 0, disableNotificationIntent, PendingIntent.FLAG_IMMUTABLE);

            PendingIntent resultPendingIntent = PendingIntent.getBroadcast(this, 2, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent pintent;
            // From API 31 every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // added there. FLAG_UPDATE_CURRENT replaces the extras of a matching earlier intent,
            // so the button carries the latest action and type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pintent = PendingIntent.getBroadcast(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else
                pintent = PendingIntent.getBroadcast(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Build the notification as an ongoing service
            notification = new androidx.core.app.NotificationCompat.Builder(this, "NEW_APP_SERVICE_CHANNEL")
                    .setContentTitle("Real Binaural")
                    .setContentText( beat)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setWhen(0)
                    .setSilent(true)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setSmallIcon(R.mipmap.ic_new_adaptive_logo2022)
                    .addAction(icon, "Pause", pintent)
                    .setStyle(new NotificationCompat.MediaStyle().setShowActionsInCompactView(0))
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(deletePendingIntent)
                    .setOnlyAlertOnce(true)
                    .build();


            // Start the service in the foreground, this will prevent the system from killing it
            startForeground(2, notification);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            // The field survives between start calls, so a failed update after an earlier success
            // keeps the service running with the older notification. The start request is stopped
            // only when nothing was ever built.
            if (notification == null) stopSelf(startId);
        }
        // Return START_STICKY so the service is restarted if it is killed
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Only logs, so removing the app task does not stop the service here.
        Log.d("TAG", "onTaskRemoved: x");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through start
        // intents.
        return null;
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance plus a null sound keeps the channel silent. On API 26+ the channel's
            // importance, not PRIORITY_MAX, decides how the notification is shown.
            int importance = NotificationManager.IMPORTANCE_LOW;
            String CHANNEL_ID = "NEW_APP_SERVICE_CHANNEL";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "New App Service", importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            channel.setSound(null, null);
            // The channel must exist before the placeholder below is posted on it. Reusing id 2
            // lets onStartCommand replace the placeholder instead of adding a second notification.
            notificationManager.createNotificationChannel(channel);
            // Start the service in the foreground, this will prevent the system from killing it
            startForeground(2, new androidx.core.app.NotificationCompat.Builder(this, "NEW_APP_SERVICE_CHANNEL")
                    .setContentTitle("")
                    .setContentText("")
                    .build());
        }
    }
}
