/*
 * Holds a snapshot of one touch. It copies position, pressure, size and time out of a MotionEvent,
 * so the snapshot stays usable after the event object is recycled. from maps down, move and up
 * actions to action names; getAction returns that name and getData serialises the copied values.
 */
package ru.cydatia.sdk;

import android.view.MotionEvent;

import org.json.JSONException;
import org.json.JSONObject;

class TouchEvent {

    private final String action;
    private final float x;
    private final float y;
    private final float pressure;
    private final float size;
    private final long time;

    private TouchEvent(String action, MotionEvent event) {
        this.action = action;
        // getX, getY, getPressure and getSize read only the first pointer, in the view's
        // coordinates.
        this.x = event.getX();
        this.y = event.getY();
        this.pressure = event.getPressure();
        this.size = event.getSize();
        // Event time is in uptime milliseconds, not wall-clock time.
        this.time = event.getEventTime();
    }

    /**
     * A down, move or up event; null for any other action.
     */
    public static TouchEvent from(MotionEvent event) {
        // getActionMasked strips the pointer index bits, so an extra finger's ACTION_POINTER_DOWN
        // is a distinct action that falls to default and gives null.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return new TouchEvent("down", event);
            case MotionEvent.ACTION_MOVE:
                return new TouchEvent("move", event);
            case MotionEvent.ACTION_UP:
                return new TouchEvent("up", event);
            default:
                return null;
        }
    }

    public String getAction() {
        return action;
    }

    public JSONObject getData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("x", x);
        data.put("y", y);
        data.put("pressure", pressure);
        data.put("size", size);
        data.put("time", time);
        return data;
    }
}
