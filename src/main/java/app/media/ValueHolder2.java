/*
 * Wraps one object reference, possibly null, in a final field.
 */
package app.media;

/**
 * 包装容器：持有一个任意对象。
 */
public final class ValueHolder2 {
    public final Object value;

    public ValueHolder2(Object value) {
        this.value = value;
    }
}
