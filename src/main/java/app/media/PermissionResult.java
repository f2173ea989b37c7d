/*
 * Value object for one permission's outcome: its name, whether it was granted, and whether a
 * rationale should be shown. equals and hashCode both use all three fields, so two results match
 * only when the name and both flags agree.
 */
package app.media;

public final class PermissionResult {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public final boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // Exact class match is required; the class is final, so this only rejects null and other
        // types.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PermissionResult that = (PermissionResult) o;

        if (granted != that.granted) {
            return false;
        }

        if (shouldShowRationale != that.shouldShowRationale) {
            return false;
        }

        /* 检查名字是否相等 */
        return name.equals(that.name);
    }

    @Override
    public final int hashCode() {
        // name must be non-null; a null name makes both hashCode and equals on this object throw.
        int result = name.hashCode();
        // Standard 31-multiplier mix: name hash h, granted true and rationale false give
        // 31*(31*h+1)+0 = 961h+31.
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        // The label says Permission and spells out the full rationale name, unlike the class and
        // field names.
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
                '}';
    }
}
