package ru.cydatia.sdk;

final class ValueParser {

    private ValueParser() { }

    public static int toInt(String value) {
        return Integer.parseInt(value.trim());
    }

    /**
     * Used when the app sets no listener: the session id is only logged.
     */
    public static SdkListener createDefaultListener() {
        return sessionId -> Logger.info("Session id " + sessionId);
    }
}
