/*
 * Reports for the fingerprint which motion sensors the device has, and while enabled listens to
 * the accelerometer so tracking events carry its latest reading. enable registers this object as a
 * sensor listener, and each sensor callback replaces lastAcceleration with a copy of the reading.
 * collectTracking reads that field once. disable unregisters the listener but keeps the last
 * reading, so later tracking events repeat it until a new one arrives.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The motion sensors the device has, and the last accelerometer reading while enabled.
 */
class MotionCollector extends DataCollector implements SensorEventListener {

    /**
     * Volatile so an array set on the sensor callback thread is visible to whichever thread
     * collects tracking data; each reading is a new array and is never modified in place.
     */
    private volatile float[] lastAcceleration;

    public MotionCollector(Context context) {
        super(Cybertonica.Type.MOTION, context);
    }

    private SensorManager getSensorManager() {
        return (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public Object collectFingerprint() throws JSONException {
        JSONObject data = new JSONObject();
        SensorManager manager = getSensorManager();
        data.put("accelerometer", manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null);
        data.put("gyroscope", manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null);
        data.put("magnetometer", manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null);
        return data;
    }

    @Override
    public JSONObject collectTracking() throws JSONException {
        JSONObject data = new JSONObject();
        // Reading the field once into a local makes the null check and the put use the same array,
        // even if a new reading arrives in between.
        float[] acceleration = lastAcceleration;
        if (acceleration != null) {
            data.put("acceleration", new JSONArray(acceleration));
        }
        return data;
    }

    @Override
    public void enable() {
        SensorManager manager = getSensorManager();
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered, so lastAcceleration stays null and
        // tracking events have no acceleration key.
        if (accelerometer != null) {
            manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void disable() {
        getSensorManager().unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Cloned because the framework may reuse the event's values array for later readings.
        lastAcceleration = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
