package ru.cydatia.sdk;

final class Warmup {

    private Warmup() { }

    /**
     * Starts a collector thread ahead of the first gathering.
     */
    public static void start() {
        AsyncRunner.submit(() -> null);
    }
}
