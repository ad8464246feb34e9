/*
 * Buffers touch events from the touch listener view while the collector is enabled, and on each
 * tracking gather splits them by action into down, move and up arrays. Each completed gesture (an
 * up action) asks the service locator for a tracking tick, and the tick's own throttle decides
 * whether anything is sent.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TouchCollector extends DataCollector {

    private final EventBuffer<TouchEvent> events = new EventBuffer<>();

    public TouchCollector(Context context) {
        super(Cybertonica.Type.TOUCH_EVENT, context);
    }

    public void onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return;
        }
        TouchEvent touchEvent = TouchEvent.from(motionEvent);
        // Motion events that TouchEvent.from cannot convert come back null and are dropped.
        if (touchEvent == null) {
            return;
        }
        this.events.add(touchEvent);
        if (touchEvent.getAction().equals("up")) {
            // интеракция закончена, проверка триггера на отправку события
            ServiceLocator.getInstance().onTrackingTick();
        }
    }

    @Override
    public JSONObject collectTracking() throws JSONException {
        ArrayList<TouchEvent> list = this.events.getAll();
        JSONArray down = new JSONArray();
        JSONArray move = new JSONArray();
        JSONArray up = new JSONArray();
        // Actions other than down, move and up appear in none of the arrays.
        for (TouchEvent event : list) {
            String action = event.getAction();
            if (action.equals("down")) {
                down.put(event.getData());
            }
            if (action.equals("move")) {
                move.put(event.getData());
            }
            if (action.equals("up")) {
                up.put(event.getData());
            }
        }
        // All three keys are always present, as empty arrays when no events of that kind were
        // buffered.
        JSONObject data = new JSONObject();
        data.put("down", down);
        data.put("move", move);
        data.put("up", up);
        return data;
    }

    @Override
    public void enable() {
        // Called from createCollectors when this type is not excluded; disable removes the
        // listener when it is.
        TouchListenerView.setTouchEventListener(this);
    }

    @Override
    public void disable() {
        TouchListenerView.removeTouchEventListener();
    }
}
