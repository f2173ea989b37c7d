/*
 * Abstract description of one property, with subclasses supplying its field, getter, setter,
 * parameter, type, names and flags. The concrete methods build on those abstract lookups:
 * hasCreator and findCreatorMember each try several accessors in a fixed order and take the first
 * non-null one. The optional hooks (mutator, member resolver, parameter types) return null, nested
 * iteration is empty, isIgnored is false and isRequired follows isNameBound, so a subclass
 * overrides only what it needs.
 */
package app.media;

import java.util.Iterator;

public abstract class BaseBeanProperty implements Named {
    public static final Inclusion.Value EMPTY_VALUE = Inclusion.Value.empty();

    public abstract Inclusion.Value getConfig();

    public abstract FieldMember getDeclaringField();

    public abstract FullName getFullName();

    public abstract ParamMember getParamInfo();

    public abstract Class<?> getRawClass();

    public abstract JavaType getType();

    public abstract Metadata getMetadata();

    public abstract FullName getWrapperName();

    public abstract AccessorMember findField();

    public abstract AccessorMember findGetter();

    public abstract PropertyMember findSetter();

    public abstract boolean isNameBound();

    public abstract boolean isNullable();

    public abstract boolean isReadable();

    public abstract boolean isVisible();

    public ObjectIdInfo getMutator() {
        return null;
    }

    public Config.MemberResolver getMemberResolver() {
        return null;
    }

    public Class<?>[] getParameterTypes() {
        return null;
    }

    /**
     * True when any of three members exists, checked in order: getDeclaringField, then findField,
     * then getParamInfo; a later lookup runs only when every earlier one returned null.
     */
    public boolean hasCreator() {
        PropertyMember member = getDeclaringField();
        if (member == null && (member = findField()) == null) {
            member = getParamInfo();
        }
        return member != null;
    }

    public boolean hasInjectable() {
        return findCreatorMember() != null;
    }

    /**
     * Prefers the getter and falls back to the constructor parameter, so a property with neither
     * yields null and hasInjectable reports false.
     */
    public final PropertyMember findCreatorMember() {
        PropertyMember member = findGetter();
        return member == null ? getParamInfo() : member;
    }

    /**
     * Every call returns the same shared empty iterator, so callers must not rely on getting a
     * fresh object.
     */
    public Iterator<FieldMember> iterateNested() {
        return (Iterator<FieldMember>) EmptyIterator.INSTANCE;
    }

    public boolean matchesFullName(FullName rawName) {
        return getFullName().equals(rawName);
    }

    public boolean isIgnored() {
        return false;
    }

    public boolean isRequired() {
        return isNameBound();
    }
}
