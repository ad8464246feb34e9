/*
 * Acts as a shared stopwatch keyed by label: begin stores a start time and end removes it and logs
 * the elapsed milliseconds. Calling begin twice with one label restarts the timing. Calling end
 * without a matching begin, or a second time, logs nothing.
 */
package ru.cydatia.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs how long each labelled step takes.
 */
final class PerfTrace {

    private static final PerfTrace INSTANCE = new PerfTrace();

    private final Map<String, Long> starts = new ConcurrentHashMap<>();

    private PerfTrace() { }

    public static PerfTrace getInstance() {
        return INSTANCE;
    }

    public void begin(String label) {
        starts.put(label, System.nanoTime());
    }

    public void end(String label) {
        Long start = starts.remove(label);
        if (start != null) {
            // Integer division truncates, so 2,700,000 ns logs as 2 ms.
            Logger.info(label + " took " + (System.nanoTime() - start) / 1000000 + " ms");
        }
    }
}
