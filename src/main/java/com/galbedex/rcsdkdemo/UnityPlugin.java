/*
 * Bridges a Unity game to a remote-controller SDK. A lazily created singleton initializes the SDK
 * and connects to the controller; once connected, it opens a data pipeline on UART0 whose events
 * are logged. The remaining public methods issue key actions, sets, gets or subscriptions through
 * KeyManager, and route every result through printInfo into Logcat. On non-H16 devices, channel
 * readings are also cached and pushed to a Unity object. The pipeline field is filled only after
 * onRcConnected fires, which stopListening relies on.
 */
package com.galbedex.rcsdkdemo;

import android.content.Context;
import android.util.Log;

import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.PipelineManager;
import com.galbedex.rcsdk.RCSDKManager;
import com.galbedex.rcsdk.SDKManagerCallBack;
import com.galbedex.rcsdk.comm.CommListener;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.Uart;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.callback.KeyListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import com.galbedex.rcsdk.key.AirLinkKey;
import com.galbedex.rcsdk.key.RemoteControllerKey;
import com.galbedex.rcsdkdemo.other.EnumInfoKey;
import com.galbedex.rcsdkdemo.other.ReceiveInfo;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

public class UnityPlugin {

    private static final String TAG = "UnityPlugin";
    /**
     * Created on the first getInstance call; the method is synchronized, so concurrent first calls
     * still share one object.
     */
    private static UnityPlugin instance;
    /**
     * Text of the last channel array from the non-H16 branch of getChannels; null until that first
     * succeeds, and the H16 listener never updates it.
     */
    private String joystickValues;
    /**
     * Assigned only inside onRcConnected, so it stays null if the controller never connects.
     */
    private Pipeline pipeline;
    private final ReceiveInfo mReceiveInfo = new ReceiveInfo();
    /**
     * Kept as fields so the same reference can be passed to cancelListen before listen, keeping
     * repeated calls from stacking subscriptions.
     */
    private final KeyListener<Integer> keySignalQualityListener = (oldValue, newValue) -> printInfo(EnumInfoKey.Signal, "Signal strength: " + newValue);
    private final KeyListener<int[]> keyH16ChannelsListener = (oldValue, newValue) -> printInfo(EnumInfoKey.H16Channels, Arrays.toString(newValue));

    public static synchronized UnityPlugin getInstance() {
        if (instance == null) {
            instance = new UnityPlugin();
        }
        return instance;
    }

    /**
     * May return null if no channel read has succeeded yet.
     */
    public String GetJoystickValues() {
        Log.e(TAG, "joystickValues: " + joystickValues);
        return joystickValues;
    }

    public void startListening(Context context) {
        RCSDKManager.INSTANCE.initSDK(context, new SDKManagerCallBack() {
            @Override
            public void onRcConnected() {
                // The comm listener is attached before connecting so the connect outcome reaches
                // it; the field is assigned only after connectPipeline has been called.
                Pipeline pipelineTmp = PipelineManager.INSTANCE.createPipeline(Uart.UART0);
                pipelineTmp.setOnCommListener(getCommListener(0, "Data Transmission"));
                PipelineManager.INSTANCE.connectPipeline(pipelineTmp);
                 pipeline = pipelineTmp;
            }

            @Override
            public void onRcConnectFail(SkyException e) {
                log("RC connect failed: " + e);
            }

            @Override
            public void onRcDisconnect() {
                log("RC disconnected");
            }
        });
        // Runs after initSDK so the callback above is registered before any connection events
        // arrive.
        RCSDKManager.INSTANCE.connectToRC();
    }

    public void stopListening() {
        // The pipeline field is not cleared here, so a later call passes the same pipeline to
        // disconnectPipeline again.
        RCSDKManager.INSTANCE.disconnectRC();
        if (pipeline != null) {
            PipelineManager.INSTANCE.disconnectPipeline(pipeline);
        }
    }

    /**
     * Only type 0 logs received payloads; tag prefixes every message. For example, tag "Data
     * Transmission" with 5 bytes logs "Data Transmission received data of length 5, data: …",
     * decoded with the platform default charset.
     */
    private CommListener getCommListener(int type, String tag) {
        return new CommListener() {
            @Override
            public void onConnectSuccess() {
                log(tag + " connected successfully");
            }

            @Override
            public void onConnectFail(SkyException e) {
                log(tag + " connection failed: " + e);
            }

            @Override
            public void onDisconnect() {
                log(tag + " disconnected");
            }

            @Override
            public void onReadData(byte[] data) {
                if (type == 0) {
                    log(tag + " received data of length " + data.length + ", data: " + new String(data));
                }
            }
        };
    }

    public void pairRC() {
        KeyManager.INSTANCE.action(RemoteControllerKey.INSTANCE.getKeyRequestPairing(),
                e -> printInfo(EnumInfoKey.Other, "Pairing: " + (e != null ? e.getMessage() : "Success")));
    }

    public void setControlMode(String modeName) {
        // valueOf matches constant names exactly and case-sensitively, throwing
        // IllegalArgumentException for an unknown name or NullPointerException for null, before
        // any SDK call is made.
        ControlMode mode = ControlMode.valueOf(modeName);
        KeyManager.INSTANCE.set(
                RemoteControllerKey.INSTANCE.getKeyControlMode(),
                mode,
                e -> printInfo(EnumInfoKey.SetControlMode, "Set control mode: " + (e != null ? e.getMessage() : "Success"))
        );
    }

    public void getControlMode() {
        KeyManager.INSTANCE.get(RemoteControllerKey.INSTANCE.getKeyControlMode(), new CompletionCallbackWith<ControlMode>() {
            @Override
            public void onSuccess(ControlMode controlMode) {
                printInfo(EnumInfoKey.GetControlMode, "Control mode: " + controlMode.name());
            }

            @Override
            public void onFailure(SkyException e) {
                printInfo(EnumInfoKey.GetControlMode, "Failed to get control mode: " + e);
            }
        });
    }

    public void getChannels() {
        // H16 streams channels through the listener, which only logs them; other devices take a
        // one-shot read that also caches the result and forwards it to Unity.
        if (RCSDKManager.INSTANCE.getDeviceType() == DeviceType.H16) {
            KeyManager.INSTANCE.cancelListen(keyH16ChannelsListener);
            KeyManager.INSTANCE.listen(RemoteControllerKey.INSTANCE.getKeyH16Channels(), keyH16ChannelsListener);
        } else {
            KeyManager.INSTANCE.get(RemoteControllerKey.INSTANCE.getKeyChannels(), new CompletionCallbackWith<int[]>() {
                @Override
                public void onSuccess(int[] data) {
                    printInfo(EnumInfoKey.Channels, "Channels: " + Arrays.toString(data));
                    joystickValues = Arrays.toString(data);
                    // Unity calls OnGetJoyStickValue on the GameObject named "Canvas" with text
                    // such as "[1000, 1500]".
                    UnityPlayer.UnitySendMessage("Canvas", "OnGetJoyStickValue", Arrays.toString(data));
                }

                @Override
                public void onFailure(SkyException e) {
                    printInfo(EnumInfoKey.Channels, "Failed to get channels: " + e);
                }
            });
        }
    }

    public void getSignalQuality() {
        // H12 uses a one-shot read of its own key; every other device subscribes to the generic
        // signal-quality key.
        if (RCSDKManager.INSTANCE.getDeviceType() == DeviceType.H12) {
            KeyManager.INSTANCE.get(AirLinkKey.INSTANCE.getKeyH12SignalQuality(), new CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    printInfo(EnumInfoKey.Signal, "Signal quality: " + data);
                }

                @Override
                public void onFailure(SkyException e) {
                    printInfo(EnumInfoKey.Signal, "Failed to get signal quality: " + e);
                }
            });
        } else {
            KeyManager.INSTANCE.cancelListen(keySignalQualityListener);
            KeyManager.INSTANCE.listen(AirLinkKey.INSTANCE.getKeySignalQuality(), keySignalQualityListener);
        }
    }

    /**
     * A null obj is dropped silently; key appears only in the log text.
     */
    private void printInfo(EnumInfoKey key, Object obj) {
        if (obj == null) {
            return;
        }
        log("printInfo - key: " + key + ", obj: " + obj);
    }

    /**
     * Everything is written at error level under the UnityPlugin tag.
     */
    private void log(Object obj) {
        if (obj != null) {
            Log.e(TAG, obj.toString());
        }
    }
}
