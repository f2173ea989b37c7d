/*
 * Builds a composite type resolver that asks GeneratedTypeResolver first and then a resolver
 * obtained reflectively from a static getInstance method. CompositeMessageFactory answers
 * findAdapter with the first resolver whose isExcluded returns true, so the order of the resolvers
 * decides which one serves a class that both accept.
 */
package app.media;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.HashSet;

public final class ProtoFactoryRegistry {
    /**
     * Used when the reflective lookup fails. Since isExcluded returns false for every class, the
     * composite never calls this findAdapter.
     */
    public static final TypeResolver2 NULL_FACTORY = new TypeResolver2() {
        @Override public final PayloadProvider findAdapter(Class<?> cls) {
            throw new IllegalStateException("This should never be called.");
        }
        @Override public final boolean isExcluded(Class<?> cls) {
            return false;
        }
    };
    public final TypeResolver2 factory;

    public ProtoFactoryRegistry() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        TypeResolver2 messageFactory;
        try {
            HashSet hashSet = com.google.protobuf.o0OoOo0.OooO00o_3;
            messageFactory = (TypeResolver2) com.google.protobuf.o0OoOo0.class.getDeclaredMethod("getInstance", null).invoke(null, null);
        } catch (Exception e) {
            messageFactory = NULL_FACTORY;
        }
        
        TypeResolver2[] factories = {GeneratedTypeResolver.INSTANCE, messageFactory};
        
        ProtoFactoryRegistry.CompositeMessageFactory compositeFactory = new ProtoFactoryRegistry.CompositeMessageFactory();
        compositeFactory.factories = factories;
        
        Charset charset = com.google.protobuf.o00000OO.OooO00o;
        this.factory = compositeFactory;
    }

    public static final class CompositeMessageFactory implements TypeResolver2 {
        public TypeResolver2[] factories;

        @Override
        public final PayloadProvider findAdapter(Class<?> cls) {
            TypeResolver2[] typeResolvers = this.factories;
            for (TypeResolver2 typeResolver : typeResolvers) {
                if (typeResolver.isExcluded(cls)) {
                    return typeResolver.findAdapter(cls);
                }
            }
            // Thrown when no resolver accepts the class, which is exactly the case where the
            // composite's isExcluded returns false.
            throw new UnsupportedOperationException("No factory is available for message type: ".concat(cls.getName()));
        }

        @Override
        public final boolean isExcluded(Class<?> cls) {
            TypeResolver2[] typeResolvers = this.factories;
            for (TypeResolver2 typeResolver : typeResolvers) {
                if (typeResolver.isExcluded(cls)) {
                    return true;
                }
            }
            return false;
        }
    }
}
