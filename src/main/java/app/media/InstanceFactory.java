package app.media;

/**
 * 用于创建实例的接口
 * @param <T> 所创建实例的类型
 */
public interface InstanceFactory<T> {
    /**
     * The interface has a single method, so a lambda can implement it.
     */
    T createInstance();
}
