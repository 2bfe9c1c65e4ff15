/*
 * Drives KeyManager end to end against a RemoteControllerStandIn reached over a local port. Each
 * test starts a fresh controller and connects the SDK, then sets, gets or listens to keys from the
 * RemoteControllerKey and AirLinkKey catalogs. The set and get helpers turn KeyManager's callbacks
 * into blocking calls that return an error message or a value, so assertions compare plain
 * objects. The controller's stored bytes are checked through payload.
 */
package com.galbedex.rcsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galbedex.rcsdk.common.airlink.Bandwidth;
import com.galbedex.rcsdk.common.airlink.H20UartBaudRate;
import com.galbedex.rcsdk.common.airlink.H30UartBaudRate;
import com.galbedex.rcsdk.common.airlink.LostSBUSValues;
import com.galbedex.rcsdk.common.airlink.ReceiverOptions;
import com.galbedex.rcsdk.common.airlink.UartBaudRate;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.callback.KeyListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.remotecontroller.ChannelSettings;
import com.galbedex.rcsdk.common.remotecontroller.CoachMode;
import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import com.galbedex.rcsdk.common.remotecontroller.H12ChannelSettings;
import com.galbedex.rcsdk.key.AirLinkKey;
import com.galbedex.rcsdk.key.RemoteControllerKey;
import com.galbedex.rcsdk.key.info.KeyInfo;
import com.galbedex.rcsdk.standin.RemoteControllerStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyManagerTest {
    private static final RemoteControllerKey RC = RemoteControllerKey.INSTANCE;
    private static final AirLinkKey AIR = AirLinkKey.INSTANCE;
    private final KeyManager keys = KeyManager.INSTANCE;
    private RemoteControllerStandIn rc;

    /**
     * Points the SDK at the new controller's port before initSDK and connectToRC. It then blocks
     * until onRcConnected fires or 10 seconds pass, so each test begins with a link.
     */
    @Before
    public void connect() throws Exception {
        rc = new RemoteControllerStandIn();
        RCSDKManager.INSTANCE.setPort(rc.port());
        CountDownLatch connected = new CountDownLatch(1);
        RCSDKManager.INSTANCE.initSDK(RuntimeEnvironment.getApplication(), new SDKManagerCallBack() {
            @Override
            public void onRcConnected() {
                connected.countDown();
            }

            @Override
            public void onRcConnectFail(SkyException e) {
            }

            @Override
            public void onRcDisconnect() {
            }
        });
        RCSDKManager.INSTANCE.connectToRC();
        connected.await(10, TimeUnit.SECONDS);
    }

    @After
    public void disconnect() throws Exception {
        RCSDKManager.INSTANCE.disconnectRC();
        rc.close();
    }

    /**
     * Returns null when the callback reports no error, otherwise the error's message. A callback
     * that never fires surfaces as a TimeoutException after 10 seconds.
     */
    private <T> String set(KeyInfo<T> key, T value) throws Exception {
        CompletableFuture<SkyException> done = new CompletableFuture<>();
        keys.set(key, value, done::complete);
        SkyException e = done.get(10, TimeUnit.SECONDS);
        return e == null ? null : e.getMessage();
    }

    /**
     * Returns the value on success or the error's message string on failure, which is why the
     * result is Object and why failure tests compare it with text.
     */
    private <T> Object get(KeyInfo<T> key) throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        keys.get(key, new CompletionCallbackWith<T>() {
            @Override
            public void onSuccess(T t) {
                done.complete(t);
            }

            @Override
            public void onFailure(SkyException e) {
                done.complete(e.getMessage());
            }
        });
        return done.get(10, TimeUnit.SECONDS);
    }

    /**
     * Compares both values through compared, so array-backed values such as ChannelSettings or
     * byte[] are compared by content via Arrays.toString. The key's name is the assertion message,
     * so a failure names the key.
     */
    private <T> void roundTrip(KeyInfo<T> key, T value, Function<T, Object> compared) throws Exception {
        assertNull(key.getName(), set(key, value));
        // The cast is unchecked because of erasure, so a failure message from get reaches compared
        // as a String. An identity projection then fails assertEquals; a typed projection throws
        // ClassCastException.
        @SuppressWarnings("unchecked")
        T back = (T) get(key);
        assertEquals(key.getName(), compared.apply(value), compared.apply(back));
    }

    @Test
    public void everySettableKeyOfBothCatalogsSetsAndGetsBack() throws Exception {
        roundTrip(RC.getKeyControlMode(), ControlMode.MODE_4, v -> v);
        roundTrip(RC.getKeyCoachMode(), CoachMode.STUDENT, v -> v);
        roundTrip(RC.getKeyChannelSettings(), new ChannelSettings(new int[]{1000, 2000, 65535}), v -> Arrays.toString(v.getValues()));
        roundTrip(RC.getKeyH12ChannelSettings(), new H12ChannelSettings(new int[]{1100, 1900}), v -> Arrays.toString(v.getValues()));
        roundTrip(RC.getKeyCustomData(), new byte[]{0, -1, 7}, Arrays::toString);
        roundTrip(AIR.getKeyUart0BaudRate(), UartBaudRate.RATE_115200, v -> v);
        roundTrip(AIR.getKeyLostSBUSValues(), new LostSBUSValues(new int[]{1500, 1024}), v -> Arrays.toString(v.getValues()));
        roundTrip(AIR.getKeyReceiverOptions(), ReceiverOptions.PPM, v -> v);
        roundTrip(AIR.getKeyH16Uart0BaudRate(), UartBaudRate.RATE_57600, v -> v);
        roundTrip(AIR.getKeyH16Uart1BaudRate(), UartBaudRate.RATE_115200, v -> v);
        roundTrip(AIR.getKeyH30UartBaudRate(), H30UartBaudRate.RATE_921600, v -> v);
        roundTrip(AIR.getKeyH20Uart0BaudRate(), H20UartBaudRate.RATE_57600, v -> v);
        roundTrip(AIR.getKeyH20Uart1BaudRate(), H20UartBaudRate.RATE_921600, v -> v);
        roundTrip(AIR.getKeyH20Bandwidth(), Bandwidth.MHZ_40, v -> v);

        // payload returns the bytes the controller last stored for a key. The channel settings
        // 1000, 2000 and 65535 go out as two bytes each, low byte first: 1000 is 0x03E8, so E8 03,
        // then D0 07 and FF FF.
        assertArrayEquals(new byte[]{2, 2}, rc.payload(AIR.getKeyH16Uart1BaudRate().getName()));
        assertArrayEquals(new byte[]{(byte) 0xE8, 0x03, (byte) 0xD0, 0x07, -1, -1}, rc.payload(RC.getKeyChannelSettings().getName()));
    }

    @Test
    public void failuresAreAnsweredWithTheirReason() throws Exception {
        // Three refusals, each with its own reason: a get on a key nothing was stored for, a set
        // the serial-number key refuses, and a get the signal-quality key refuses. After
        // disconnecting, any get fails with the connection message.
        assertEquals("Nothing held for RemoteControllerKey_KeySerialNumber", get(RC.getKeySerialNumber()));
        assertEquals("RemoteControllerKey_KeySerialNumber does not allow this operation", set(RC.getKeySerialNumber(), "SN1"));
        assertEquals("AirLinkKey_KeySignalQuality does not allow this operation", get(AIR.getKeySignalQuality()));

        RCSDKManager.INSTANCE.disconnectRC();
        assertEquals("No RC connected", get(RC.getKeyVersion()));
    }

    @Test
    public void pushesReachListenersWithThePreviousValueUntilCancelled() throws Exception {
        List<String> heard = new ArrayList<>();
        KeyListener<String> listener = (oldValue, newValue) -> heard.add(oldValue + ">" + newValue);
        keys.listen(AIR.getKeyH16RawSignalQuality(), listener);
        rc.push(AIR.getKeyH16RawSignalQuality().getName(), "-60dBm".getBytes());
        rc.push(AIR.getKeyH16RawSignalQuality().getName(), "-58dBm".getBytes());
        Thread.sleep(300);
        keys.cancelListen(listener);
        rc.push(AIR.getKeyH16RawSignalQuality().getName(), "-50dBm".getBytes());
        Thread.sleep(300);

        assertEquals(List.of("null>-60dBm", "-60dBm>-58dBm"), heard);
    }
}
