/*
 * Abstract base that stores a JavaType descriptor fixed at construction; subclasses supply
 * entries, parameter types and method info.
 */
package app.media;

import java.util.List;

public abstract class AbstractInvoker
{
    public final JavaType descriptor;

    public AbstractInvoker(JavaType type) {
        descriptor = type;
    }

    public abstract List<InvokerEntry> getEntries();

    public abstract Class<?>[] getParameterTypes();

    public abstract InvokerSupport.MethodInfo getMethodInfo();
}
