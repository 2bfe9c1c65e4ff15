/*
 * Wraps a cloud speech recognizer in a process-wide singleton that Unity drives through start,
 * stop and reset calls. startASR sets up a Mandarin dictation session, turns on Bluetooth SCO and
 * begins listening. After each final result, the recognizer listener starts a new session while
 * the state is Manual_Start and no stop was requested, so listening runs until notifyStopASR sets
 * waitStopASR. Parsed text that is not a lone filler word or punctuation mark goes to the Unity
 * object VoiceControlPanel. stopASR destroys the recognizer, turns SCO off and clears the
 * singleton, so the next getInstance call builds a fresh one.
 */
package com.lenovo.xfasrdemo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.lenovo.xfasrdemo.translate.BaseAudioRecorder;
import com.lenovo.xfasrdemo.translate.Config;
import com.lenovo.xfasrdemo.translate.JsonParser;
import com.lenovo.xfasrdemo.translate.RobotBroadcastReceiver;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class DaystarASRManager {
    private static final String TAG = "DaystarASRManager";
    private static DaystarASRManager mInstance;

    private Context mContext;

    /**
     * Holds one of the int constants below. In this code only the constructor (IDLE) and startASR
     * (Manual_Start) assign it, while stopASR, resetASR and onResult branch on it.
     */
    private int asrState;
    private final int IDLE = 0;
    private final int Manual_Start = 1;
    private final int Manual_Stop = 2;
    private final int Auto_Start = 3;
    private final int Auto_Stop = 4;
    private final int Similataneous_Start = 5;
    private final int Similataneous_Stop = 6;
    private IntentFilter intentFilter;
    private RobotBroadcastReceiver robotBroadcastReceiver;
    private JSONObject transferJSON;

    /**
     * The SpeechUtility is created with the app id first, so the recognizer created next can use
     * it. The init status arrives later, through mInitListener.
     */
    private DaystarASRManager(Context mContext){
        this.mContext = mContext;
        Log.d(TAG,"init mIat mContext " + mContext);
        SpeechUtility.createUtility(mContext, "appid=" + Config.APPID);
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        Log.d(TAG,"init mIat " + mIat);
        transferJSON = new JSONObject();
        asrState = IDLE;
    }

    /**
     * Not synchronized. The Context passed on the first call is kept, and later contexts are
     * ignored until stopASR clears mInstance.
     */
    public static DaystarASRManager getInstance(Context mContext){
        if(mInstance == null){
            mInstance = new DaystarASRManager(mContext);
        }
        return mInstance;
    }

    /**
     * Restarts only when the state is Auto_Stop and no stop has been requested through
     * notifyStopASR. Any other state is left as it is.
     */
    public void resetASR() {
        Log.d(TAG, "resetASR waitStopASR : " + waitStopASR);
        if(asrState == Auto_Stop && !waitStopASR){
            startASR();
        }
    }

    // 语音对象
    private SpeechRecognizer mIat;

    private String mEngineType = "cloud";

    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.d(TAG, "开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            Log.d(TAG, "onError " + error.getPlainDescription(true));
            Log.d(TAG, error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.d(TAG, "结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());
            Log.d(TAG, "onResult");
            if (isLast) {
                // 最后的结果
                Log.d(TAG, "onResult 结束 : " + asrState);
                // On the final chunk, a new session starts at once if the state is Manual_Start
                // and no stop is pending. This happens before this result is printed, and it keeps
                // dictation running continuously.
                if(asrState == Manual_Start) {
                    if (!waitStopASR) {
                        startASR();
                    }
                }
            }
            // resultType is json here, so every chunk, partial or final, goes through printResult.
            if(resultType.equals("json")) {
                printResult(results);
            }else if(resultType.equals("plain")){
                buffer.append(results.getResultString());
                Log.d(TAG, "plain result : " + buffer.toString());
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "当前正在说话，音量大小 = " + volume + " 返回音频数据 = " + data.length + " content:" + data.toString());

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // Code 0 means the recognizer initialised. Other codes are only logged, and nothing
            // else reacts to the failure.
            if (code != 0) {
                Log.d(TAG,"初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };

    private String resultType = "json";

    private StringBuffer buffer = new StringBuffer();

    public void startASR() {
        Log.d(TAG, " asrState : " + asrState);
        // Clearing the flag cancels any pending stop request, so notifyStopASR has to come after
        // the last startASR to end the restart loop.
        waitStopASR = false;
        // mIat is null if createRecognizer returned null in the constructor. Creation is retried
        // here, and the method returns below if it is still null.
        if (mIat == null) {
            SpeechUtility.createUtility(mContext, "appid=" + Config.APPID);
            mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        }
        // In simultaneous mode, audio is recorded through BaseAudioRecorder, which is stopped
        // before this recognizer starts listening.
        if(asrState == Similataneous_Start){
            BaseAudioRecorder.getInstance(mContext).stopRecording();
        }
        asrState = Manual_Start;

        if (null == mIat) {
            return;
        }
        mIatResults.clear();

        mIat.setParameter("cloud_grammar", null);
        mIat.setParameter("subject", null);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        mIat.setParameter("engine_type", mEngineType);
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        //设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000");

        // setParameter takes string values, so the trailing-silence time from Config is converted
        // to text first.
        String endTime = String.valueOf(Config.endTime);

        Log.d(TAG, "endtime : " + endTime);
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", endTime);

        mIat.setParameter("asr_ptt", "1");

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // stopASR undoes both of these SCO calls.
        audioManager.setBluetoothScoOn(true);  //打开SCO
        audioManager.startBluetoothSco();  //蓝牙SCO连接建立

        mIat.startListening(mRecognizerListener);
        Log.d(TAG,"startListening....");
    }

    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        Log.d(TAG, "text resault : " + text);

        // For example, a chunk that parses to "Yeah." or a lone "。" is dropped, while any other
        // non-empty text is passed to callbackASRResult.
        if (text != null && !TextUtils.isEmpty(text) && !text.equals("嗯") && !text.equals("嗯嗯") &&
                !text.equals("嗯嗯。") && !text.equals("嗯。")
                && !text.equals("Um") && !text.equals("Um, um") && !text.equals("Um, um.") && !text.equals("Yeah") && !text.equals("Yeah.")
                && !text.equals("うん") && !text.equals("うん。") && !text.equals("。") && !text.equals("？")) {
            UnityPlayer.UnitySendMessage("VoiceControlPanel", "callbackASRResult", text);
        }
    }

    public void stopASR() {
        // Does nothing before the first startASR, because the state stays IDLE until then. The
        // recognizer is destroyed and mInstance is cleared, so callers must fetch a new instance
        // through getInstance.
        if (asrState == IDLE) {
            return;
        }
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
        // SCO, which startASR turned on, is stopped and turned off with recognition.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        mInstance = null;
    }

    /**
     * Set by notifyStopASR and cleared by startASR. While it is true, neither onResult nor
     * resetASR starts a new session.
     */
    private boolean waitStopASR;

    /**
     * Sends the command as the ar_voice_command extra of a saturn.voice.command.action broadcast.
     */
    private void sendBroadCastToRobot(String command) {
        Intent robotIntent = new Intent();
        robotIntent.setAction("saturn.voice.command.action");
        robotIntent.putExtra("ar_voice_command",command);
        mContext.sendBroadcast(robotIntent);
        Log.d(TAG, "sendBroadCastToRobot command : " + command);
    }

    /**
     * Leaves the current session running and only blocks the next automatic restart, so listening
     * ends after the current final result.
     */
    public void notifyStopASR() {
        waitStopASR = true;
    }

    public void releaseASR() {
        // Unregisters only when a receiver is held.
        if (robotBroadcastReceiver != null) {
            mContext.unregisterReceiver(robotBroadcastReceiver);
        }
    }
}
