/*
 * Logs the ar_voice_command extra of each broadcast it receives and does nothing more; an intent
 * without that extra logs null.
 */
package com.lenovo.xfasrdemo.translate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RobotBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "RobotBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "ar_voice_command : " + intent.getStringExtra("ar_voice_command"));
    }
}
