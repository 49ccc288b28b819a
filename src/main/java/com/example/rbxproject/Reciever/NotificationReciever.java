/*
 * Stops NewAppService on every broadcast it receives; it reads nothing from the intent, so any
 * broadcast routed here stops the service the same way.
 */
package com.example.rbxproject.Reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the dismissal of the playback notification and stops NewAppService.
 */
public class NotificationReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context, NewAppService.class));
    }
}
