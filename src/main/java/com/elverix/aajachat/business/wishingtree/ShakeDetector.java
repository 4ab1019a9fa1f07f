/*
 * Turns accelerometer readings into shake callbacks. start() gets the sensor service and registers
 * this object for the default accelerometer at game rate, and stop() unregisters it.
 * onSensorChanged() compares each accepted sample with the previous one and calls the listener
 * when the rate of change crosses a threshold. setOnShakeListener() must be called before start(),
 * because the listener is called without a null check.
 */
package com.elverix.aajachat.business.wishingtree;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    private Sensor accelerometer;
    private SensorManager sensorManager;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastTime;
    private Context context;
    private OnShakeListener listener;
    
    public ShakeDetector(Context context) {
        this.context = context;
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, sensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();
        long diffTime = (curTime - lastTime);
        // Samples arriving less than 70 ms after the last accepted one are dropped. lastTime is
        // not updated for them, so the window always counts from the last accepted sample.
        if (diffTime < 70) {
            return;
        }
        lastTime = curTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // The length of the change vector is divided by the elapsed ms and scaled by 10000.
        // Example: a change of (20, 20, 10) has length 30, and over 100 ms that gives 30 / 100 *
        // 10000 = 3000, which just reaches the threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;
        if (speed >= 3000) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

}
