/*
 * Builds a readable method signature string from reflected parts, with FeatureFlags choosing which
 * pieces appear. The slot value serves as a Modifier bit set, and -1 there aborts the build.
 * fallbackName is filled from type's name on first use and reused on later calls.
 */
package app.media;

import java.lang.reflect.Modifier;

public final class MethodSignature extends LabelCache {
    public Class[] exceptionTypes;
    public Class declaringClass;
    public Class[] parameterTypes;

    @Override
    public final String computeName(FeatureFlags featureFlags) {
        StringBuffer stringBuffer = new StringBuffer();
        // A slot of -1 goes to the throw null at the end, which raises NullPointerException.
        int i = this.slot;
        if (i != -1) {
            String str = "";
            if (featureFlags.isCreatorVisible) {
                // Example: slot 9 (the public and static bits) yields "public static ", while slot
                // 0 yields an empty string, so no stray space is added.
                String modifier = Modifier.toString(i);
                if (modifier.length() != 0) {
                    str = modifier + " ";
                }
            }
            stringBuffer.append(str);
            if (featureFlags.isSetterVisible) {
                Class cls = this.declaringClass;
                // These bare getClass calls only force a NullPointerException when the field is
                // null.
                cls.getClass();
                stringBuffer.append(FeatureFlags.formatClassName(cls, cls.getName(), featureFlags.isGetterVisible));
            }
            if (featureFlags.isSetterVisible) {
                stringBuffer.append(" ");
            }
            Class cls2 = this.type;
            cls2.getClass();
            if (this.fallbackName == null) {
                Class cls3 = this.type;
                cls3.getClass();
                this.fallbackName = cls3.getName();
            }
            stringBuffer.append(FeatureFlags.formatClassName(cls2, this.fallbackName, featureFlags.isFieldVisible));
            stringBuffer.append(".");
            String str2 = this.cachedName;
            str2.getClass();
            stringBuffer.append(str2);
            Class[] clsArr = this.parameterTypes;
            clsArr.getClass();
            // With isSetterVisible, the full parameter list is written and this closing
            // parenthesis ends it. Otherwise, parameters collapse to "(..)" when any exist or "()"
            // when there are none.
            String str3 = ")";
            if (featureFlags.isSetterVisible) {
                stringBuffer.append("(");
                for (int i2 = 0; i2 < clsArr.length; i2++) {
                    if (i2 > 0) {
                        stringBuffer.append(", ");
                    }
                    Class cls4 = clsArr[i2];
                    stringBuffer.append(FeatureFlags.formatClassName(cls4, cls4.getName(), featureFlags.isGetterVisible));
                }
            } else if (clsArr.length != 0) {
                str3 = "(..)";
            } else {
                str3 = "()";
            }
            stringBuffer.append(str3);
            Class[] clsArr2 = this.exceptionTypes;
            clsArr2.getClass();
            return stringBuffer.toString();
        }
        throw null;
    }
}
