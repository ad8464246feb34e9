/*
 * Every instance shares one static listener. setTouchEventListener and removeTouchEventListener
 * replace it, and dispatchTouchEvent reads it before the view's normal dispatch runs.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A container that hands every touch inside it to the registered TouchCollector.
 */
public class TouchListenerView extends FrameLayout {

    static volatile TouchCollector touchEventListener;

    public TouchListenerView(Context context) {
        super(context);
    }

    public TouchListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static void setTouchEventListener(TouchCollector listener) {
        touchEventListener = listener;
    }

    static void removeTouchEventListener() {
        touchEventListener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Copied into a local so a concurrent removal cannot null the field between the check and
        // the call.
        TouchCollector listener = touchEventListener;
        if (listener != null) {
            listener.onTouchEvent(event);
        }
        super.dispatchTouchEvent(event);
        // Returns true whatever the children report, so this view always claims the gesture and
        // keeps receiving its later events.
        return true;
    }
}
