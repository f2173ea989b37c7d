/*
 * A value holding a map of string keys to values. Equality and hash code both come from the
 * backing map, so two ValueMaps with equal entries are equal.
 */
package app.media;

import com.google.gson.internal.LinkedTreeMap;

public final class ValueMap extends BaseValue {
    public final LinkedTreeMap<String, BaseValue> values;

    public ValueMap() {
        this.values = new LinkedTreeMap(false);
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other != this) {
            // A null or any other type gives false; only another ValueMap is compared by its
            // entries.
            if (!(other instanceof ValueMap)) {
                return false;
            }

            ValueMap otherMap = (ValueMap)other;
            if (!otherMap.values.equals(this.values)) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }
}
