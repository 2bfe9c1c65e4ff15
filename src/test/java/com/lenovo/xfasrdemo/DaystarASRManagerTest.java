/*
 * Runs DaystarASRManager's dictation against a scripted Microphone, with speech queued before or
 * during listening. Each recognized utterance must reach Unity as a
 * VoiceControlPanel.callbackASRResult message. The log then shows how often listening restarted,
 * and AudioManager shows whether Bluetooth SCO is on.
 */
package com.lenovo.xfasrdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Logs.await;
import static support.Logs.count;

import android.media.AudioManager;

import com.lenovo.xfasrdemo.translate.Config;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Microphone;

/** Dictation as Unity starts it, with speech fed to the microphone. */
@RunWith(RobolectricTestRunner.class)
public class DaystarASRManagerTest {
    private Microphone microphone;
    private DaystarASRManager asr;

    @Before
    public void start() {
        microphone = Microphone.install();
        asr = DaystarASRManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        asr.stopASR();
    }

    /** Says the words, then the trailing silence that ends an utterance. */
    private void say(String words) {
        microphone.say(words.getBytes(StandardCharsets.UTF_8));
        microphone.say(new byte[Config.endTime * 32]);
    }

    @Test
    public void dictatedTextReachesUnityAndListeningGoesOnUntilStopIsNotifiedAndStopEndsSco() throws Exception {
        // Listening restarts after each result, so three utterances give three
        // "startListening...." lines. notifyStopASR does not cut off the listening already under
        // way, whose text still arrives, and SCO stays on until stopASR.
        say("打开灯光");
        asr.startASR();
        await("UnityPlayer", "VoiceControlPanel.callbackASRResult(打开灯光)");

        say("关闭灯光");
        await("UnityPlayer", "VoiceControlPanel.callbackASRResult(关闭灯光)");
        asr.notifyStopASR();
        say("再见");
        await("UnityPlayer", "VoiceControlPanel.callbackASRResult(再见)");
        Thread.sleep(200);
        assertEquals(3, count("DaystarASRManager", "startListening...."));
        AudioManager audioManager = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        assertTrue(audioManager.isBluetoothScoOn());
        asr.stopASR();
        assertFalse(audioManager.isBluetoothScoOn());
    }

    @Test
    public void fillerWordsAreDropped() throws Exception {
        // Two filler-only utterances, one Chinese and one English, must produce no callback, so
        // the only message Unity gets is for the third.
        say("嗯嗯。");
        say("Um, um");
        say("Hello");
        asr.startASR();

        await("UnityPlayer", "VoiceControlPanel.callbackASRResult(Hello)");
        assertEquals(1, count("UnityPlayer", "callbackASRResult"));
    }
}
