package app.media;

import java.util.HashMap;

/**
 * 一个连接上等待写入结果的回调，按特征 UUID 保存。
 */
public final class RequestRegistry {
    public final HashMap<String, PacketHandler> pendingCallbacks = new HashMap<>();
}
