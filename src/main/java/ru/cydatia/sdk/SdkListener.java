package ru.cydatia.sdk;

/**
 * Receives the library's session id on the main thread.
 */
public interface SdkListener {

    void onSessionId(String sessionId);
}
