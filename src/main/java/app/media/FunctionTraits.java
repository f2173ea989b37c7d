/*
 * Adds isExternal, isInfix, isInline and isOperator flags to ReflectFunction and Marker19, and
 * redeclares isSuspend.
 */
package app.media;

public interface FunctionTraits<R> extends ReflectFunction<R>, Marker19<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
