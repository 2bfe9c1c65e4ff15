/*
 * Runs a local MockWebServer whose dispatcher either rejects a request with 403 or upgrades it to
 * a WebSocket served by a new Session for each connection, with signed() making that choice from
 * the date, host and authorization query parameters. Each Session keeps adding decoded audio from
 * every frame and replies only when a frame's header status is 2, sending one result message and
 * then a closing message.
 */
package com.lenovo.xfasrdemo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the simultaneous interpretation service, a remote server that can't be had here: a
 * WebSocket server on this machine. It checks each request's signature (host, date and request
 * line, HMAC-SHA256 with the secret) and the age of its date, and answers HTTP 403 when either
 * fails. It collects the audio of a session's frames and, on the last frame, answers with one
 * message that holds the recognition of the audio read as UTF-8 text (zero bytes dropped), a final
 * translation of that text (its rendering here: the text behind "[en] ") and, as synthesized
 * audio, the audio it received; then a message whose header status 2 ends the session.
 */
public class InterpretationServiceStandIn {
    private final MockWebServer server = new MockWebServer();
    private final String path;
    private final String apiKey;
    private final String apiSecret;
    /** How old a request's date may be, in seconds. */
    public volatile long maxAgeSeconds = 300;

    public InterpretationServiceStandIn(String path, String apiKey, String apiSecret) throws IOException {
        this.path = path;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!signed(request.getRequestUrl())) {
                    return new MockResponse().setResponseCode(403).setBody("{\"message\":\"HMAC signature cannot be verified\"}");
                }
                return new MockResponse().withWebSocketUpgrade(new Session());
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
    }

    /** The ws:// address of the service. */
    public String url() {
        return "ws://" + server.getHostName() + ":" + server.getPort() + path;
    }

    private boolean signed(HttpUrl url) {
        String date = url.queryParameter("date");
        String host = url.queryParameter("host");
        String authorization = url.queryParameter("authorization");
        if (date == null || !url.host().equals(host) || authorization == null || !url.encodedPath().equals(path)) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            if (Math.abs(System.currentTimeMillis() - format.parse(date).getTime()) > maxAgeSeconds * 1000) {
                return false;
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(apiSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signature = mac.doFinal(("host: " + host + "\ndate: " + date + "\nGET " + path + " HTTP/1.1").getBytes(StandardCharsets.UTF_8));
            String expected = "api_key=\"" + apiKey + "\", algorithm=\"hmac-sha256\", headers=\"host date request-line\", signature=\""
                    + Base64.getEncoder().encodeToString(signature) + "\"";
            return expected.equals(new String(Base64.getDecoder().decode(authorization), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static class Session extends WebSocketListener {
        private final ByteArrayOutputStream audio = new ByteArrayOutputStream();

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            String chunk = frame.getAsJsonObject("payload").getAsJsonObject("data").get("audio").getAsString();
            audio.writeBytes(Base64.getDecoder().decode(chunk));
            if (frame.getAsJsonObject("header").get("status").getAsInt() == 2) {
                answer(webSocket);
            }
        }

        private void answer(WebSocket webSocket) {
            byte[] received = audio.toByteArray();
            ByteArrayOutputStream spoken = new ByteArrayOutputStream();
            for (byte b : received) {
                if (b != 0) {
                    spoken.write(b);
                }
            }
            String said = spoken.toString(StandardCharsets.UTF_8);
            JsonObject word = new JsonObject();
            word.addProperty("w", said);
            JsonArray cw = new JsonArray();
            cw.add(word);
            JsonObject ws = new JsonObject();
            ws.add("cw", cw);
            JsonArray words = new JsonArray();
            words.add(ws);
            JsonObject recognition = new JsonObject();
            recognition.addProperty("pgs", "apd");
            recognition.add("ws", words);
            JsonObject translation = new JsonObject();
            translation.addProperty("src", said);
            translation.addProperty("dst", "[en] " + said);
            translation.addProperty("is_final", 1);

            JsonObject payload = new JsonObject();
            payload.add("recognition_results", text(base64(recognition.toString())));
            payload.add("streamtrans_results", text(base64(translation.toString())));
            JsonObject tts = new JsonObject();
            tts.addProperty("audio", Base64.getEncoder().encodeToString(received));
            payload.add("tts_results", tts);
            webSocket.send(message(1, payload).toString());
            webSocket.send(message(2, null).toString());
        }

        private static JsonObject text(String value) {
            JsonObject result = new JsonObject();
            result.addProperty("text", value);
            return result;
        }

        private static JsonObject message(int status, JsonObject payload) {
            JsonObject header = new JsonObject();
            header.addProperty("code", 0);
            header.addProperty("status", status);
            header.addProperty("sid", "stand-in");
            JsonObject message = new JsonObject();
            message.add("header", header);
            if (payload != null) {
                message.add("payload", payload);
            }
            return message;
        }
    }
}
