package app.media;

import kotlin.Unit;
import kotlin.reflect.KFunction;

/**
 * Declares no members of its own; everything comes from KFunction bound to Unit (a property's setter).
 */
public abstract interface ResultCallback<V> extends KFunction<Unit> {
}
