/*
 * Acts as Robolectric's AudioRecord source: install registers a new instance, say appends bytes to
 * a queue, and each read waits 5 ms, then drains up to the requested count and returns it, or 0
 * once the queue is empty.
 */
package support;

import java.util.ArrayDeque;

import org.robolectric.shadows.ShadowAudioRecord;

/** What the code under test records: the sound said to it, then nothing, read a few ms at a time. */
public class Microphone implements ShadowAudioRecord.AudioRecordSource {
    private final ArrayDeque<Byte> sound = new ArrayDeque<>();

    public static Microphone install() {
        Microphone microphone = new Microphone();
        ShadowAudioRecord.setSource(microphone);
        return microphone;
    }

    public synchronized void say(byte[] bytes) {
        for (byte b : bytes) {
            sound.add(b);
        }
    }

    @Override
    public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            int length = Math.min(sizeInBytes, sound.size());
            for (int i = 0; i < length; i++) {
                // poll never yields null here, because length is capped by the queue size while
                // the same lock is held.
                audioData[offsetInBytes + i] = sound.poll();
            }
            return length;
        }
    }
}
