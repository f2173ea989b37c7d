/*
 * Wraps a Class as a sortable, hashable key: the class name and its hash are cached when set,
 * ordering follows the name, and equality compares the Class objects by identity.
 */
package app.media;

import java.io.Serializable;

public final class ClassKey2 implements Comparable<ClassKey2>, Serializable {

    private static final long serialVersionUID = 1L;

    private Class<?> _class;
    private String _className;
    private int _hashCode;

    /**
     * An empty key must get a class through reset before compareTo, which would throw on the null
     * name.
     */
    public ClassKey2() {
        this._class = null;
        this._className = null;
        this._hashCode = 0;
    }

    public ClassKey2(Class<?> cls) {
        this._class = cls;
        this._className = cls.getName();
        this._hashCode = this._className.hashCode();
    }

    public void reset(Class<?> cls) {
        this._class = cls;
        this._className = cls.getName();
        this._hashCode = this._className.hashCode();
    }

    @Override
    public int compareTo(ClassKey2 other) {
        return this._className.compareTo(other._className);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != ClassKey2.class) {
            return false;
        }
        ClassKey2 other = (ClassKey2) obj;

        // Classes with the same name from different loaders sort and hash alike yet are unequal.
        return other._class == this._class;
    }

    @Override
    public int hashCode() {
        return this._hashCode;
    }

    @Override
    public String toString() {
        return this._className;
    }
}
