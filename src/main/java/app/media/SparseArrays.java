/*
 * Holds one shared SparseIntArray created with zero initial capacity.
 */
package app.media;

import android.util.SparseIntArray;

public final class SparseArrays {
    public static final SparseIntArray EMPTY_SPARSE_ARRAY = new SparseIntArray(0);
}
