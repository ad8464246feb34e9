/*
 * Stand-in for the signal library's receiver server (ru.cydatia.sdk.DataSender posts to it): a
 * loopback HTTP server on a free port that stores each body it is sent and answers with the
 * tracking interval override, if one is set.
 */
package signalreceiver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class SignalReceiver {

    private final HttpServer server;
    private final List<String> bodies = new ArrayList<>();
    private volatile Integer intervalOverride;

    private SignalReceiver() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                synchronized (bodies) {
                    bodies.add(body);
                    bodies.notifyAll();
                }
            }
            Integer override = intervalOverride;
            byte[] answer = (override == null ? "{}" : "{\"intervalOverride\":" + override + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public static SignalReceiver start() throws IOException {
        return new SignalReceiver();
    }

    /** The base URL to set as the library's RECEIVER_URL. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/signals";
    }

    public void setIntervalOverride(Integer override) {
        intervalOverride = override;
    }

    public List<String> bodies() {
        synchronized (bodies) {
            return new ArrayList<>(bodies);
        }
    }

    public void clear() {
        synchronized (bodies) {
            bodies.clear();
        }
    }

    /** Waits up to timeoutMs for a stored body that matches; null if none came. */
    public String await(Predicate<String> match, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (bodies) {
            while (true) {
                for (String body : bodies) {
                    if (match.test(body)) {
                        return body;
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                bodies.wait(left);
            }
        }
    }

    public void stop() {
        server.stop(0);
    }
}
