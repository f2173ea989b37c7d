/*
 * Declares a single evaluator that maps a progress fraction between two Float endpoints.
 */
package app.media;

/**
 * 按进度在起止值之间求值
 */
public interface AnimationHost<T> {
    Object evaluate(float fraction, Float startValue, Float endValue);
}
