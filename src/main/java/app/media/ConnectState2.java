package app.media;

/**
 * 相机控制界面收到的连接状态
 */
public enum ConnectState2 {
    Connecting,
    ConnectSuccessful,
    ConnectFail,
    ConnectDisconnect
}
