/*
 * A JsonBean marker whose equals accepts any NullValue and whose hashCode is the class hash, so
 * instances built through the deprecated constructor still match INSTANCE.
 */
package app.media;

/**
 * 用于内部的单例值。
 */
public final class NullValue extends JsonBean {

    /**
     * 唯一的实体。
     */
    public static final NullValue INSTANCE = new NullValue();

    /**
     * 构造一个 {@link NullValue}。
     */
    @Deprecated
    public NullValue() {
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NullValue;
    }

    @Override
    public int hashCode() {
        return NullValue.class.hashCode();
    }
}
