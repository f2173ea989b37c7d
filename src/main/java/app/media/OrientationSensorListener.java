/*
 * Receives fused orientation from an OrientationTracker. registerSensors adds rotationCallback to
 * the tracker's listeners, resets the tracker's timing, sample count and fusion state, then
 * registers the tracker's own SensorListener for accelerometer (type 1), magnetic field (type 2)
 * and gyroscope (type 4) at the fastest rate. Raw sensor events therefore reach the tracker, not
 * this class's empty onSensorChanged. Each fused result arrives in rotationCallback, which
 * forwards it to orientationListener, smooths it and stores it in orientationAngles.
 */
package app.media;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

import app.media.FloatArrayHolder.FloatArrayConsumer;
import app.media.OrientationTracker.SensorListener;

public final class OrientationSensorListener
        implements SensorEventListener {

    public final OrientationTracker sensorHelper;
    public final SmoothingFilter orientationFilter;
    /**
     * Must be assigned before registerSensors, because rotationCallback calls it with no null
     * check.
     */
    public TextureUpdateListener orientationListener = null;
    public float[] orientationAngles = new float[3];

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public final void registerSensors() {
        OrientationTracker helper = this.sensorHelper;
        FloatArrayConsumer listener = this.rotationCallback;
        ArrayList<FloatArrayConsumer> listeners = helper.orientationListeners.items;
        // The contains check keeps repeated registerSensors calls from adding the callback twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        helper.startTime = 0L;
        helper.sampleCount = 0;
        ViewParams state = helper.fusionState;
        state.device = null;
        state.timestamp = 0L;

        SensorManager manager = helper.sensorManager;
        Sensor accelerometer = manager.getDefaultSensor(1);
        SensorListener callback = helper.sensorListener;
        manager.registerListener(callback, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        manager.registerListener(callback, manager.getDefaultSensor(2), SensorManager.SENSOR_DELAY_FASTEST);
        manager.registerListener(callback, manager.getDefaultSensor(4), SensorManager.SENSOR_DELAY_FASTEST);
    }

    public final FloatArrayConsumer rotationCallback = new FloatArrayConsumer() {
        @Override
        public final void accept(float[] angles) {
            orientationAngles = angles;
            // The listener receives the raw angles. orientationAngles is then replaced by the
            // filtered copy before reset is called.
            orientationListener.updateTransform(angles);
            orientationAngles = orientationFilter.filter(orientationAngles);
            TextureUpdateListener listener = orientationListener;
            Math.toDegrees((double) orientationAngles[0]);
            Math.toDegrees((double) orientationAngles[1]);
            Math.toDegrees((double) orientationAngles[2]);
            listener.reset();
        }
    };

    @Override
    public final void onSensorChanged(SensorEvent event) {}

    public OrientationSensorListener(Context context) {
        this.sensorHelper = new OrientationTracker(context);
        this.orientationFilter = new SmoothingFilter();
    }
}
