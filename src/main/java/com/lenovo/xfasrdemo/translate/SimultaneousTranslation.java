/*
 * Streams captured audio frames to a simultaneous-interpretation WebSocket service and handles its
 * replies, which carry recognized text, translated text and synthesized speech. sendAudioFrameData
 * builds a JSON frame for each chunk, and each first frame opens a fresh socket and starts a
 * playback thread. onMessage decodes the Base64 fields, passes final translations to the Unity UI
 * or a Bluetooth peer, and pushes speech audio into a static queue. That queue and the static
 * overFlag are shared with the playback thread, which drains the queue until the server reports
 * the last frame and then restarts recording.
 */
package com.lenovo.xfasrdemo.translate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lenovo.xfasrdemo.DaystarASRManager;
import com.lenovo.xfasrdemo.datatransfer.BluetoothP2PManager;
import com.lenovo.xfasrdemo.translate.bean.SimultaneousApdBean;
import com.lenovo.xfasrdemo.translate.bean.TranslateLastBean;
import com.lenovo.xfasrdemo.translate.utils.AuthUtils;
import com.lenovo.xfasrdemo.translate.utils.VideoPlayerService;
import com.unity3d.player.UnityPlayer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is its own WebSocketListener: it is passed to newWebSocket, so every connection's
 * callbacks land in the overrides below.
 */
public class SimultaneousTranslation extends WebSocketListener {
    private static final String TAG = "SimultaneousTranslation";
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static SimultaneousTranslation mInstance = null;
    private Context mContext = null;
    /**
     * Copied into every Bluetooth payload as translateType; stays 0 until setTranslateType is
     * called.
     */
    private int mTranslateType = 0;
    /**
     * One JSONObject reused for every Bluetooth send; put overwrites the same three keys each
     * time, so no stale keys build up.
     */
    private JSONObject transferJSON;

    /**
     * Static fields such as requestUrl are already set when this runs, so the URL can be signed
     * here and a connection opened before any audio is sent.
     */
    private SimultaneousTranslation(Context context) {
        mContext = context;
        transferJSON =  new JSONObject();
        // The signed URL is built once and kept in request; it is reused by each first frame until
        // onFailure rebuilds it after a 403.
        String url = AuthUtils.assembleRequestUrl(requestUrl, API_KEY, API_SECRET);
        client = new OkHttpClient.Builder().build();
        //构建请求
        request = new Request.Builder().url(url).build();
        Log.d(TAG, "url===>" + requestUrl);
        //建立连接
        webSocket = client.newWebSocket(request, this);
    }

    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_SECRET = "YOUR_API_SECRET";
    public static final String APPID = "YOUR_APP_ID"; //填入讯飞控制台上的AppId
    /**
     * Can be overridden by setting the system property simult.requestUrl before this class loads.
     */
    private static String requestUrl = System.getProperty("simult.requestUrl", "wss://ws-api.xf-yun.com/v1/private/simult_interpretation");
    private static String language = "zh_cn";
    private static String from = "cn";
    private static String to = "en";
    public static final Gson gson = new Gson();

    //设置编码格式
    private static final String encoding = "raw";
    /**
     * Voice name sent in the tts parameter block of the first frame.
     */
    private static final String vcn = "x2_catherine";
    private OkHttpClient client;
    private WebSocket webSocket;
    private Request request;
    private Thread thread;
    /**
     * Filled by onMessage on the socket callback thread and drained by the videoPlayer thread;
     * LinkedBlockingQueue permits this cross-thread use. Entries are still Base64 text.
     */
    private static BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
    /**
     * Set to false by each first frame and to true when the server answers with StatusLastFrame;
     * the playback loop exits only when this is true and the queue is empty.
     */
    private static boolean overFlag = false;//标记实时语音转写结束
    /**
     * Sequence number sent as seq: reset to 0 by a first frame, so that frame carries 0, the next
     * carries 1, and so on.
     */
    private int count = 0;
    /**
     * These values fill both header.status and payload data status; onMessage also compares the
     * server's header.status with StatusLastFrame.
     */
    public static final int StatusFirstFrame = 0;
    public static final int StatusContinueFrame = 1;
    public static final int StatusLastFrame = 2;
    private static final String accent = "mandarin";
    private static final String domain = "ist_ed_open";
    private int language_type = 1;

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
    }

    public static SimultaneousTranslation getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SimultaneousTranslation(context);
        }
        return mInstance;
    }

    /**
     * Callers must send StatusFirstFrame before any continue or last frame, because only that case
     * opens the socket and sends the parameter block. Only the first byteLength bytes of audio are
     * encoded: a 1280-byte buffer with byteLength 640 sends 640 bytes. A frameType outside 0 to 2
     * sends nothing, but count is still incremented.
     */
    public void sendAudioFrameData(int frameType, byte[] audio, int byteLength) {
        switch (frameType) {
            case StatusFirstFrame:
                overFlag = false;
                // The consumer thread is started before the connection so speech audio is drained
                // as soon as it arrives.
                thread = new Thread(new videoPlayer());
                thread.start();
                // Each session gets a new connection built from the same signed request, and the
                // field is replaced so later frames go to it.
                webSocket = client.newWebSocket(request, this);
                count = 0;
                JsonObject frame = new JsonObject();
                JsonObject header = new JsonObject();
                JsonObject parameter = new JsonObject();
                JsonObject ist = new JsonObject();
                JsonObject streamtrans = new JsonObject();
                JsonObject tts = new JsonObject();
                JsonObject tts_results = new JsonObject();
                JsonObject payload = new JsonObject();
                JsonObject audio_ = new JsonObject();
                String encodeToString;
                {
                    //第一帧音频帧
                    //填充header
                    header.addProperty("app_id", APPID);
                    header.addProperty("status", StatusFirstFrame);

                    //填充parameter
                    int endTime = Config.endTime;
                    Log.d(TAG, "endtime : " + endTime);
                    ist.addProperty("eos", endTime);//流结束点
                    ist.addProperty("vto", 15000);

                    ist.addProperty("accent", accent);
                    ist.addProperty("language", language);
                    ist.addProperty("language_type", language_type);
                    ist.addProperty("domain", domain);

                    streamtrans.addProperty("from", from);
                    streamtrans.addProperty("to", to);

                    tts.addProperty("vcn", vcn);
                    tts_results.addProperty("encoding", encoding);
                    // Requested speech output is raw 16 kHz, mono, 16-bit; videoPlayer hands the
                    // decoded bytes to VideoPlayerService unchanged, so the two must agree.
                    tts_results.addProperty("sample_rate", 16000);
                    tts_results.addProperty("channels", 1);
                    tts_results.addProperty("bit_depth", 16);
                    tts.add("tts_results", tts_results);

                    parameter.add("ist", ist);
                    parameter.add("streamtrans",streamtrans);
                    parameter.add("tts",tts);

                    //填充payload
                    encodeToString = Base64.getEncoder().encodeToString(Arrays.copyOf(audio, byteLength));
                    audio_.addProperty("audio", encodeToString);
                    audio_.addProperty("encoding", encoding);
                    audio_.addProperty("sample_rate", 16000);
                    // The data status mirrors frameType, here 0.
                    audio_.addProperty("status", frameType);

                    audio_.addProperty("seq", count);
                    payload.add("data", audio_);

                    //填充frame
                    frame.add("header", header);
                    frame.add("parameter", parameter);
                    frame.add("payload", payload);
                    // Only this frame carries the parameter block; continue and last frames send
                    // just header and payload.
                    webSocket.send(frame.toString());
                    Log.d(TAG, "send first");
                }
                break;
            case StatusContinueFrame:
                //中间音频帧
                JsonObject frame1 = new JsonObject();
                // Continue frames go to whatever socket the latest first frame opened.
                JsonObject header1 = new JsonObject();
                JsonObject payload1 = new JsonObject();
                JsonObject audio_1 = new JsonObject();
                {
                    // 填充header
                    header1.addProperty("status", StatusContinueFrame);
                    header1.addProperty("app_id", APPID);

                    // 填充payload
                    encodeToString = Base64.getEncoder().encodeToString(Arrays.copyOf(audio, byteLength));
                    audio_1.addProperty("audio", encodeToString);
                    audio_1.addProperty("encoding", encoding);
                    audio_1.addProperty("sample_rate", 16000);
                    audio_1.addProperty("status", frameType);

                    audio_1.addProperty("seq", count);
                    payload1.add("data", audio_1);

                    //填充frame
                    frame1.add("header", header1);
                    frame1.add("payload", payload1);
                    webSocket.send(frame1.toString());
                }
                break;
            case StatusLastFrame:
                // 最后一帧音频
                JsonObject frame2 = new JsonObject();
                // The last frame may carry no audio: with byteLength 0 the audio field is an empty
                // string and the frame only signals the end of the stream.
                JsonObject header2 = new JsonObject();
                JsonObject payload2 = new JsonObject();
                JsonObject audio_2 = new JsonObject();
                {
                    // 填充header
                    header2.addProperty("status", StatusLastFrame);
                    header2.addProperty("app_id", APPID);

                    // 填充payload
                    encodeToString = byteLength != 0 ? Base64.getEncoder().encodeToString(Arrays.copyOf(audio, byteLength)) : "";
                    audio_2.addProperty("audio", encodeToString);
                    audio_2.addProperty("encoding", encoding);
                    audio_2.addProperty("sample_rate", 16000);

                    audio_2.addProperty("status", frameType);
                    audio_2.addProperty("seq", count);
                    payload2.add("data", audio_2);

                    //填充frame
                    frame2.add("header", header2);
                    frame2.add("payload", payload2);
                    webSocket.send(frame2.toString());
                    Log.d(TAG, "send last");
                }
                break;
        }


        // Runs after every case, including an unknown frameType.
        count++;
    }

    /**
     * Gson maps the reply onto ResponseData, so the nested class and field names below must match
     * the JSON keys. The three payload parts are checked independently, so one message can yield
     * recognition text, translation and audio.
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        ResponseData resp = gson.fromJson(text, ResponseData.class);
        if (resp != null) {
            // An error reply returns before the StatusLastFrame check, so it does not set overFlag
            // or close the socket here.
            if (resp.header.code != 0) {
                System.out.println("error=>" + resp.header.message + " sid=" + resp.header.sid + " 错误码=" + resp.header.code);
                return;
            }
            if (resp.header != null) {
                if (resp.header.code == 0 && resp.payload != null) {
                    //语音识别
                    if (resp.payload.recognition_results != null) {

                        String wpgsStr = resp.payload.recognition_results.text;
                        // The text field is Base64; new String uses the platform default charset,
                        // which is UTF-8 on Android.
                        byte[] decode = Base64.getDecoder().decode(wpgsStr);
                        String asrResult = new String(decode);
                        Log.d(TAG, "asr result : " + asrResult);

                        // Recognition text is only parsed and logged; nothing is sent to the UI
                        // from it.
                        dealWithASRResult(asrResult);
                    }

                    //流式翻译
                    if (resp.payload.streamtrans_results != null) {
                        String wpgsStr = resp.payload.streamtrans_results.text;
                        byte[] decode = Base64.getDecoder().decode(wpgsStr);
                        String translateResult = new String(decode);
                        Log.d(TAG, "translate result : " + translateResult);
                        if (!TextUtils.isEmpty(translateResult)) {
                            // The decoded text is itself JSON; is_final equal to 1 marks a
                            // finished sentence, and partial translations are dropped.
                            TranslateLastBean translateLastBean = gson.fromJson(translateResult, TranslateLastBean.class);
                            boolean isFinal = translateLastBean.getIs_final() == 1;
                            // 只处理最终翻译结果
                            if (isFinal) {
                                String src = translateLastBean.getSrc();
                                String dst = translateLastBean.getDst();

                                Log.d(TAG, "translate src result : " + src);
                                Log.d(TAG, "translate dst result : " + dst);


                                speechOrSendTranslateResult(src, dst, isFinal);
                            }
                        }
                    }


                    //语音合成
                    if (resp.payload.tts_results != null) {
                        String audio = resp.payload.tts_results.audio;
                        // Kept as Base64 here; decoding happens on the playback thread.
                        queue.add(audio);
                    }
                }

                // StatusLastFrame from the server ends the session: overFlag lets the playback
                // thread finish once the queue empties, and the socket is closed with normal
                // closure code 1000.
                if (resp.header.status == StatusLastFrame) {
                    Log.d(TAG, "session end ");
                    System.out.println("本次请求的sid==》 " + resp.header.sid);

                    Log.d(TAG, "数据处理完毕，等待实时转译结束！");
                    overFlag = true;
                    webSocket.close(1000, "");
                    // With any Bluetooth state other than 0, the recognizer is reset after a 300
                    // ms pause. The sleep blocks the socket callback thread.
                    if (BluetoothP2PManager.getInstance(mContext).getBLEState() != 0) {
                        try {
                            Thread.sleep(300);
                            DaystarASRManager.getInstance(mContext).resetASR();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * A null response means no HTTP reply. Only a "Broken pipe" message then stops and resets the
     * recognizer; other such errors are just logged. body().string() reads the error body and can
     * throw IOException, which is caught below.
     */
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        Log.d(TAG,String.valueOf(t.getMessage()));
        try {
            Log.d(TAG,"错误信息："+response);
            if (response == null){
                if("Broken pipe".equals(t.getMessage())){
                    DaystarASRManager.getInstance(mContext).stopASR();
                    Thread.sleep(300);
                    DaystarASRManager.getInstance(mContext).resetASR();
                }
                return;
            }
            Log.d(TAG,"错误信息"+response.code());
            Log.d(TAG,response.body().string());
            if (response.code()==403){
                //鉴权签名错误
                String url = AuthUtils.assembleRequestUrl(requestUrl, API_KEY, API_SECRET);
                // On 403 a new client and a freshly signed request are built but no socket is
                // opened; the next first frame connects with them.
                client = new OkHttpClient.Builder().build();
                //构建请求
                request = new Request.Builder().url(url).build();
                Log.d(TAG, "url===>" + requestUrl);
                DaystarASRManager.getInstance(mContext).stopASR();
                Thread.sleep(300);
                DaystarASRManager.getInstance(mContext).resetASR();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loops until overFlag is true and the queue is empty, so audio queued before the end is still
     * handled. Chunks are played only when the Bluetooth state is 0; otherwise they are taken off
     * the queue and dropped. After the loop, recording is restarted through BaseAudioRecorder.
     */
    class videoPlayer implements Runnable {
        @Override
        public void run() {
            while (!overFlag || queue.size() != 0) {
                if (queue.size() != 0) {
                    String audio = queue.poll();

                    if (BluetoothP2PManager.getInstance(mContext).getBLEState() == 0) {//未连接，不发送蓝牙
                        byte[] audioByteArray = Base64.getDecoder().decode(audio);
                        VideoPlayerService.getInstance().videoPlay(audioByteArray);
                    }
                }
            }
            Log.d(TAG, "实时转译结束！！！");
            BaseAudioRecorder.getInstance(mContext).startRecord();

        }
    }

    /**
     * Gson bean for the recognition part of a reply; fields are filled by name, so renaming one
     * stops it from being parsed.
     */
    public static class recognition_results {
        int status;
        String text;
        String encoding;
        String format;

        @Override
        public String toString() {
            return "recognition_results{" +
                    "encoding='" + encoding + '\'' +
                    ", format='" + format + '\'' +
                    ", text='" + text + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * Same layout as recognition_results; text holds Base64-encoded JSON that onMessage maps onto
     * TranslateLastBean.
     */
    public static class streamtrans_results {
        int status;
        String text;
        String encoding;
        String format;

        @Override
        public String toString() {
            return "streamtrans_results{" +
                    "encoding='" + encoding + '\'' +
                    ", format='" + format + '\'' +
                    ", text='" + text + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * Only audio is read by onMessage; the format fields are parsed but not used.
     */
    public static class tts_results {
        int status;
        String audio;
        int seq;
        String encoding;
        int frame_size;
        int sample_rate;
        int channels;
        int bit_depth;

        @Override
        public String toString() {
            return "tts_results{" +
                    "encoding='" + encoding + '\'' +
                    ", audio='" + audio + '\'' +
                    ", sample_rate=" + sample_rate +
                    ", channels=" + channels +
                    ", bit_depth=" + bit_depth +
                    ", status=" + status +
                    ", seq=" + seq +
                    ", frame_size=" + frame_size +
                    '}';
        }
    }

    /**
     * Any of the three parts may be absent from a reply, which leaves that field null.
     */
    public static class payload {
        recognition_results recognition_results;
        streamtrans_results streamtrans_results;
        tts_results tts_results;

        @Override
        public String toString() {
            return "payload{" +
                    "streamtrans_results=" + streamtrans_results +
                    ", recognition_results=" + recognition_results +
                    ", tts_results=" + tts_results +
                    '}';
        }
    }

    /**
     * code 0 means success; status is checked against StatusLastFrame to detect the end of a
     * session.
     */
    public static class header {
        int code;
        int status;
        String message;
        String sid;
    }

    /**
     * Root object Gson builds from each text message.
     */
    public static class ResponseData {
        header header;
        payload payload;
    }

    /**
     * Opens the file in append mode, so repeated calls add to it; the string is written in the
     * platform default charset.
     */
    public static void writeStringToFile(String str, String filePath) throws IOException {
        OutputStream outputStream = new FileOutputStream(filePath, true);
        outputStream.write(str.getBytes());
        outputStream.close();
    }

    /**
     * 解析rpl流式识别渐进结果JSON数据
     */
    private void dealWithASRResult(String dataStr) {
        // pgs selects the mode: "apd" is a first result and "rpl" a replacement that also reads
        // sub_end. In both, every cw.w inside every ws entry is joined in order; the result is
        // only logged. A missing key throws JSONException, which is caught and printed.
        try {
            JSONObject json = new JSONObject(dataStr);
            // Example: ws entries with cw words "hel" and "lo" produce the text "hello".
            if (json.getString("pgs").equals("apd")) {//首次识别（流式）
                Log.d(TAG, "asr start .......");

                SimultaneousApdBean simultaneousApdBean = new Gson().fromJson(dataStr, SimultaneousApdBean.class);
                StringBuilder result = new StringBuilder();
                // 遍历 ws 数组
                for (int j = 0; j < simultaneousApdBean.getWs().size(); j++) {
                    // 遍历 cw 数组
                    for (int k = 0; k < simultaneousApdBean.getWs().get(j).getCw().size(); k++) {
                        result.append(simultaneousApdBean.getWs().get(j).getCw().get(k).getW());
                    }
                }

                Log.d(TAG, "asr start apd text : " + result.toString());
            } else if (json.getString("pgs").equals("rpl")) {//连接中间结果（渐进式）
                boolean isASREnd = json.getBoolean("sub_end");
                Log.d(TAG, "asr isASREnd " + isASREnd);

                SimultaneousApdBean simultaneousApdBean = new Gson().fromJson(dataStr, SimultaneousApdBean.class);
                StringBuilder result = new StringBuilder();
                // 遍历 ws 数组
                for (int j = 0; j < simultaneousApdBean.getWs().size(); j++) {
                    // 遍历 cw 数组
                    for (int k = 0; k < simultaneousApdBean.getWs().get(j).getCw().size(); k++) {
                        result.append(simultaneousApdBean.getWs().get(j).getCw().get(k).getW());
                    }
                }

                if (isASREnd) {
                    Log.d(TAG, "asr end rpl text : " + result.toString());
                } else {
                    Log.d(TAG, "asr start rpl text : " + result.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同传结果回调到界面或者发送到对端
     */
    private void speechOrSendTranslateResult(String srcResult, String translateResult, boolean isFinal) {
        // Empty source or translation text is dropped before anything else runs.
        if (TextUtils.isEmpty(srcResult) || TextUtils.isEmpty(translateResult)) {
            return;
        }

        Log.d(TAG, "speechOrSendTranslateResult : " + isFinal);

        try {

            if (isFinal) {
                // This runs before the filler filter below, so a final result of just "Yeah" still
                // stops recognition even though it is not delivered.
                DaystarASRManager.getInstance(mContext).stopASR();
            }

            // Matching is exact: "嗯。" is dropped, but "嗯，" or "Um." passes through.
            if (srcResult == null || TextUtils.isEmpty(srcResult)
                    || srcResult.equals("嗯")
                    || srcResult.equals("嗯嗯")
                    || srcResult.equals("嗯嗯。")
                    || srcResult.equals("嗯。")
                    || srcResult.equals("Um")
                    || srcResult.equals("Um, um")
                    || srcResult.equals("Um, um.")
                    || srcResult.equals("Yeah")
                    || srcResult.equals("Yeah.")
                    || srcResult.equals("うん")
                    || srcResult.equals("うん。")
                    || srcResult.equals("。")
                    || srcResult.equals("？")) {
                return;
            }

            if (translateResult == null || TextUtils.isEmpty(translateResult)
                    || translateResult.equals("嗯")
                    || translateResult.equals("嗯嗯")
                    || translateResult.equals("嗯嗯。")
                    || translateResult.equals("嗯。")
                    || translateResult.equals("Um")
                    || translateResult.equals("Um, um")
                    || translateResult.equals("Um, um.")
                    || translateResult.equals("Yeah")
                    || translateResult.equals("Yeah.")
                    || translateResult.equals("うん")
                    || translateResult.equals("うん。")
                    || translateResult.equals("。")
                    || translateResult.equals("？")) {
                return;
            }

            // State 0 shows the result in Unity, 1 sends it as a client to the server, 2 sends it
            // as a server to the client; any other value delivers nothing.
            int bleState = BluetoothP2PManager.getInstance(mContext).getBLEState();
            if (bleState == 0) {//icon UI显示
                // The UI receives the source text, not the translation, joined to the flag, for
                // example "hello/true".
                UnityPlayer.UnitySendMessage("Canvas", "callbackASRResult", srcResult + "/" + isFinal);
            } else if (bleState == 1) {//蓝牙client发送
                this.transferJSON.put("translateType", mTranslateType);
                this.transferJSON.put("isFinalResult", isFinal);
                this.transferJSON.put("translateResult", translateResult);
                // The peer receives the translation with its type and final flag as a JSON string.
                BluetoothP2PManager.getInstance(mContext).sendToBLEServer(this.transferJSON.toString());
            } else if (bleState == 2) {//蓝牙server发送
                this.transferJSON.put("translateType", mTranslateType);
                this.transferJSON.put("isFinalResult", isFinal);
                this.transferJSON.put("translateResult", translateResult);
                BluetoothP2PManager.getInstance(mContext).sendToBLEClient(this.transferJSON.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a broadcast with a fixed action and the command as the ar_voice_command extra, for any
     * receiver registered for that action.
     */
    private void sendBroadCastToRobot(String command) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("saturn.voice.command.action");
        broadcastIntent.putExtra("ar_voice_command", command);
        mContext.sendBroadcast(broadcastIntent);
        Log.d(TAG, "sendBroadCastToRobot command : " + command);
    }

    /**
     * The new value is used from the next Bluetooth send onward.
     */
    public void setTranslateType(int translateType) {
        mTranslateType = translateType;
    }
}
