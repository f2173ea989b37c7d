/*
 * Plain mutable record of an identifier, class path and description, with a toString that lists
 * all three fields.
 */
package app.media;

public final class ClassInfo {
    public int identifier;

    public String classPath;

    public String desc;

    public ClassInfo() {
    }

    @Override
    public final String toString() {
        return "id = " + identifier
                + ", classPath = " + classPath
                + ", desc = " + desc;
    }
}
