package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the speech SDK's SpeechUtility, which no registry serves: only the member that the
 * project calls.
 */
public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        // Ignores params, unlike the SDK, which reads its appid from them.
        return new SpeechUtility();
    }
}
