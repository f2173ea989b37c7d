// Stand-in for AgentWebConfig (com.just.agentweb), which the registry doesn't serve: only the members this app calls.
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    /** Empties the WebView's disk cache. */
    public static void clearDiskCache(Context context) {
        new WebView(context).clearCache(true);
    }
}
