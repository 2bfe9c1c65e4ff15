/*
 * Builds a signed request URL for the speech service. The one public method signs with
 * HMAC-SHA256, then appends the result and its inputs as query parameters, each passed through
 * encode.
 */
package com.lenovo.xfasrdemo.translate.utils;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AuthUtils {
    /**
     * Signs the request: the HMAC-SHA256 of its host, date and request line, keyed with the
     * secret, goes with the key into the authorization query parameter, beside date and host.
     */
    public static String assembleRequestUrl(String requestUrl, String apiKey, String apiSecret) {
        try {
            URI uri = URI.create(requestUrl);
            // English names and the GMT zone, so that the date string does not depend on the
            // device's locale or time zone.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = format.format(new Date());
            // Only the path goes into the request line, so any query in requestUrl is left out of
            // the signature.
            String signed = "host: " + uri.getHost() + "\ndate: " + date + "\nGET " + uri.getPath() + " HTTP/1.1";
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(apiSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The 32-byte HMAC becomes 44 Base64 characters.
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
            String authorization = String.format("api_key=\"%s\", algorithm=\"%s\", headers=\"%s\", signature=\"%s\"",
                    apiKey, "hmac-sha256", "host date request-line", signature);
            // Base64 text can contain +, / and =, so every value is URL-encoded.
            return requestUrl + "?authorization=" + encode(Base64.getEncoder().encodeToString(authorization.getBytes(StandardCharsets.UTF_8)))
                    + "&date=" + encode(date) + "&host=" + encode(uri.getHost());
        } catch (Exception e) {
            throw new RuntimeException("assemble requestUrl error: " + e.getMessage(), e);
        }
    }

    private static String encode(String value) {
        // Form encoding: spaces become + and commas become %2C, as happens in the date.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
