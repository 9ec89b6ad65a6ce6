/*
 * Logs the action of each broadcast it receives at debug level and does nothing else.
 */
package com.weldelio.web.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartupIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action string is the entire log message.
        Log.d("StartupIntentReceiver", action);
    }
}
