/*
 * Detects a shake by counting accelerometer readings in which any axis exceeds 18 in magnitude,
 * and calls the listener on the sixth such reading. The constructor looks up the sensor service,
 * registerSensor attaches this object to the default accelerometer, and unregisterSensor detaches
 * it. onSensorChanged keeps the count in a field across events. Without a Context, sensorManager
 * stays null and both register and unregister do nothing.
 */
package com.didi.onehybrid.log.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeUtils  implements SensorEventListener {
    /**
     * Strong readings since the last callback; unregisterSensor does not reset it, so a partial
     * count carries over to the next registration.
     */
    int shakeCount = 0;
    private SensorManager sensorManager = null;
    private OnShakeListener listener = null;

    public ShakeUtils(Context context) {
        if (context != null) {
            sensorManager = (SensorManager) context.getApplicationContext()
                    .getSystemService(Context.SENSOR_SERVICE);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void registerSensor() {
        if (null != sensorManager) {
            sensorManager.registerListener(this, sensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterSensor() {
        if (null != sensorManager) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Accelerometer values are in m/s² and include gravity (about 9.8), so 18 means
            // roughly twice gravity on one axis.
            if ((Math.abs(values[0]) > 18 || Math.abs(values[1]) > 18 || Math
                    .abs(values[2]) > 18)) {
                shakeCount++;
                System.out.println("sensor value ==  " + values[0] + " " + values[1] +" " + values[2]);
                // With no listener set, the count keeps rising; once a listener is set, the next
                // strong reading fires at once if the count is already 6 or more.
                if (listener != null) {
                    // 累计 6 次剧烈晃动才触发回调
                    if(shakeCount >= 6) {
                        shakeCount = 0;
                        listener.onShake();
                    }

                }

            }
        }
    }

    public interface OnShakeListener {
        void onShake();
    }
}
