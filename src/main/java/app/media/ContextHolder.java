package app.media;

import android.content.Context;

/**
 * 用于存储应用上下文的静态持有类。
 */
public final class ContextHolder {

    /**
     * Null until some caller assigns it; this class never sets it.
     */
    public static Context context;  // 静态 Context 变量，用于存储应用程序的上下文。

}
