/*
 * Registers for accelerometer updates between start and stop, takes the magnitude of each reading,
 * and calls the listener when that magnitude exceeds the threshold and more than 300 ms have
 * passed since the last call. The running flag keeps start from registering twice, and stop clears
 * it so that start can run again.
 */
package ralronia.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Calls its listener when the device is shaken (accelerometer), at most once every 300 ms.
 */
public final class TriggerWatcher implements SensorEventListener {
    /**
     * Magnitude in m/s² that must be exceeded; this is above resting gravity, so a device lying
     * still does not fire.
     */
    private static final float THRESHOLD = 15.0F;
    private final SensorManager sensorManager;
    private final TriggerListener listener;
    private long lastTrigger = 0L;
    private boolean running = false;

    public TriggerWatcher(Context context, TriggerListener listener) {
        this.listener = listener;
        // With a null context there is no manager, so start does nothing and stop only clears
        // running.
        this.sensorManager = context != null ? (SensorManager) context.getSystemService(Context.SENSOR_SERVICE) : null;
    }

    public final void start() {
        if (running || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            // Set only when a sensor exists, so a device with no accelerometer stays stopped and a
            // later start tries again.
            running = true;
        }
    }

    public final void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        running = false;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // gravity alone gives about 9.8
        double force = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        // Example: the reading (12, 10, 5) gives a magnitude of about 16.4 and fires if the last
        // trigger is more than 300 ms old, while (10, 10, 5) gives exactly 15 and does not.
        if (force > THRESHOLD && now - lastTrigger > 300L) {
            lastTrigger = now;
            if (listener != null) {
                listener.onTrigger();
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
