package app.media;

/**
 * 蓝牙设备事件，经 EventBus 发给 onBLEEvent
 */
public enum BleEvent {
    BLE_FIND_DEVICE,
    BLE_DEVICE_CONNECTING,
    BLE_DEVICE_CONNECTED,
    BLE_DEVICE_DISCONNECTED
}
