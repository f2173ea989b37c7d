/*
 * Fuses accelerometer, magnetometer and gyroscope readings into orientation angles. Until a base
 * quaternion exists, each gyroscope event builds one from the latest gravity and geomagnetic
 * readings. Once one exists, each gyroscope event rotates it by the measured angular rate,
 * converts it to three Euler angles in radians, adds a samples-per-second value and passes the
 * four floats to every listener. All sensor data and the fusion state live in fields shared by the
 * inner listener.
 */
package app.media;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.renderscript.Matrix3f;

import java.util.Arrays;

import org.apache.commons.math3.complex.Quaternion;

public final class OrientationTracker {
    /**
     * Counts published gyroscope samples; used for the rate stored in the fourth slot.
     */
    public int sampleCount = 0;
    public final SensorManager sensorManager;

    public final float[] magnetometer;
    public final float[] accelerometer;
    public final float[] gyroscope;
    /**
     * Three angles in radians followed by samples per second; one array is reused for every
     * update.
     */
    public final float[] fusedOrientation;
    public final SensorListener sensorListener;
    public final FloatArrayHolder orientationListeners;

    /**
     * Holds the base or integrated quaternion in device (null until a base exists), the previous
     * gyroscope timestamp and the last angles.
     */
    public final ViewParams fusionState;

    /**
     * System.nanoTime of the first published sample; 0 means none has been published yet.
     */
    public long startTime = 0L;


    public OrientationTracker(Context context) {
        this.magnetometer = new float[3];
        this.accelerometer = new float[3];
        this.gyroscope = new float[3];
        this.fusedOrientation = new float[4];
        this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        this.sensorListener = new SensorListener();
        this.orientationListeners = new FloatArrayHolder();
        ViewParams params = new ViewParams();
        // A timestamp of 0 means no previous gyroscope event, so the first integration step is
        // skipped.
        params.timestamp = 0L;
        params.values = new float[3];
        this.fusionState = params;
    }


    public final class SensorListener implements SensorEventListener {

        /**
         * Set by the first reading of each type and never reset, so the stored values may be
         * stale.
         */
        public boolean hasMagnetometer = false;
        public boolean hasAccelerometer = false;

        public SensorListener() {
        }

        @Override
        public final void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Copies three values; arraycopy throws if an event carries fewer.
                System.arraycopy(event.values, 0,
                        OrientationTracker.this.accelerometer,
                        0,
                        OrientationTracker.this.accelerometer.length);
                this.hasAccelerometer = true;

            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                System.arraycopy(event.values, 0,
                        OrientationTracker.this.magnetometer,
                        0,
                        OrientationTracker.this.magnetometer.length);
                this.hasMagnetometer = true;

            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                System.arraycopy(event.values, 0,
                        OrientationTracker.this.gyroscope,
                        0,
                        OrientationTracker.this.gyroscope.length);
                // Only gyroscope events drive fusion. The base quaternion is also built here, in
                // the else branch, so it appears only on a gyroscope event after both other
                // sensors have reported.
                if (OrientationTracker.this.fusionState.device != null) {
                    float[] gyroscopeValues = OrientationTracker.this.gyroscope;
                    long timestamp = event.timestamp;
                    if (OrientationTracker.this.fusionState.device == null) {
                        throw new IllegalStateException("You must call setBaseOrientation() before calling calculateFusedOrientation()!");
                    }
                    // On the first event after a base is set, only the timestamp is recorded, and
                    // the angles already in values are published unchanged; initially they are
                    // zeros.
                    if (OrientationTracker.this.fusionState.timestamp != 0) {
                        // Event timestamps are in nanoseconds; for example, 20,000,000 ns apart
                        // gives 0.02 s.
                        float timeDelta = (timestamp - OrientationTracker.this.fusionState.timestamp) * 1.0E-9f;
                        float rotateByAxis = (float) Math.sqrt(Math.pow(gyroscopeValues[0], 2.0) + Math.pow(gyroscopeValues[1], 2.0) + Math.pow(gyroscopeValues[2], 2.0));
                        // The axis is normalized only above a tiny rate, so a near-zero speed is
                        // not divided by.
                        if (rotateByAxis > 1.0E-9f) {
                            int i = 0;
                            while (true) {
                                if (i >= 3) {
                                    break;
                                }
                                gyroscopeValues[i] = gyroscopeValues[i] / rotateByAxis;
                                i++;
                            }
                        }
                        // Rotation angle is speed times time. Example: 1.5 rad/s over 0.02 s is
                        // 0.03 rad; the half-angle is 0.015, with sin about 0.015 and cos about
                        // 0.99989.
                        float f = timeDelta * rotateByAxis;
                        float sineOfHalfAngle = (float) Math.sin(f / 2.0f);
                        float cosOfHalfAngle = (float) Math.cos(f / 2.0f);
                        double[] deltaRotation = {sineOfHalfAngle * gyroscopeValues[0], sineOfHalfAngle * gyroscopeValues[1], sineOfHalfAngle * gyroscopeValues[2], cosOfHalfAngle};
                        // The delta array is ordered x, y, z, w, but Quaternion takes the scalar
                        // first, hence element 3 then the first three. Multiplying on the right
                        // applies the increment in the device's own frame.
                        Quaternion multiplyByQuaternion = OrientationTracker.this.fusionState.device.multiply(new Quaternion(deltaRotation[3], Arrays.copyOfRange(deltaRotation, 0, 3)));
                        OrientationTracker.this.fusionState.device = multiplyByQuaternion;
                        double q0 = multiplyByQuaternion.getQ0();
                        double q1 = multiplyByQuaternion.getQ1();
                        double q2 = multiplyByQuaternion.getQ2();
                        double q3 = multiplyByQuaternion.getQ3();
                        // Quaternion to Euler angles, with the two pole cases handled separately
                        double tempMat = q0 * q1 + q2 * q3;
                        // For example, t = 0.5 gives asin(1), so the second angle is pinned at
                        // minus or plus pi/2 and the third is set to 0.
                        if (tempMat > 0.499) {
                            OrientationTracker.this.fusionState.values = new float[]{(float) (Math.atan2(q2, q0) * 2.0), (float) (-1.5707963267948966), (float) 0.0};
                        } else if (tempMat < -0.499) {
                            OrientationTracker.this.fusionState.values = new float[]{(float) ((-2.0d) * Math.atan2(q2, q0)), (float) 1.5707963267948966, (float) 0.0};
                        } else {
                            OrientationTracker.this.fusionState.values = new float[]{(float) (-Math.atan2((2.0d * q3 * q0) - ((2.0d * q2) * q1), 1.0d - ((q3 * q3) * 2.0d) - ((2.0d * q1) * q1))), (float) (-Math.asin(tempMat * 2.0)), (float) (-Math.atan2((2.0d * q2 * q0) - ((2.0d * q3) * q1), 1.0d - ((q2 * q2) * 2.0d) - ((2.0d * q1) * q1)))};
                        }
                    }
                    OrientationTracker.this.fusionState.timestamp = timestamp;
                    // Fills the first three slots; the fourth is written below.
                    System.arraycopy(OrientationTracker.this.fusionState.values, 0,
                            OrientationTracker.this.fusedOrientation,
                            0,
                            OrientationTracker.this.fusionState.values.length);

                    if (OrientationTracker.this.startTime == 0L) {
                        OrientationTracker.this.startTime = System.nanoTime();
                    }
                    // Samples published before this one divided by seconds since the first; for
                    // example, sampleCount 100 after 2 s gives 50.
                    OrientationTracker.this.fusedOrientation[3] = OrientationTracker.this.sampleCount++ / ((float) ((System.nanoTime() - OrientationTracker.this.startTime) / 1.0E9));
                    // Every listener receives the same array, which the next gyroscope event
                    // overwrites.
                    for (int index = 0; index < OrientationTracker.this.orientationListeners.items.size(); index++) {
                        ((FloatArrayHolder.FloatArrayConsumer) OrientationTracker.this.orientationListeners.items.get(index)).accept(OrientationTracker.this.fusedOrientation);
                    }
                } else if (hasAccelerometer && hasMagnetometer) {
                    float[] gValues = OrientationTracker.this.accelerometer;
                    float[] geomagneticVector = OrientationTracker.this.magnetometer;
                    float[] rotationMat = new float[9];
                    Quaternion quaternion = null;
                    // getRotationMatrix returns false when it cannot compute a matrix; quaternion
                    // then stays null, so a base is attempted again on the next gyroscope event.
                    if (SensorManager.getRotationMatrix(rotationMat, null, gValues, geomagneticVector)) {
                        Matrix3f matrix3f = new Matrix3f(rotationMat);
                        // This converts the rotation matrix to a quaternion using its trace, or its
                        // largest diagonal element when the trace is not positive, with
                        // q0 as the scalar part. For example, the identity matrix has trace 3,
                        // giving q0 = 1 and q1 = q2 = q3 = 0.
                        double q0, q1, q2, q3;
                        double trace = matrix3f.get(0, 0) + matrix3f.get(1, 1) + matrix3f.get(2, 2);
                        if (trace > 0.0) {
                            q0 = (Math.sqrt(matrix3f.get(0, 0) + 1.0 + matrix3f.get(1, 1) + matrix3f.get(2, 2))) / 2.0;
                            q1 = (matrix3f.get(2, 1) - matrix3f.get(1, 2)) / (4.0 * q0);
                            q2 = (matrix3f.get(0, 2) - matrix3f.get(2, 0)) / (4.0 * q0);
                            q3 = (matrix3f.get(1, 0) - matrix3f.get(0, 1)) / (4.0 * q0);
                        } else if (matrix3f.get(0, 0) > matrix3f.get(1, 1) && matrix3f.get(0, 0) > matrix3f.get(2, 2)) {
                            double s = Math.sqrt(1.0 + matrix3f.get(0, 0) - matrix3f.get(1, 1) - matrix3f.get(2, 2)) * 2.0;
                            q0 = (matrix3f.get(2, 1) - matrix3f.get(1, 2)) / s;
                            q1 = 0.25 * s;
                            q2 = (matrix3f.get(0, 1) + matrix3f.get(1, 0)) / s;
                            q3 = (matrix3f.get(0, 2) + matrix3f.get(2, 0)) / s;
                        } else if (matrix3f.get(1, 1) > matrix3f.get(2, 2)) {
                            double s = Math.sqrt(1.0 + matrix3f.get(1, 1) - matrix3f.get(0, 0) - matrix3f.get(2, 2)) * 2.0;
                            q0 = (matrix3f.get(0, 2) - matrix3f.get(2, 0)) / s;
                            q1 = (matrix3f.get(0, 1) + matrix3f.get(1, 0)) / s;
                            q2 = 0.25 * s;
                            q3 = (matrix3f.get(1, 2) + matrix3f.get(2, 1)) / s;
                        } else {
                            double s = Math.sqrt(1.0 + matrix3f.get(2, 2) - matrix3f.get(0, 0) - matrix3f.get(1, 1)) * 2.0;
                            q0 = (matrix3f.get(1, 0) - matrix3f.get(0, 1)) / s;
                            q1 = (matrix3f.get(0, 2) + matrix3f.get(2, 0)) / s;
                            q2 = (matrix3f.get(1, 2) + matrix3f.get(2, 1)) / s;
                            q3 = 0.25 * s;
                        }
                        quaternion = new Quaternion(q0, q1, q2, q3);
                    }
                    // Once this is non-null, later gyroscope events take the integration path and
                    // the accelerometer and magnetometer values are no longer read.
                    OrientationTracker.this.fusionState.device = quaternion;
                }
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
