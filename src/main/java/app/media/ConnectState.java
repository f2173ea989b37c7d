package app.media;

/**
 * 蓝牙连接的状态，随 StatusEvent 发给界面
 */
public enum ConnectState {
    StartConnect,
    Connect,
    ConnectSuccess,
    // 连接成功，通知尚未打开
    ConnectSmoothly,
    ConnectFail,
    DisConnected,
    Reconnection,
    NotifyData
}
