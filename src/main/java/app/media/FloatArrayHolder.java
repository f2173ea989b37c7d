package app.media;

import java.util.ArrayList;

/**
 * Holder for float array items.
 */
public final class FloatArrayHolder {

    public final ArrayList items;

    /**
     * Interface for consuming float arrays.
     */
    public interface FloatArrayConsumer {
        void accept(float[] array);
    }

    /**
     * Constructor.
     */
    public FloatArrayHolder() {
        // Starts empty, and the list reference never changes.
        this.items = new ArrayList();
    }
}
