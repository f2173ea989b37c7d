/*
 * Turns reflected methods and constructors into MethodBinding and ConstructorBinding objects. Each
 * binding holds a member-level ResolvedAnnotations and one per parameter. A second, optional
 * member's annotations are applied after the primary member's own through applyAnnotations. With
 * no Config as target, every slot gets a fresh empty ResolvedAnnotations. When enabled is false,
 * the member set is empty and the parameter sets fall back to EMPTY_TYPES. Constructor entries
 * cache their parameter count, declared annotations and parameter annotations on first use, so
 * repeated resolution skips reflection.
 */
package app.media;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class AnnotationResolver extends MultiTargetHandler {
    public ConstructorBinding constructorBinding;
    public final boolean enabled;
    /**
     * The declaring type is stored as given and passed into every binding built here.
     */
    public final DeclaringType 记录;

    /**
     * When enabled is false, member and parameter annotations come back empty.
     */
    public AnnotationResolver(Config config, DeclaringType declaringType, boolean enabled) {
        // Passes config up as target; the null checks on target below choose the all-empty path.
        super(config, 0);
        this.记录 = declaringType;
        this.enabled = enabled;
    }

    /**
     * When method2 is not null, its declared annotations are applied after method's own, for the
     * member and, if there are parameters, for each parameter.
     */
    public final MethodBinding resolveMethod(Method method, Method method2) {
        int length = method.getParameterTypes().length;
        ResolvedAnnotations[] resolvedAnnotationsArr = EMPTY_TYPES;
        // Without a Config no annotations are read, and every slot gets a new empty set, so a
        // two-parameter method gets two empty parameter entries.
        if (((Config) this.target) == null) {
            ResolvedAnnotations resolvedAnnotations = new ResolvedAnnotations();
            if (length != 0) {
                resolvedAnnotationsArr = new ResolvedAnnotations[length];
                for (int i = 0; i < length; i++) {
                    resolvedAnnotationsArr[i] = new ResolvedAnnotations();
                }
            }
            return new MethodBinding(this.记录, method, resolvedAnnotations, resolvedAnnotationsArr);
        } else if (length == 0) {
            ResolvedAnnotations resolvedAnnotations;
            if (this.enabled) {
                AnnotationBuilder resolveAnnotations = resolveAnnotations(method.getDeclaredAnnotations());
                if (method2 != null) {
                    resolveAnnotations = applyAnnotations(resolveAnnotations, method2.getDeclaredAnnotations());
                }
                resolvedAnnotations = resolveAnnotations.build();
            } else {
                resolvedAnnotations = new ResolvedAnnotations();
            }
            return new MethodBinding(this.记录, method, resolvedAnnotations, resolvedAnnotationsArr);
        } else {
            ResolvedAnnotations build;
            if (this.enabled) {
                AnnotationBuilder resolveAnnotations2 = resolveAnnotations(method.getDeclaredAnnotations());
                if (method2 != null) {
                    resolveAnnotations2 = applyAnnotations(resolveAnnotations2, method2.getDeclaredAnnotations());
                }
                build = resolveAnnotations2.build();
            } else {
                build = new ResolvedAnnotations();
            }
            // method2's parameter annotations are read at the same positions as method's, so
            // method2 needs at least as many parameters.
            return new MethodBinding(this.记录, method, build, resolveParameterAnnotations(method.getParameterAnnotations(), method2 == null ? null : method2.getParameterAnnotations()));
        }
    }

    public final ConstructorBinding resolveConstructor(ClassUtils.Entry entry, ClassUtils.Entry entry2) {
        int parameterCount = entry.parameterCount;
        Constructor constructor = entry.element;
        // A negative count means it has not been computed yet. The reflected count is stored on
        // the entry so later calls skip getParameterTypes.
        if (parameterCount < 0) {
            parameterCount = constructor.getParameterTypes().length;
            entry.parameterCount = parameterCount;
        }
        ResolvedAnnotations[] resolvedAnnotationsArr = EMPTY_TYPES;
        if (((Config) this.target) == null) {
            ResolvedAnnotations resolvedAnnotations = new ResolvedAnnotations();
            if (parameterCount != 0) {
                resolvedAnnotationsArr = new ResolvedAnnotations[parameterCount];
                for (int i = 0; i < parameterCount; i++) {
                    resolvedAnnotationsArr[i] = new ResolvedAnnotations();
                }
            }
            return new ConstructorBinding(this.记录, constructor, resolvedAnnotations, resolvedAnnotationsArr);
        } else if (parameterCount == 0) {
            // With no parameters only member annotations are resolved, and the shared EMPTY_TYPES
            // array fills the parameter slot.
            return new ConstructorBinding(this.记录, constructor, resolveMemberAnnotations(entry, entry2), resolvedAnnotationsArr);
        } else {
            Annotation[][] annotationArr = entry.parameterAnnotations;
            // Parameter annotations are read once and cached on the entry for later calls.
            if (annotationArr == null) {
                annotationArr = constructor.getParameterAnnotations();
                entry.parameterAnnotations = annotationArr;
            }
            ResolvedAnnotations[] resolvedAnnotationsArr2 = null;
            int length = annotationArr.length;
            if (parameterCount != length) {
                // Enum and inner class constructors carry implicit leading parameters without annotations
                Class<?> cls = constructor.getDeclaringClass();
                // For an enum, the annotation sets are shifted right by two and the first two
                // slots stay null, so 3 parameters with 1 set become [null, null, set]. entry2 is
                // not consulted here.
                if (Enum.class.isAssignableFrom(cls) && parameterCount == annotationArr.length + 2) {
                    Annotation[][] annotationArr2 = new Annotation[annotationArr.length + 2][];
                    System.arraycopy(annotationArr, 0, annotationArr2, 2, annotationArr.length);
                    resolvedAnnotationsArr2 = resolveParameterAnnotations(annotationArr2, null);
                    annotationArr = annotationArr2;
                } else if (cls.isMemberClass() && parameterCount == annotationArr.length + 1) {
                    // For a member class, the sets are shifted right by one and slot 0 gets
                    // EMPTY_ANNOTATIONS, so 2 parameters with 1 set become [EMPTY_ANNOTATIONS,
                    // set].
                    Annotation[][] annotationArr2 = new Annotation[annotationArr.length + 1][];
                    System.arraycopy(annotationArr, 0, annotationArr2, 1, annotationArr.length);
                    annotationArr2[0] = EMPTY_ANNOTATIONS;
                    resolvedAnnotationsArr2 = resolveParameterAnnotations(annotationArr2, null);
                    annotationArr = annotationArr2;
                }
                // Any other count mismatch is not aligned and throws IllegalStateException, naming
                // the class and both counts.
                if (resolvedAnnotationsArr2 == null) {
                    throw new IllegalStateException(String.format("Internal error: constructor for %s has mismatch: %d parameters; %d sets of annotations",
                            constructor.getDeclaringClass().getName(), Integer.valueOf(parameterCount),
                            Integer.valueOf(annotationArr.length)));
                }
            } else {
                Annotation[][] parameterAnnotations;
                // entry2's parameter annotations are read and cached the same way, and they are
                // used only when the counts already match.
                if (entry2 != null) {
                    parameterAnnotations = entry2.parameterAnnotations;
                    if (parameterAnnotations == null) {
                        parameterAnnotations = entry2.element.getParameterAnnotations();
                        entry2.parameterAnnotations = parameterAnnotations;
                    }
                } else {
                    parameterAnnotations = null;
                }
                resolvedAnnotationsArr2 = resolveParameterAnnotations(annotationArr, parameterAnnotations);
            }
            return new ConstructorBinding(this.记录, constructor, resolveMemberAnnotations(entry, entry2), resolvedAnnotationsArr2);
        }
    }

    /**
     * Declared annotations are read and cached on each entry. entry2's annotations are then
     * applied over entry's. When disabled, the result is a new empty set.
     */
    public final ResolvedAnnotations resolveMemberAnnotations(ClassUtils.Entry entry, ClassUtils.Entry entry2) {
        if (this.enabled) {
            Annotation[] 资源 = entry.annotations;
            if (资源 == null) {
                资源 = entry.element.getDeclaredAnnotations();
                entry.annotations = 资源;
            }
            AnnotationBuilder resolveAnnotations = resolveAnnotations(资源);
            if (entry2 != null) {
                资源 = entry2.annotations;
                if (资源 == null) {
                    资源 = entry2.element.getDeclaredAnnotations();
                    entry2.annotations = 资源;
                }
                resolveAnnotations = applyAnnotations(resolveAnnotations, 资源);
            }
            return resolveAnnotations.build();
        }
        return new ResolvedAnnotations();
    }

    /**
     * Each parameter starts from AnnotationBuilder.Defaults.builder, takes its own annotations,
     * and then takes those at the same index in the second array. When disabled, the shared
     * EMPTY_TYPES is returned instead of one set per parameter.
     */
    public final ResolvedAnnotations[] resolveParameterAnnotations(Annotation[][] annotationArr, Annotation[][] annotationArr2) {
        if (this.enabled) {
            int length = annotationArr.length;
            ResolvedAnnotations[] resolvedAnnotationsArr = new ResolvedAnnotations[length];
            for (int i = 0; i < length; i++) {
                AnnotationBuilder applyAnnotations = applyAnnotations(AnnotationBuilder.Defaults.builder, annotationArr[i]);
                if (annotationArr2 != null) {
                    applyAnnotations = applyAnnotations(applyAnnotations, annotationArr2[i]);
                }
                resolvedAnnotationsArr[i] = applyAnnotations.build();
            }
            return resolvedAnnotationsArr;
        }
        return EMPTY_TYPES;
    }
}
