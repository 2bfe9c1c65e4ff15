/*
 * A single shared instance holds at most one current socket. connect and listen each end in link,
 * which installs the socket, sets the state and starts a thread that waits for the peer to close.
 * That thread, or a failed send, calls unlink, which clears the state only if the socket is still
 * the current one. Both send methods write one UTF-8 line to the current socket, whichever role it
 * has.
 */
package com.lenovo.xfasrdemo.datatransfer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * One Bluetooth RFCOMM link to a peer, as its client or as its server, that carries lines of text.
 */
public class BluetoothP2PManager {
    private static final String TAG = "BluetoothP2PManager";
    /**
     * Client and server must use this same UUID to find each other.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("6e2c7f41-3b1a-4d8e-9f20-5a7c1d3e8b64");
    private static BluetoothP2PManager mInstance;
    private final BluetoothAdapter adapter;
    private volatile BluetoothSocket socket;
    /** 0: no link, 1: linked as client, 2: linked as server. */
    private volatile int bleState;

    private BluetoothP2PManager(Context context) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * The first caller's context supplies the adapter, and later contexts are ignored.
     */
    public static synchronized BluetoothP2PManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BluetoothP2PManager(context);
        }
        return mInstance;
    }

    public int getBLEState() {
        return bleState;
    }

    /** Links as client to the peer at this address. */
    public void connect(String address) throws IOException {
        BluetoothSocket peer = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERVICE_UUID);
        // Blocks the calling thread until the peer accepts or an IOException is thrown.
        peer.connect();
        link(peer, 1);
    }

    /** Listens for one peer on a background thread and links as its server; returns the listening socket. */
    public BluetoothServerSocket listen() throws IOException {
        BluetoothServerSocket server = adapter.listenUsingRfcommWithServiceRecord(TAG, SERVICE_UUID);
        new Thread(() -> {
            try {
                // accept blocks until one peer connects; closing the returned server socket makes
                // it throw, which ends this thread.
                link(server.accept(), 2);
                server.close();
            } catch (IOException e) {
                Log.d(TAG, "listen ended: " + e.getMessage());
            }
        }, TAG).start();
        return server;
    }

    public void sendToBLEServer(String text) {
        send(text);
    }

    public void sendToBLEClient(String text) {
        send(text);
    }

    private void link(BluetoothSocket peer, int state) {
        socket = peer;
        bleState = state;
        Log.d(TAG, "linked, state " + state);
        // The link is read only to see it close.
        new Thread(() -> {
            try {
                while (peer.getInputStream().read() != -1) {
                }
            } catch (IOException ignored) {
            }
            unlink(peer);
        }, TAG).start();
    }

    private void send(String text) {
        BluetoothSocket peer = socket;
        // With no link, the text is dropped silently.
        if (peer == null) {
            return;
        }
        try {
            // Each text gets a newline, so "hi" goes out as h, i and a newline.
            peer.getOutputStream().write((text + "\n").getBytes(StandardCharsets.UTF_8));
            peer.getOutputStream().flush();
        } catch (IOException e) {
            Log.d(TAG, "send failed: " + e.getMessage());
            unlink(peer);
        }
    }

    private synchronized void unlink(BluetoothSocket peer) {
        // A stale reader or sender of an older socket finds it replaced and does nothing.
        if (peer == socket) {
            try {
                peer.close();
            } catch (IOException ignored) {
            }
            socket = null;
            bleState = 0;
        }
    }
}
