package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player, which loads this plug-in; Unity is not rebuilt here. It has the one
 * member that the plug-in calls and writes each call to the log under the tag "UnityPlayer", so that
 * a run or a test can read what Unity would have received.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unlike Unity, no method on any GameObject is called.
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
