/*
 * Exercises UnityPlugin's public jobs against a RemoteControllerStandIn. Assertions check the log
 * lines under the UnityPlugin tag and the messages sent to Unity under UnityPlayer. Each test
 * seeds the controller's model before connecting, because channels and signal quality are handled
 * differently on H12 and H16. Where a command reaches the controller, its stored bytes or recorded
 * actions are checked too.
 */
package com.galbedex.rcsdkdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static support.Logs.await;
import static support.Logs.count;

import com.galbedex.rcsdk.RCSDKManager;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.key.AirLinkKey;
import com.galbedex.rcsdk.key.RemoteControllerKey;
import com.galbedex.rcsdk.standin.RemoteControllerStandIn;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plug-in's jobs as Unity calls them, against the RC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {
    private static final String TAG = "UnityPlugin";
    private final UnityPlugin plugin = UnityPlugin.getInstance();
    private RemoteControllerStandIn rc;

    @Before
    public void startRc() throws Exception {
        rc = new RemoteControllerStandIn();
        RCSDKManager.INSTANCE.setPort(rc.port());
    }

    /**
     * Waits until as many disconnects have been logged as connections in total, so no link from
     * this test is still closing when the next one starts.
     */
    @After
    public void stopRc() throws Exception {
        plugin.stopListening();
        rc.close();
        await(TAG, "RC disconnected", count(TAG, "Data Transmission connected successfully"));
    }

    /**
     * The model is seeded before startListening because the device type is known once connected.
     * Counting connect lines first makes the await wait for this connection's line, not one left
     * by an earlier test.
     */
    private void connect(String model) throws Exception {
        rc.seed(RemoteControllerKey.INSTANCE.getKeyModel().getName(), model.getBytes(StandardCharsets.UTF_8));
        long connected = count(TAG, "Data Transmission connected successfully");
        plugin.startListening(RuntimeEnvironment.getApplication());
        await(TAG, "Data Transmission connected successfully", connected + 1);
    }

    @Test
    public void startListeningConnectsAndLogsUartData() throws Exception {
        connect("H12");
        assertEquals(DeviceType.H12, RCSDKManager.INSTANCE.getDeviceType());

        rc.sendUart("$GPS,1".getBytes(StandardCharsets.UTF_8));
        await(TAG, "Data Transmission received data of length 6, data: $GPS,1");
    }

    @Test
    public void stopListeningEndsTheLinkAndThePipeline() throws Exception {
        connect("H12");
        plugin.stopListening();

        await(TAG, "Data Transmission disconnected");
        await(TAG, "RC disconnected");
    }

    @Test
    public void linkFailureAndLossAreReported() throws Exception {
        connect("H12");
        // dropLink ends the link from the controller's side. With the controller then closed, a
        // fresh startListening has nothing to reach and reports a failed connect.
        rc.dropLink();
        await(TAG, "RC disconnected");

        rc.close();
        plugin.startListening(RuntimeEnvironment.getApplication());
        await(TAG, "RC connect failed");
    }

    @Test
    public void pairRcActsOnThePairingKey() throws Exception {
        connect("H12");
        plugin.pairRC();

        await(TAG, "Pairing: Success");
        assertEquals(RemoteControllerKey.INSTANCE.getKeyRequestPairing().getName(), rc.actions().get(0));
    }

    @Test
    public void controlModeIsSetAndReadBack() throws Exception {
        connect("H12");
        plugin.setControlMode("MODE_3");
        await(TAG, "Set control mode: Success");
        assertArrayEquals(new byte[]{2}, rc.payload(RemoteControllerKey.INSTANCE.getKeyControlMode().getName()));

        plugin.getControlMode();
        await(TAG, "Control mode: MODE_3");
        // The mode name must match the constant exactly; "mode3" is rejected with an exception at
        // the call.
        assertThrows(IllegalArgumentException.class, () -> plugin.setControlMode("mode3"));
    }

    @Test
    public void channelsOffH16AreReadAndSentToUnity() throws Exception {
        connect("H12");
        // Two channels, low byte first: 0x05DC is 1500 and 0x03E8 is 1000.
        rc.seed(RemoteControllerKey.INSTANCE.getKeyChannels().getName(), new byte[]{(byte) 0xDC, 0x05, (byte) 0xE8, 0x03});
        plugin.getChannels();

        await("UnityPlayer", "Canvas.OnGetJoyStickValue([1500, 1000])");
        assertEquals("[1500, 1000]", plugin.GetJoystickValues());
    }

    @Test
    public void channelsOnH16ComeFromPushesToOneListener() throws Exception {
        connect("H16");
        plugin.getChannels();
        plugin.getChannels();
        rc.push(RemoteControllerKey.INSTANCE.getKeyH16Channels().getName(), new byte[]{(byte) 0xD0, 0x07});

        await(TAG, "key: H16Channels, obj: [2000]");
        Thread.sleep(200);
        assertEquals(1, count(TAG, "key: H16Channels"));
    }

    @Test
    public void signalQualityIsReadOnceOnH12AndListenedToElsewhere() throws Exception {
        connect("H12");
        rc.seed(AirLinkKey.INSTANCE.getKeyH12SignalQuality().getName(), new byte[]{(byte) 200});
        plugin.getSignalQuality();
        await(TAG, "Signal quality: 200");
        plugin.stopListening();

        connect("H16");
        plugin.getSignalQuality();
        rc.push(AirLinkKey.INSTANCE.getKeySignalQuality().getName(), new byte[]{42});
        await(TAG, "Signal strength: 42");
    }
}
