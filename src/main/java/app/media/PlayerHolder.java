/*
 * Keeps one process-wide PlayerContext. getPlayerContext() creates it lazily with double-checked
 * locking on the class, and release() frees it unless keepAlive is set. width and height are
 * shared static sizes that start at the default video resolution.
 */
package app.media;

import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.SvVideoResolution;
import com.aldetro.svplayer.common.data.FilterConfigManager;

/**
 * 用于保存播放器静态变量的持有类。
 *
 * 该类提供了获取和释放播放器上下文实例的方法，以及跟踪宽度和高度的静态变量。
 */
public final class PlayerHolder {

    public static volatile PlayerContext playerContext;               // 保存播放器上下文实例的静态变量。
    public static volatile int width = SvVideoResolution.DEFAULT_WIDTH;       // 跟踪播放器的宽度。
    public static volatile int height = SvVideoResolution.DEFAULT_HEIGHT;     // 跟踪播放器的高度。

    /**
     * 获取播放器上下文实例。
     *
     * @return 播放器上下文实例。
     */
    public static PlayerContext getPlayerContext() {
        if (PlayerHolder.playerContext == null) {
            synchronized (PlayerHolder.class) {
                if (PlayerHolder.playerContext == null) {
                    // Only the first caller that still finds the field null inside the lock builds
                    // the context, so concurrent first calls create one instance and run init()
                    // once.
                    PlayerHolder.playerContext = new PlayerContext(FilterConfigManager.getInstance().getContext());
                    FilterConfigManager.getInstance().init();
                }
            }
        }
        return PlayerHolder.playerContext;
    }

    /**
     * 释放播放器上下文实例。
     */
    public static void release() {
        // The unlocked null check skips locking when nothing is held; the locked check repeats it
        // because another thread may have released the context meanwhile.
        if (PlayerHolder.playerContext != null) {
            synchronized (PlayerHolder.class) {
                // With keepAlive true the context survives release(), and a later
                // getPlayerContext() returns the same instance.
                if (!keepAlive && PlayerHolder.playerContext != null) {
                    PlayerHolder.playerContext.release(null);
                    PlayerHolder.playerContext = null;
                }
            }
        }
    }

    /**
     * Checked by release() under the class lock.
     */
    public static boolean keepAlive;                                        // 为 true 时 release() 不释放上下文
}
