// Stand-in for FindViewUtil (com.aries.ui, AriesHoo UIWidget), which the registry doesn't serve: only the members this app calls.
package com.aries.ui.util;

import android.view.View;

public final class FindViewUtil {
    private FindViewUtil() {
    }

    /** The view with this id under root (of the given type, when one is given), or null. */
    public static View OooO00o(View root, Class<?> type, int id) {
        View view = root == null ? null : root.findViewById(id);
        return type == null || type.isInstance(view) ? view : null;
    }
}
