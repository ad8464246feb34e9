package ru.cydatia.sdk;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Keeps the latest events up to CAPACITY; getAll hands them over and empties the buffer.
 */
class EventBuffer<T> {

    static final int CAPACITY = 500;

    private final ArrayDeque<T> events = new ArrayDeque<>();

    public synchronized void add(T event) {
        if (events.size() == CAPACITY) {
            events.removeFirst();
        }
        events.addLast(event);
    }

    public synchronized ArrayList<T> getAll() {
        ArrayList<T> all = new ArrayList<>(events);
        events.clear();
        return all;
    }
}
