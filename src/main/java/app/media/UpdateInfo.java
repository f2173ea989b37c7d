/*
 * Holds the details of an available update as public mutable fields: whether it is forced, its
 * content and download address, version code and name, flags for ignoring or prompting, and
 * release notes. The no-argument constructor keeps the field defaults, false and 0, with the
 * strings left null.
 */
package app.media;

public final class UpdateInfo {
    /**
     * 是否强制更新
     */
    public boolean forced = false;
    /**
     * 更新内容
     */
    public String updateContent;
    /**
     * 新版本地址
     */
    public String updateUrl;
    /**
     * 最新版本 VersionCode
     */
    public int versionCode = 0;
    /**
     * 最新版本 VersionName
     */
    public String versionName;
    /**
     * 是否提示用户更新
     */
    public boolean ignore = false;

    /**
     * 弹出更新提示框
     */
    public boolean prompt = false;

    /**
     * 版本更新描述
     */
    public String releaseNotes;

    public UpdateInfo() {
    }

    @Override
    public String toString() {
        return "Update{" +
                ", forced=" + forced +
                ", updateContent='" + updateContent + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", ignore=" + ignore +
                '}';
    }
}
