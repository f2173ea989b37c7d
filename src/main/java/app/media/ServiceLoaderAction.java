/*
 * Wraps a ServiceLoader lookup of AbstractKeyedTask providers as a PrivilegedAction. A null class
 * loader falls back to ServiceLoader's default, the thread context class loader; otherwise the
 * given loader is used.
 */
package app.media;

import java.security.PrivilegedAction;
import java.util.ServiceLoader;

public final class ServiceLoaderAction implements PrivilegedAction<ServiceLoader<AbstractKeyedTask>> {
    public final ClassLoader loader;
    public final Class<AbstractKeyedTask> serviceClass;

    public ServiceLoaderAction(ClassLoader loader) {
        this.loader = loader;
        this.serviceClass = AbstractKeyedTask.class;
    }

    @Override
    public final ServiceLoader<AbstractKeyedTask> run() {
        return loader == null
                ? ServiceLoader.load(serviceClass)
                : ServiceLoader.load(serviceClass, loader);
    }
}
