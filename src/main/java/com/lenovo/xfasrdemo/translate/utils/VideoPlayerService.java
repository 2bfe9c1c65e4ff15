/*
 * Keeps one process-wide AudioTrack and streams raw PCM chunks into it. The first videoPlay call
 * builds the track at 16000 Hz mono with the smallest buffer the platform reports for that format,
 * then starts it; every call, that one included, appends its bytes. Both methods are synchronized,
 * so callers share one instance and their chunks are written one after another.
 */
package com.lenovo.xfasrdemo.translate.utils;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/** Plays 16 kHz mono 16-bit PCM through one AudioTrack in stream mode. */
public class VideoPlayerService {
    private static VideoPlayerService mInstance;
    private AudioTrack audioTrack;

    public static synchronized VideoPlayerService getInstance() {
        if (mInstance == null) {
            mInstance = new VideoPlayerService();
        }
        return mInstance;
    }

    public synchronized void videoPlay(byte[] audio) {
        if (audioTrack == null) {
            AudioFormat format = new AudioFormat.Builder().setSampleRate(16000)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build();
            int bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build(),
                    format, bufferSize, AudioTrack.MODE_STREAM, 0);
            audioTrack.play();
        }
        // A null array throws here; an empty one writes nothing.
        audioTrack.write(audio, 0, audio.length);
    }
}
