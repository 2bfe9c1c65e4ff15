package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the speech SDK's SpeechRecognizer, which no registry serves: only the members that
 * the project calls. startListening records 16 kHz mono 16-bit PCM from the microphone on a thread;
 * bytes that are not zero count as speech and zero bytes as silence, 32 bytes a millisecond.
 * vad_bos ms of silence before any speech end in onError; after speech, vad_eos ms of silence end
 * the utterance with onEndOfSpeech and one last result whose text is the speech bytes read as UTF-8.
 */
public class SpeechRecognizer {
    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_MS = 32;
    private final Map<String, String> parameters = new HashMap<>();
    private volatile Thread listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        // Any key is kept and true is returned; only vad_bos and vad_eos are ever read back,
        // unlike the SDK, which also acts on its other parameters.
        parameters.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        long bosBytes = millis("vad_bos", 5000) * BYTES_PER_MS;
        long eosBytes = millis("vad_eos", 1800) * BYTES_PER_MS;
        Thread thread = new Thread(() -> listen(listener, bosBytes, eosBytes), "SpeechRecognizer");
        listening = thread;
        thread.start();
        return 0;
    }

    public void cancel() {
        listening = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private long millis(String key, long otherwise) {
        String value = parameters.get(key);
        return value == null ? otherwise : Long.parseLong(value);
    }

    private void listen(RecognizerListener listener, long bosBytes, long eosBytes) {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        record.startRecording();
        listener.onBeginOfSpeech();
        ByteArrayOutputStream speech = new ByteArrayOutputStream();
        long silence = 0;
        byte[] buffer = new byte[1280];
        boolean ended = false;
        // No onVolumeChanged call is made while recording, unlike the SDK, which reports the
        // volume during listening.
        while (listening == Thread.currentThread() && !ended) {
            int length = record.read(buffer, 0, buffer.length);
            for (int i = 0; i < length && !ended; i++) {
                if (buffer[i] != 0) {
                    speech.write(buffer[i]);
                    silence = 0;
                } else {
                    silence++;
                    ended = silence >= (speech.size() == 0 ? bosBytes : eosBytes);
                }
            }
        }
        record.stop();
        record.release();
        if (!ended) {
            return;
        }
        if (speech.size() == 0) {
            listener.onError(new SpeechError(10118, "No speech before the silence timeout"));
            return;
        }
        listener.onEndOfSpeech();
        listener.onResult(new RecognizerResult(result(speech.toString(StandardCharsets.UTF_8))), true);
    }

    private static String result(String text) {
        try {
            JSONObject word = new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", text)));
            return new JSONObject().put("ws", new JSONArray().put(word)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
