// Stand-in for FreeReflection (me.weishu.reflection.Reflection), which lifts Android's hidden-API limits.
package me.weishu.reflection;

import android.content.Context;

public class Reflection {
    /**
     * Lifts the hidden-API restriction for the app. Under the JVM host no such restriction exists,
     * so there is nothing to lift: returns 0, the library's "done".
     */
    public static int unseal(Context context) {
        return 0;
    }
}
