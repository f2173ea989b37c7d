/*
 * Holds four visibility switches, for getters, setters, creators and fields, plus a level and a
 * helper that renders class names for display. The constructor makes getters and setters visible
 * and hides creators and fields. DEFAULT is built with those same values, and its level stays 0.
 */
package app.media;

public final class FeatureFlags {
    public static final FeatureFlags DEFAULT;
    public boolean isCreatorVisible;
    public boolean isFieldVisible;
    public boolean isGetterVisible;
    public boolean isSetterVisible;
    public int level;
    static {
        FeatureFlags featureFlags = new FeatureFlags();
        featureFlags.isGetterVisible = true;
        featureFlags.isSetterVisible = false;
        featureFlags.isCreatorVisible = false;
        featureFlags.isFieldVisible = true;
        DEFAULT = new FeatureFlags();
        DEFAULT.isGetterVisible = true;
        DEFAULT.isSetterVisible = true;
        DEFAULT.isCreatorVisible = false;
        DEFAULT.isFieldVisible = false;
        featureFlags.level = 1;
        FeatureFlags otherFlags = new FeatureFlags();
        otherFlags.isGetterVisible = false;
        otherFlags.isSetterVisible = true;
        otherFlags.isCreatorVisible = true;
        otherFlags.isFieldVisible = false;
        otherFlags.level = 2;
    }

    public FeatureFlags() {
        isGetterVisible = true;
        isSetterVisible = true;
        isCreatorVisible = false;
        isFieldVisible = false;
    }

    /**
     * Null gives "ANONYMOUS". Arrays recurse on the component type using its own name and ignore
     * str, adding "[]" for each dimension. With z true, only the text after the last '.' is kept,
     * and '$' always becomes '.'. So "a.b.Outer$Inner" gives "Outer.Inner" with z and
     * "a.b.Outer.Inner" without.
     */
    public static String formatClassName(Class clazz, String str, boolean z) {
        if (clazz == null) {
            return "ANONYMOUS";
        }
        if (clazz.isArray()) {
            Class componentType = clazz.getComponentType();
            return new StringBuffer().append(formatClassName(componentType, componentType.getName(), z)).append("[]").toString();
        } else if (z) {
            String substring = str.lastIndexOf(46) == -1 ? str : str.substring(str.lastIndexOf(46) + 1);
            return substring.replace('$', '.');
        } else {
            return str.replace('$', '.');
        }
    }
}
