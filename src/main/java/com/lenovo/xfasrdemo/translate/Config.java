/*
 * Static speech settings; unlike APPID, endTime can be changed at run time.
 */
package com.lenovo.xfasrdemo.translate;

public class Config {
    /** The speech service's app id. */
    public static final String APPID = "YOUR_APP_ID";
    /** Milliseconds of trailing silence that end an utterance. */
    public static int endTime = 1000;
}
