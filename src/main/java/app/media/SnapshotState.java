/*
 * State holder that pairs a value getter and setter with flow emission, plus a compare-and-set for
 * persistent sets.
 */
package app.media;

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentSet;

public interface SnapshotState<T> extends ValueHolder3<T>, Flow, ValueEmitter {
    boolean compareAndSetSets(PersistentSet persistentSet, PersistentSet persistentSet2);

    @Override
    T getValue();

    void setValue(T t);
}
