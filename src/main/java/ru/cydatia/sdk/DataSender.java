/*
 * Posts a JSON event to the receiver URL from the settings, extended by the path "fingerprint" or
 * "tracking", and keeps the intervalOverride from the reply. Each send blocks for the whole
 * request. Any exception is logged and swallowed, so no exception reaches the caller. The override
 * is one static volatile field shared by all sends, and the latest response that was read sets it.
 */
package ru.cydatia.sdk;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Posts events to the receiver named by RECEIVER_URL; called on the worker.
 */
final class DataSender {

    /**
     * Volatile so that a value written by the sending thread is seen by readers on other threads.
     */
    static volatile Integer intervalOverride;

    private DataSender() { }

    /**
     * The interval override of the last response, or null when it carried none.
     */
    public static Integer getIntervalOverride() {
        return intervalOverride;
    }

    public static void sendFingerprint(JSONObject json) {
        post("fingerprint", json);
    }

    public static void sendTracking(JSONObject json) {
        post("tracking", json);
    }

    private static void post(String path, JSONObject json) {
        try {
            // The path is joined with one slash; e.g. a receiver value R gives R/tracking.
            URL url = new URL(SdkConfig.get(ConfigurationKey.RECEIVER_URL) + "/" + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Connect and read each wait at most 10000 ms before throwing, and the throw is caught
            // below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Closing the stream ends the request body; getInputStream then sends the request and
            // waits for the response.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder body = new StringBuilder();
            // For an error status getInputStream throws, which reaches the catch and leaves the
            // previous override in place.
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so a multi-line body is joined into one line;
                    // the JSON still parses because line breaks are only whitespace between
                    // tokens.
                    body.append(line);
                }
            }
            // An empty body is read as {}, which has no intervalOverride and so clears the
            // override to null.
            JSONObject response = new JSONObject(body.length() == 0 ? "{}" : body.toString());
            // A response without the key also resets the override to null; a value that cannot be
            // read as an int throws and keeps the old override.
            intervalOverride = response.has("intervalOverride") ? response.getInt("intervalOverride") : null;
        } catch (Exception exception) {
            // A failed send changes nothing, so the override set by an earlier response stays in
            // place.
            Logger.warn("Cannot send " + path, exception);
        }
    }
}
