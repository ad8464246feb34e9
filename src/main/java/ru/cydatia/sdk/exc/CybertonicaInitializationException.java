package ru.cydatia.sdk.exc;

/**
 * Thrown by a start without an attached context.
 */
public class CybertonicaInitializationException extends Exception {

    public CybertonicaInitializationException() {
        super("Cybertonica is started without a context");
    }
}
