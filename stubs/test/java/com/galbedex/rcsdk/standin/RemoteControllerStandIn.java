package com.galbedex.rcsdk.standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the remote controller, a device that is not rebuilt here: a TCP server on this
 * machine that reads the RC's frames on its own (15 header bytes, function code, data length,
 * data, sum byte; data is a key's name, a 0 byte, then the payload). It keeps payloads by key name
 * as its caller seeds them, answers a get with the payload it holds (a failure when it holds
 * nothing for that name), stores what a set sends, answers an action, and lets its caller push a
 * key's payload and send raw UART bytes. It decides nothing by itself.
 */
public class RemoteControllerStandIn implements Closeable {
    private static final byte[] HEADER =
            {0x66, 0x65, 0x6E, 0x67, 0x79, 0x69, 0x6E, 0x67, 0x64, 0x69, 0x61, 0x6E, 0x7A, 0x69, 0x3A};
    private final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    private final Map<String, byte[]> payloads = new ConcurrentHashMap<>();
    private final List<String> actions = new CopyOnWriteArrayList<>();
    private volatile Socket client;

    public RemoteControllerStandIn() throws IOException {
        Thread thread = new Thread(this::serve, "RC stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void seed(String name, byte[] payload) {
        payloads.put(name, payload);
    }

    public byte[] payload(String name) {
        return payloads.get(name);
    }

    /** The names of the keys acted on, in order. */
    public List<String> actions() {
        return actions;
    }

    public void push(String name, byte[] payload) throws IOException {
        send(0x83, name, payload);
    }

    public void sendUart(byte[] bytes) throws IOException {
        write(bytes);
    }

    /** Ends the link to the connected SDK, as an RC that is switched off. */
    public void dropLink() throws IOException {
        client.close();
    }

    @Override
    public void close() throws IOException {
        server.close();
        if (client != null) {
            client.close();
        }
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                client = socket;
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    answer(in);
                }
            } catch (IOException e) {
                // The link or the server was closed.
            }
        }
    }

    private void answer(DataInputStream in) throws IOException {
        byte[] header = new byte[HEADER.length];
        in.readFully(header);
        if (!Arrays.equals(header, HEADER)) {
            throw new IOException("Not a frame header");
        }
        int code = in.readUnsignedByte();
        byte[] data = new byte[in.readUnsignedByte()];
        in.readFully(data);
        int sum = in.readUnsignedByte();
        if (sum != (sum(header) + code + data.length + sum(data)) % 256) {
            return;
        }
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        String name = new String(data, 0, end, StandardCharsets.UTF_8);
        byte[] payload = Arrays.copyOfRange(data, Math.min(end + 1, data.length), data.length);
        if (code == 0x01) {
            byte[] held = payloads.get(name);
            if (held == null) {
                send(0x82, name, ("Nothing held for " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                send(0x81, name, held);
            }
        } else if (code == 0x02) {
            payloads.put(name, payload);
            send(0x81, name, new byte[0]);
        } else if (code == 0x03) {
            actions.add(name);
            send(0x81, name, new byte[0]);
        }
    }

    private void send(int code, String name, byte[] payload) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(name.getBytes(StandardCharsets.UTF_8));
        data.write(0);
        data.write(payload);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(HEADER);
        frame.write(code);
        frame.write(data.size());
        frame.write(data.toByteArray());
        frame.write(sum(frame.toByteArray()));
        write(frame.toByteArray());
    }

    private synchronized void write(byte[] bytes) throws IOException {
        OutputStream out = client.getOutputStream();
        out.write(bytes);
        out.flush();
    }

    private static int sum(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        return sum;
    }
}
