/*
 * Names the two kinds of event; each constant's name is written into the event's "event" field.
 */
package ru.cydatia.sdk;

enum EventType {
    FINGERPRINT, TRACKING
}
