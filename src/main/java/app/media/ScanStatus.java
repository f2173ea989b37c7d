/*
 * Lists device-scan states, each with a Chinese display label returned by getName. setName changes
 * the label on the shared enum constant, which affects every user of it.
 */
package app.media;

/**
 * 设备搜索的状态，
 */
public enum ScanStatus {

    /**
     * 开始设备搜索
     */
    ScanStarted("开始搜索设备"),

    /**
     * 正在搜索设备
     */
    Scanning("正在搜索设备"),

    /**
     * 设备搜索完成
     */
    ScanFinished("搜索设备结束"),

    /**
     * 自动搜索连接
     */
    AutoScanConnect("自动搜索连接"),

    /**
     * 去上传GPS
     */
    UploadGPS("上传GPS位置");

    private String name;

    ScanStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
