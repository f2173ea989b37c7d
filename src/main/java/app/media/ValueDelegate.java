/*
 * Value source that can also be called with no arguments, and exposes both its getter and the
 * object it delegates to.
 */
package app.media;

public interface ValueDelegate<V> extends ValueSource<V>, Function0<V> {

    interface Getter<V> extends ValueSource.GetterDescriptor<V>, Function0<V> {
    }

    ValueDelegate.Getter<V> getGetter();

    Object getDelegate();
}
