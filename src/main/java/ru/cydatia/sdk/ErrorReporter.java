/*
 * Keeps one process-wide count of failed gatherings: each report call increments it atomically and
 * logs the running total, so the third call logs "failed 3 times".
 */
package ru.cydatia.sdk;

import java.util.concurrent.atomic.AtomicInteger;

final class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private final AtomicInteger errors = new AtomicInteger();

    private ErrorReporter() { }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report() {
        Logger.info("Gathering failed " + errors.incrementAndGet() + " times");
    }
}
