/*
 * collectMethods first merges mix-in methods into the caller's map and then walks the class's own
 * methods. A new key gets a fresh entry. An existing key takes the class's method and, when
 * collectMixIns is set, merges that method's annotations in. Entries created from mix-ins start
 * with a null method until a class method with the same key fills them. The caller owns the
 * LinkedHashMap, which is changed in place.
 */
package app.media;

import com.fasterxml.jackson.databind.introspect.ClassIntrospector;
import com.fasterxml.jackson.databind.introspect.MemberKey;
import com.fasterxml.jackson.databind.introspect.TypeResolutionContext;
import com.fasterxml.jackson.databind.util.ClassUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Gathers instance methods of a class and its mix-in supertypes into a map keyed by MemberKey,
 * merging their annotations.
 */
public final class MethodCollector extends MultiTargetHandler {
    public final boolean collectMixIns;
    public final ClassIntrospector.MixInResolver mixInSource;

    public MethodCollector(Config config, ClassIntrospector.MixInResolver mixInSource, boolean collectMixIns) {
        super(config, 0);
        // Without a Config the mix-in source is dropped, and addMixInMethods returns early in that
        // case as well.
        if (config == null) {
            mixInSource = null;
        }
        this.mixInSource = mixInSource;
        this.collectMixIns = collectMixIns;
    }

    public final void collectMethods(TypeResolutionContext declaringType, Class<?> cls, LinkedHashMap<MemberKey, MethodEntry> linkedHashMap, Class<?> cls2) {
        if (cls2 != null) {
            // Mix-ins are processed first so that their entries already exist when the class's
            // methods merge into them.
            addMixInMethods(declaringType, cls, linkedHashMap, cls2);
        }
        if (cls != null) {
            for (Method method : ClassUtil.getClassMethods(cls)) {
                if (isCandidateMethod(method)) {
                    MemberKey methodKey = new MemberKey(method);
                    MethodEntry methodEntry = linkedHashMap.get(methodKey);
                    if (methodEntry == null) {
                        // With no Config, the default builder is used instead of reading declared
                        // annotations.
                        methodEntry = new MethodEntry(declaringType, method, ((Config) this.target) == null ? AnnotationBuilder.Defaults.builder : resolveAnnotations(method.getDeclaredAnnotations()));
                        linkedHashMap.put(methodKey, methodEntry);
                    } else {
                        // Annotations from the class merge into an existing entry only when
                        // collectMixIns is true; the method update below happens either way.
                        if (this.collectMixIns) {
                            methodEntry.annotations = applyAnnotationsFiltered(methodEntry.annotations, method.getDeclaredAnnotations());
                        }
                        // A mix-in placeholder has no method yet, so the class's method fills it.
                        if (methodEntry.method == null) {
                            methodEntry.method = method;
                        } else if (Modifier.isAbstract(methodEntry.method.getModifiers()) && !Modifier.isAbstract(method.getModifiers())) {
                            // Prefer a concrete implementation over an abstract declaration
                            methodEntry.method = method;
                            methodEntry.declaringType = declaringType;
                        }
                    }
                }
            }
        }
    }

    public final void addMixInMethods(TypeResolutionContext declaringType, Class<?> cls, LinkedHashMap<MemberKey, MethodEntry> linkedHashMap, Class<?> cls2) {
        if (((Config) this.target) == null) {
            return;
        }
        List<Class<?>> supertypes;
        // The mix-in is skipped when it is the class itself or Object. Otherwise
        // ClassUtil.findRawSuperTypes gathers cls2 and its raw supertypes, bounded by cls.
        if (cls2 != null && cls2 != cls && cls2 != Object.class) {
            ArrayList<Class<?>> collected = new ArrayList<>(8);
            supertypes = collected;
            collected.addAll(ClassUtil.findRawSuperTypes(cls2, cls, true));
        } else {
            supertypes = Collections.emptyList();
        }
        for (Class<?> cls3 : supertypes) {
            // getDeclaredMethods is used here, unlike getClassMethods above, so only methods each
            // mix-in type declares itself are read.
            for (Method method : cls3.getDeclaredMethods()) {
                if (isCandidateMethod(method)) {
                    MemberKey methodKey = new MemberKey(method);
                    MethodEntry methodEntry = linkedHashMap.get(methodKey);
                    Annotation[] declaredAnnotations = method.getDeclaredAnnotations();
                    if (methodEntry == null) {
                        // A key first seen in a mix-in gets a placeholder with a null method that
                        // carries only annotations.
                        linkedHashMap.put(methodKey, new MethodEntry(declaringType, null, resolveAnnotations(declaredAnnotations)));
                    } else {
                        methodEntry.annotations = applyAnnotationsFiltered(methodEntry.annotations, declaredAnnotations);
                    }
                }
            }
        }
    }

    /**
     * Keeps instance methods that are neither synthetic nor bridges and have at most two
     * parameters, so a three-argument method is skipped.
     */
    public static boolean isCandidateMethod(Method method) {
        return !Modifier.isStatic(method.getModifiers()) && !method.isSynthetic() && !method.isBridge() && method.getParameterTypes().length <= 2;
    }

    public static final class MethodEntry {
        public AnnotationBuilder annotations;

        public TypeResolutionContext declaringType;

        public Method method;

        public MethodEntry(TypeResolutionContext declaringType, Method method, AnnotationBuilder annotationBuilder) {
            this.declaringType = declaringType;
            this.method = method;
            this.annotations = annotationBuilder;
        }
    }
}
