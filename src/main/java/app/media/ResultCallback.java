package app.media;

import kotlin.Unit;

/**
 * Declares no members of its own; everything comes from CallbackBase bound to Unit.
 */
public abstract interface ResultCallback<V> extends CallbackBase<Unit> {
}
