package app.media;

import java.util.List;
import java.util.Map;

/**
 * 表示一个可以从外部调用的 Kotlin 函数。
 *
 * @param <R> 调用结果的类型。
 */
public interface ReflectFunction<R> extends Annotated {
    /**
     * 使用指定的参数调用此函数。
     */
    R call(Object... args);
    /**
     * 使用作为参数传递的映射中的值调用此函数。
     */
    R callBy(Map<Object, ? extends Object> args);

    /**
     * 返回此函数返回类型的 {@link TypeInfo} 实例。
     */
    kotlin.reflect.KType getReturnType();
    /**
     * 返回该函数的类型参数的列表。
     */
    List<Object> getTypeParameters();
    /**
     * 返回此函数的参数列表。
     */
    List<Object> getParameters();

    /**
     * 返回此函数可见性的 {@link Visibility} 实例。
     */
    kotlin.reflect.KVisibility getVisibility();

    /**
     * 如果该函数是 final 的，则返回 `true`。
     */
    boolean isFinal();

    /**
     * 如果允许覆盖该函数，则返回 `true`。
     */
    boolean isOpen();

    /**
     * 如果此函数是抽象的，则返回 `true`。
     */
    boolean isAbstract();

    /**
     * 如果该函数是作为挂起函数声明的，则返回 `true`。
     */
    boolean isSuspend();
}
