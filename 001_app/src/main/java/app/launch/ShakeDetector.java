/*
 * Watches accelerometer-style readings, keeping the last accepted sample and a count of calm
 * samples in a row. After more than 40 calm samples it tells listeners true, and the first fast
 * sample after that tells them false. Callers must register it with a sensor and fill listeners
 * themselves.
 */
package app.launch;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Iterator;

public class ShakeDetector implements SensorEventListener {
    /**
     * lastTimestamp starts at 0, so the first event is always accepted, and its delta is measured
     * against the zeroed last values.
     */
    public long lastTimestamp;
    public float lastX;
    public float lastY;
    public float lastZ;
    public ArrayList<OnShakeListener> listeners;
    public SensorManager sensorManager;
    public boolean shaking = false;
    public int stillCount = 0;

    public interface OnShakeListener {
        void onShakeChanged(boolean z);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    public ShakeDetector(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listeners = new ArrayList<>();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        long currentTimeMillis = System.currentTimeMillis();
        long j = currentTimeMillis - this.lastTimestamp;
        // Events less than 300 ms after the last accepted one are ignored. So reaching 41 calm
        // samples takes at least 41×300 ms, or about 12.3 s.
        if (j >= 300) {
            this.lastTimestamp = currentTimeMillis;
            float[] fArr = sensorEvent.values;
            float f = fArr[0];
            float f2 = fArr[1];
            float f3 = fArr[2];
            float f4 = this.lastX;
            float f5 = f - f4;
            float f6 = this.lastY;
            float f7 = f2 - f6;
            float f8 = f3 - this.lastZ;
            this.lastX = f;
            this.lastY = f2;
            this.lastZ = f3;
            // movement speed since the last accepted sample; after more than 40 calm samples the device counts as still
            if (!(((float) ((Math.sqrt((double) ((f8 * f8) + ((f7 * f7) + (f5 * f5)))) / ((double) j)) * 10000.0d)) > 10.0f)) {
                // Example: a change of 0.3 over 300 ms gives 0.3/300×10000 = 10. That is not above
                // 10, so it counts as calm. A change of 0.6 gives 20, which resets the count.
                int i = this.stillCount + 1;
                this.stillCount = i;
                if (i > 40) {
                    if (!this.shaking) {
                        notifyListeners(true);
                    }
                    this.shaking = true;
                    return;
                }
                return;
            }
            // Movement always resets the count. Listeners hear false only if the true state had
            // been reported.
            if (this.shaking) {
                notifyListeners(false);
                this.shaking = false;
            }
            this.stillCount = 0;
        }
    }

    /**
     * Listeners are called in insertion order on the thread that delivered the sensor event.
     */
    public final void notifyListeners(boolean z) {
        Iterator<OnShakeListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onShakeChanged(z);
        }
    }
}
