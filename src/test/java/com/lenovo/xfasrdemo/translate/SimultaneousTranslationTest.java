/*
 * Checks SimultaneousTranslation and BaseAudioRecorder end to end, with microphone text going to
 * the InterpretationServiceStandIn. With no link, the result reaches Unity as a
 * Canvas.callbackASRResult message and is played through AudioTrack. Once BluetoothP2PManager
 * holds a link, the result goes to the peer as one JSON line instead. All tests share the service,
 * whose URL is handed over through the simult.requestUrl system property.
 */
package com.lenovo.xfasrdemo.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Logs.await;
import static support.Logs.count;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.lenovo.xfasrdemo.datatransfer.BluetoothP2PManager;
import com.lenovo.xfasrdemo.standin.InterpretationServiceStandIn;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import support.Microphone;

/** Interpretation as Unity starts it, against the interpretation-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SimultaneousTranslationTest {
    private static InterpretationServiceStandIn service;
    private final Context context = RuntimeEnvironment.getApplication();
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private Microphone microphone;
    private BaseAudioRecorder recorder;

    @BeforeClass
    public static void startService() throws Exception {
        service = new InterpretationServiceStandIn("/v1/private/simult_interpretation",
                SimultaneousTranslation.API_KEY, SimultaneousTranslation.API_SECRET);
        System.setProperty("simult.requestUrl", service.url());
    }

    @Before
    public void start() {
        microphone = Microphone.install();
        // Every PCM chunk handed to an AudioTrack lands in played. The first test relies on the
        // service's audio for a sentence beginning with the sentence's own bytes.
        ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.writeBytes(audio));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        recorder = BaseAudioRecorder.getInstance(context);
    }

    /** Ends the session that recording restarted, once it has heard nothing. */
    @After
    public void stop() {
        recorder.stopRecording();
    }

    /** One session: the sentence, then the stop, then the restart of recording after its end. */
    private void interpret(String sentence) throws Exception {
        // The count is taken first so the await needs two new startRecord lines: this session's,
        // and the one logged when recording restarts after the session ends. The 640 zero bytes
        // are silence after the sentence, and the 300 ms pause gives recording time to run before
        // stopRecording.
        long sessions = count("BaseAudioRecorder", "startRecord");
        microphone.say(sentence.getBytes(StandardCharsets.UTF_8));
        microphone.say(new byte[640]);
        recorder.startRecord();
        Thread.sleep(300);
        recorder.stopRecording();
        await("BaseAudioRecorder", "startRecord", sessions + 2);
    }

    @Test
    public void withoutLinkTheTextGoesToUnityAndTheAudioIsPlayed() throws Exception {
        interpret("今天天气很好");

        await("UnityPlayer", "Canvas.callbackASRResult(今天天气很好/true)");
        assertTrue(played.toString(StandardCharsets.UTF_8).startsWith("今天天气很好"));
    }

    @Test
    public void linkedAsClientThePeerGetsTheTranslation() throws Exception {
        BluetoothP2PManager link = BluetoothP2PManager.getInstance(context);
        link.connect("00:11:22:33:44:55");
        // State 1 is a link made as client; the server test waits for state 2, and 0 means no
        // link.
        assertEquals(1, link.getBLEState());
        SimultaneousTranslation.getInstance(context).setTranslateType(3);
        interpret("你好");

        // Reads the first line written to the link. It carries translateType, isFinalResult and
        // the translated text, which the service marks with an "[en] " prefix.
        BluetoothSocket peer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        JSONObject received = new JSONObject(new BufferedReader(new InputStreamReader(
                shadowOf(peer).getOutputStreamSink(), StandardCharsets.UTF_8)).readLine());
        assertEquals(3, received.getInt("translateType"));
        assertTrue(received.getBoolean("isFinalResult"));
        assertEquals("[en] 你好", received.getString("translateResult"));
        // With a link up, nothing is sent to Unity's Canvas.
        assertEquals(0, count("UnityPlayer", "Canvas"));
        unlink(peer, link);
    }

    /** Closes the link from the peer's side, which returns the state to 0. */
    private static void unlink(BluetoothSocket peer, BluetoothP2PManager link) throws Exception {
        shadowOf(peer).getInputStreamFeeder().close();
        // Polls up to 100 times at 20 ms, two seconds in all, for the manager to notice the closed
        // stream.
        for (int i = 0; i < 100 && link.getBLEState() != 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, link.getBLEState());
    }

    @Test
    public void linkedAsServerThePeerGetsTheTranslation() throws Exception {
        BluetoothP2PManager link = BluetoothP2PManager.getInstance(context);
        // deviceConnected connects a peer to the listening socket, and the log line shows the
        // manager took the link.
        BluetoothServerSocket server = link.listen();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:55:44:33:22:11");
        BluetoothSocket peer = shadowOf(server).deviceConnected(device);
        await("BluetoothP2PManager", "linked, state 2");
        SimultaneousTranslation.getInstance(context).setTranslateType(1);
        interpret("早上好");

        JSONObject received = new JSONObject(new BufferedReader(new InputStreamReader(
                shadowOf(peer).getOutputStreamSink(), StandardCharsets.UTF_8)).readLine());
        assertEquals(1, received.getInt("translateType"));
        assertEquals("[en] 早上好", received.getString("translateResult"));
        unlink(peer, link);
    }

    @Test
    public void aRejectedSignatureMakesANewlySignedRequest() throws Exception {
        SimultaneousTranslation.getInstance(context);
        long signed = count("SimultaneousTranslation", "url===>");
        // With a 2-second limit and a 3-second wait, any signature made before the wait is too
        // old. The first request is therefore refused and a newly signed URL must be logged, after
        // which a fresh session must succeed. The finally block restores 300 so later tests using
        // the shared service are not refused.
        service.maxAgeSeconds = 2;
        Thread.sleep(3000);
        try {
            microphone.say("过期".getBytes(StandardCharsets.UTF_8));
            recorder.startRecord();
            await("SimultaneousTranslation", "url===>", signed + 1);
            recorder.stopRecording();

            interpret("新的签名");
            await("UnityPlayer", "Canvas.callbackASRResult(新的签名/true)");
        } finally {
            service.maxAgeSeconds = 300;
        }
    }

    @Test
    public void writeStringToFileAppends() throws Exception {
        // The second write keeps the first, so the file holds both strings in order.
        File file = File.createTempFile("translation", ".txt");
        SimultaneousTranslation.writeStringToFile("一", file.getPath());
        SimultaneousTranslation.writeStringToFile("二", file.getPath());

        assertEquals("一二", Files.readString(file.toPath()));
    }
}
