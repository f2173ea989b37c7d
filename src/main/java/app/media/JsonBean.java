package app.media;

/**
 * A value of a JSON tree: DataArray, PrimitiveValue or NullValue.
 */
public abstract class JsonBean {
}
