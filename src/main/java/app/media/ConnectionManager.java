/*
 * Lazily created single instance per process; its state field is final and stays DISCONNECT.
 */
package app.media;

/**
 * 设备连接管理器（单例）
 */
public final class ConnectionManager {
    /**
     * 保证多线程可见性
     */
    public static volatile ConnectionManager instance;

    /**
     * 设备状态
     */
    public final ConnectionState state = ConnectionState.DISCONNECT;

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the check inside the lock stops two threads from each creating one.
     */
    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }
}
