package app.media;

import java.util.ArrayDeque;

/**
 * Keeps the last size readings (battery level and angle from the gimbal); filter smooths each
 * new reading into the mean of the ones kept.
 */
public final class FixedSizeBuffer {
    public final MovingAverage filter;
    /** The same filter, as TrackingController names it when it smooths the tracked box corners. */
    public final MovingAverage mapper;

    public FixedSizeBuffer(int size) {
        mapper = filter = new MovingAverage(size);
    }

    public void clear() {
        filter.samples.clear();
    }

    public static final class MovingAverage {
        final int size;
        final ArrayDeque<float[]> samples = new ArrayDeque<>();

        MovingAverage(int size) {
            this.size = size;
        }

        public float[] mapPoints(float[] points) {
            return process(points);
        }

        public float[] process(float[] point) {
            samples.addLast(point.clone());
            while (samples.size() > size) {
                samples.removeFirst();
            }
            float[] mean = new float[point.length];
            for (float[] sample : samples) {
                for (int i = 0; i < mean.length; i++) {
                    mean[i] += sample[i] / samples.size();
                }
            }
            return mean;
        }
    }
}
