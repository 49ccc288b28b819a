/*
 * Toggles playback from the notification by starting NewAppService again as a foreground service,
 * passing the playback type through unchanged along with the opposite of the state the button
 * carried.
 */
package com.example.rbxproject.Reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Receives the notification's play/pause button, sent with "action" and "type", and starts
 * NewAppService again with the other state, so the icon and the button's action follow.
 */
public class PlayPauseReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ACTION_PLAY maps to ACTION_STOP; any other action, including a missing one, maps to
        // ACTION_PLAY, so a playing notification's button asks for STOP and a stopped one asks for
        // PLAY.
        String pauseOrPlay = NewAppService.ACTION_PLAY.equals(intent.getStringExtra("action"))
                ? NewAppService.ACTION_STOP : NewAppService.ACTION_PLAY;
        Intent serviceIntent = new Intent(context, NewAppService.class);
        serviceIntent.putExtra("type", intent.getStringExtra("type"));
        serviceIntent.putExtra("pauseOrPlay", pauseOrPlay);
        ContextCompat.startForegroundService(context, serviceIntent);
    }
}
