/*
 * Three blend modes; getByOrdinal maps an integer back to a mode and returns Mix for any value
 * outside 0 to 2.
 */
package com.aldetro.svkit.middle;

import androidx.annotation.Keep;

@Keep
public enum SvBlendMode {

    First,
    Last,
    Mix;

    public static SvBlendMode getByOrdinal(int ordinal) {
        for (SvBlendMode mode : SvBlendMode.values()) {
            if (mode.ordinal() == ordinal) {
                return mode;
            }
        }
        return SvBlendMode.Mix;
    }
}
