/*
 * Plays Unity's part in one scripted session. It runs the remote-controller steps against a
 * RemoteControllerStandIn, then dictation, then interpretation without and then with a Bluetooth
 * link. After each step, show prints the UnityPlugin and UnityPlayer lines logged since the
 * previous step; the printed field marks how far the log has been shown.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.galbedex.rcsdk.RCSDKManager;
import com.galbedex.rcsdk.key.AirLinkKey;
import com.galbedex.rcsdk.key.RemoteControllerKey;
import com.galbedex.rcsdk.standin.RemoteControllerStandIn;
import com.galbedex.rcsdkdemo.UnityPlugin;
import com.lenovo.xfasrdemo.DaystarASRManager;
import com.lenovo.xfasrdemo.datatransfer.BluetoothP2PManager;
import com.lenovo.xfasrdemo.standin.InterpretationServiceStandIn;
import com.lenovo.xfasrdemo.translate.BaseAudioRecorder;
import com.lenovo.xfasrdemo.translate.Config;
import com.lenovo.xfasrdemo.translate.SimultaneousTranslation;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;

import support.Logs;
import support.Microphone;

/**
 * Does Unity's part, which can't be had here: calls the plug-in's public methods the way the Unity
 * scripts do, against the stand-ins, and prints the plug-in's log lines and each UnitySendMessage.
 * Inputs: -Drc.model (H12 or H16), -Drc.controlMode, -Drc.channels (comma-separated),
 * -Dasr.sentence, -Dinterpret.sentence.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private static final List<String> SHOWN = List.of("UnityPlugin", "UnityPlayer");
    private final Context context = RuntimeEnvironment.getApplication();
    private int printed;

    @Test
    public void run() throws Exception {
        // Each channel value becomes two bytes, low byte first; the default 1500 is 0x05DC, so
        // 0xDC then 0x05. A non-numeric entry throws NumberFormatException.
        String model = System.getProperty("rc.model", "H12");
        String[] channels = System.getProperty("rc.channels", "1500,1500,1000,2000").split(",");
        byte[] channelBytes = new byte[channels.length * 2];
        for (int i = 0; i < channels.length; i++) {
            int value = Integer.parseInt(channels[i].trim());
            channelBytes[i * 2] = (byte) value;
            channelBytes[i * 2 + 1] = (byte) (value >> 8);
        }
        // The controller is closed when this block ends, after stopListening, so the speech steps
        // below run with no controller.
        try (RemoteControllerStandIn rc = new RemoteControllerStandIn()) {
            rc.seed(RemoteControllerKey.INSTANCE.getKeyModel().getName(), model.getBytes(StandardCharsets.UTF_8));
            rc.seed(RemoteControllerKey.INSTANCE.getKeyChannels().getName(), channelBytes);
            rc.seed(AirLinkKey.INSTANCE.getKeyH12SignalQuality().getName(), new byte[]{87});
            RCSDKManager.INSTANCE.setPort(rc.port());
            UnityPlugin plugin = UnityPlugin.getInstance();

            plugin.startListening(context);
            show("startListening", "UnityPlugin", "connected successfully");
            rc.sendUart("UART0 hello".getBytes(StandardCharsets.UTF_8));
            show("RC sends UART bytes", "UnityPlugin", "received data");
            plugin.pairRC();
            show("pairRC", "UnityPlugin", "Pairing");
            try {
                // An unknown mode name throws before anything is sent, so the step prints the
                // exception and the run goes on to read the current mode.
                plugin.setControlMode(System.getProperty("rc.controlMode", "MODE_2"));
                show("setControlMode", "UnityPlugin", "Set control mode");
            } catch (IllegalArgumentException e) {
                System.out.println("== setControlMode\n  " + e);
            }
            plugin.getControlMode();
            show("getControlMode", "UnityPlugin", "ontrol mode");
            plugin.getChannels();
            // On H16, channels arrive only as pushes once getChannels is listening, so the same
            // bytes are pushed; H12 reads the seeded ones.
            if (model.equals("H16")) {
                rc.push(RemoteControllerKey.INSTANCE.getKeyH16Channels().getName(), channelBytes);
            }
            show("getChannels", "UnityPlugin", "hannels");
            System.out.println("== GetJoystickValues\n  returns " + plugin.GetJoystickValues());
            // Skips lines logged after the channels step was printed, so the signal step shows
            // only its own.
            printed = ShadowLog.getLogs().size();
            plugin.getSignalQuality();
            // H12 answers with the seeded 87; any other model waits for a pushed value, here 64.
            if (!model.equals("H12")) {
                rc.push(AirLinkKey.INSTANCE.getKeySignalQuality().getName(), new byte[]{64});
            }
            show("getSignalQuality", "UnityPlugin", "Signal");
            plugin.stopListening();
            show("stopListening", "UnityPlugin", "RC disconnected");
        }

        Microphone microphone = Microphone.install();
        microphone.say(System.getProperty("asr.sentence", "打开摄像头").getBytes(StandardCharsets.UTF_8));
        // The zero bytes after the sentence end the utterance, sized as in the dictation test.
        microphone.say(new byte[Config.endTime * 32]);
        DaystarASRManager asr = DaystarASRManager.getInstance(context);
        asr.startASR();
        show("startASR", "UnityPlayer", "VoiceControlPanel");
        // stopASR ends listening and turns SCO off before the microphone is reused for
        // interpretation.
        asr.notifyStopASR();
        asr.stopASR();

        InterpretationServiceStandIn service = new InterpretationServiceStandIn("/v1/private/simult_interpretation",
                SimultaneousTranslation.API_KEY, SimultaneousTranslation.API_SECRET);
        // The service's URL is published before the translation instance is first obtained on the
        // next line.
        System.setProperty("simult.requestUrl", service.url());
        String sentence = System.getProperty("interpret.sentence", "今天天气很好");
        SimultaneousTranslation.getInstance(context).setTranslateType(2);
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.writeBytes(audio));
        interpret(microphone, sentence);
        show("startRecord, stopRecording (no Bluetooth link)", "UnityPlayer", "Canvas");
        System.out.println("  played audio: " + played.toString(StandardCharsets.UTF_8));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The second session runs linked as client, so the result goes to the peer as a JSON line
        // instead of to Unity.
        BluetoothP2PManager.getInstance(context).connect("00:11:22:33:44:55");
        interpret(microphone, sentence);
        BluetoothSocket peer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        System.out.println("== startRecord, stopRecording (linked as Bluetooth client)\n  the peer receives "
                + new BufferedReader(new InputStreamReader(shadowOf(peer).getOutputStreamSink(), StandardCharsets.UTF_8)).readLine());
        // Stops the session that recording restarted after the last one.
        BaseAudioRecorder.getInstance(context).stopRecording();
    }

    /**
     * Appends no silence, and completion is judged by the translator's session-end log line. That
     * line is counted before starting, so only this session's line satisfies the wait.
     */
    private void interpret(Microphone microphone, String sentence) throws Exception {
        microphone.say(sentence.getBytes(StandardCharsets.UTF_8));
        long ended = Logs.count("SimultaneousTranslation", "实时转译结束！！！");
        BaseAudioRecorder.getInstance(context).startRecord();
        Thread.sleep(300);
        BaseAudioRecorder.getInstance(context).stopRecording();
        Logs.await("SimultaneousTranslation", "实时转译结束！！！", ended + 1);
    }

    /** Waits for the step's answer, then prints the lines that Unity's side would see since the last step. */
    private void show(String step, String tag, String answer) throws InterruptedException {
        // Waits for the step's reply, then pauses 100 ms so lines logged just after it print with
        // this step. Only tags in SHOWN are printed, and printed then moves to the end of the log.
        Logs.await(tag, answer);
        Thread.sleep(100);
        System.out.println("== " + step);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(printed, logs.size())) {
            if (SHOWN.contains(item.tag)) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        printed = logs.size();
    }
}
