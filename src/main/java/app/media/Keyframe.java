package app.media;

import android.view.animation.Interpolator;

/**
 * Holds a single keyframe: the fraction at which it is active, its value and
 * an optional interpolator.
 */
public abstract class Keyframe implements Cloneable {

    /**
     * The time at which this keyframe is active.
     */
    public float fraction;

    /**
     * The optional time interpolator for the interval preceding this keyframe.
     */
    public Interpolator interpolator = null;

    /**
     * Flag to indicate whether this keyframe has a valid value.
     */
    public boolean valueSet = false;


    @Override
    public Object clone() {
        // Returns copy() rather than Object.clone(); the interpolator is shared by reference.
        return copy();
    }

    public abstract Float getValue();

    public abstract void setValue(Object value);

    public abstract FloatKeyframe copy();

    public static final class FloatKeyframe extends Keyframe {
        public float value;

        /**
         * valueSet stays false until a Float is set.
         */
        public FloatKeyframe() {
        }

        public FloatKeyframe(float fraction, float value) {
            this.fraction = fraction;
            this.value = value;
            valueSet = true;
        }

        @Override
        public FloatKeyframe copy() {
            // The copy is always marked as having a value, even if the source had none.
            FloatKeyframe kf = new FloatKeyframe(fraction, value);
            kf.interpolator = interpolator;
            return kf;
        }

        @Override
        public Float getValue() {
            return value;
        }

        @Override
        public void setValue(Object value) {
            // Only an exact Float is accepted. Null and other types are ignored without error, and
            // valueSet is left unchanged.
            if (value != null && value.getClass() == Float.class) {
                this.value = (Float) value;
                valueSet = true;
            }
        }

    }
}
