package app.media;

/**
 * 接收方（PacketReceiver）把读到的数据交给的对象。
 */
public interface PacketListener {
}
