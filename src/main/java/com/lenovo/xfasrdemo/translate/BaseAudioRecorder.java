/*
 * A single shared instance records. startRecord and stopRecording lock the instance, and the
 * volatile recording flag is how stopRecording tells the reading thread to finish. stopRecording
 * waits for that thread before it sends the last frame, so no chunk can follow that frame.
 */
package com.lenovo.xfasrdemo.translate;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone on a background thread and streams it to
 * SimultaneousTranslation: the first chunk of a session as its first frame, the rest as middle
 * frames, and a last frame when recording stops.
 */
public class BaseAudioRecorder {
    private static final String TAG = "BaseAudioRecorder";
    private static final int SAMPLE_RATE = 16000;
    private static BaseAudioRecorder mInstance;
    private final Context mContext;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;

    private BaseAudioRecorder(Context context) {
        mContext = context;
    }

    public static synchronized BaseAudioRecorder getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BaseAudioRecorder(context);
        }
        return mInstance;
    }

    /** Starts a session; a running one is stopped first. */
    public synchronized void startRecord() {
        stopRecording();
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        record.startRecording();
        audioRecord = record;
        recording = true;
        SimultaneousTranslation translation = SimultaneousTranslation.getInstance(mContext);
        recordThread = new Thread(() -> {
            // 1280 bytes are 640 16-bit samples, which is 40 ms of audio at 16 kHz.
            byte[] buffer = new byte[1280];
            // Local to each session's thread, so every session starts with a first frame.
            int frameType = SimultaneousTranslation.StatusFirstFrame;
            while (recording) {
                // On zero or a negative error code nothing is sent, and the loop just reads again.
                int length = record.read(buffer, 0, buffer.length);
                if (length > 0) {
                    // The buffer is reused on each pass, and only the first length bytes are
                    // valid.
                    translation.sendAudioFrameData(frameType, buffer, length);
                    frameType = SimultaneousTranslation.StatusContinueFrame;
                }
            }
        }, "BaseAudioRecorder");
        recordThread.start();
        Log.d(TAG, "startRecord");
    }

    public synchronized void stopRecording() {
        if (!recording) {
            return;
        }
        // The loop notices this once its current read returns.
        recording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Sent even if no audio was read, so a session can consist of a last frame alone.
        SimultaneousTranslation.getInstance(mContext).sendAudioFrameData(SimultaneousTranslation.StatusLastFrame, new byte[0], 0);
        // Stopped only after the thread has ended, so no read runs on a released record.
        audioRecord.stop();
        audioRecord.release();
        Log.d(TAG, "stopRecording");
    }
}
