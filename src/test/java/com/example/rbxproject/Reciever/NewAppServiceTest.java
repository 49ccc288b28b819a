/*
 * Starts NewAppService under Robolectric with intents holding the type, pauseOrPlay and beat
 * extras, then reads back the foreground notification it posts and the intents inside its pending
 * intents. Sending those pending intents runs the real receivers, and the service each receiver
 * starts or stops is read from the application shadow, so the tests cover the loop from service to
 * notification to receiver and back.
 */
package com.example.rbxproject.Reciever;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;

import com.example.rbxproject.Breathwork.BreathworkHomeItem;
import com.example.rbxproject.First_LastPage.LastPage;
import com.example.rbxproject.First_LastPage.MainActivity;
import com.example.rbxproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NewAppServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent playback(String type, String pauseOrPlay) {
        return new Intent(RuntimeEnvironment.getApplication(), NewAppService.class)
                .putExtra("type", type).putExtra("pauseOrPlay", pauseOrPlay).putExtra("beat", "Alpha 10 Hz");
    }

    private static NewAppService start(Intent intent) {
        // Creates the service and calls onStartCommand once with flags 0 and start id 1, as the
        // system does after a start request.
        return Robolectric.buildService(NewAppService.class, intent).create().startCommand(0, 1).get();
    }

    private static Notification notificationOf(NewAppService service) {
        // Every start must post its notification in the foreground under id 2, else the helper
        // fails before any other check.
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        return shadowOf(service).getLastForegroundNotification();
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static Intent sent(PendingIntent pendingIntent) {
        // Robolectric keeps the intent a pending intent wraps, so its target and extras can be
        // checked without sending it.
        return shadowOf(pendingIntent).getSavedIntent();
    }

    /** Sends the notification's pending broadcast and returns the service intent its receiver started. */
    private Intent startedBySending(PendingIntent pendingIntent) throws Exception {
        pendingIntent.send();
        // The broadcast reaches its receiver through the main looper, so the looper must be idled
        // before the service that the receiver started can be seen.
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void showsOneMediaNotificationThatFollowsTheExtras() {
        Notification notification = notificationOf(start(playback("3", NewAppService.ACTION_PLAY)));
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertEquals("NEW_APP_SERVICE_CHANNEL", notification.getChannelId());
        assertEquals("Real Binaural", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Alpha 10 Hz", text(notification));
        // While playing, the action shows the pause icon and broadcasts ACTION_PLAY, which
        // PlayPauseReciever turns into ACTION_STOP.
        assertEquals(R.drawable.ic_pause_24_dp, notification.actions[0].getIcon().getResId());
        assertEquals(NewAppService.ACTION_PLAY, sent(notification.actions[0].actionIntent).getStringExtra("action"));
        assertEquals(LastPage.class.getName(), sent(notification.contentIntent).getComponent().getClassName());
    }

    @Test
    public void typePicksTheTextAndTheScreenATapOpens() {
        // Each row holds a type, the expected text and the screen a tap opens: type 4 shows the
        // beat extra, while types 1 and 7 both open MainActivity, type 7 with empty text.
        String[][] cases = {
                {"1", "Ambient Sounds", MainActivity.class.getName()},
                {"2", "Breathwork", BreathworkHomeItem.class.getName()},
                {"4", "Alpha 10 Hz", LastPage.class.getName()},
                {"7", "", MainActivity.class.getName()}};
        for (String[] c : cases) {
            Notification notification = notificationOf(start(playback(c[0], NewAppService.ACTION_STOP)));
            assertEquals(c[1], text(notification));
            assertEquals(c[2], sent(notification.contentIntent).getComponent().getClassName());
            assertEquals(R.drawable.ic_small_play_button, notification.actions[0].getIcon().getResId());
        }
    }

    @Test
    public void playPauseButtonRestartsTheServiceWithTheOtherState() throws Exception {
        // Type 2 while playing: pressing the button restarts the service with STOP and carries the
        // type across unchanged.
        Notification playing = notificationOf(start(playback("2", NewAppService.ACTION_PLAY)));
        Intent restart = startedBySending(playing.actions[0].actionIntent);
        assertEquals(NewAppService.class.getName(), restart.getComponent().getClassName());
        assertEquals(NewAppService.ACTION_STOP, restart.getStringExtra("pauseOrPlay"));
        assertEquals("2", restart.getStringExtra("type"));

        // Starting the service with that same intent flips the icon to play, and the new button
        // asks for PLAY, closing the loop.
        Notification stopped = notificationOf(start(restart));
        assertEquals(R.drawable.ic_small_play_button, stopped.actions[0].getIcon().getResId());
        assertEquals(NewAppService.ACTION_PLAY, startedBySending(stopped.actions[0].actionIntent).getStringExtra("pauseOrPlay"));
    }

    @Test
    public void dismissingTheNotificationStopsTheService() throws Exception {
        Notification notification = notificationOf(start(playback("1", NewAppService.ACTION_PLAY)));
        // deleteIntent is what the system sends when the notification is dismissed; sent by hand
        // here, it must reach NotificationReciever and stop the service.
        notification.deleteIntent.send();
        shadowOf(getMainLooper()).idle();
        assertEquals(NewAppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void restartWithoutAnIntentStopsTheServiceButABadCommandKeepsTheLastNotification() {
        // A sticky service restarted by the system gets a null intent: it must still return
        // START_STICKY, log the NullPointerException under the Crashlytics stub's tag and stop
        // itself.
        NewAppService restarted = Robolectric.buildService(NewAppService.class).create().get();
        assertEquals(Service.START_STICKY, restarted.onStartCommand(null, 0, 1));
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg.contains("NullPointerException"));
        assertTrue(shadowOf(restarted).isStoppedBySelf());

        NewAppService playing = start(playback("1", NewAppService.ACTION_PLAY));
        // An intent without extras sent to a running service neither stops it nor replaces its
        // notification, which keeps the type 1 text.
        playing.onStartCommand(new Intent(app, NewAppService.class), 0, 2);
        assertFalse(shadowOf(playing).isStoppedBySelf());
        assertEquals("Ambient Sounds", text(notificationOf(playing)));
    }
}
