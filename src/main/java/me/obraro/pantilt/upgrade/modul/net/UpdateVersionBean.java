/*
 * Data holder for version information read from JSON. With the Gson converter from
 * RetrofitHttpClient, JSON keys match the field names as written, and keys missing from the JSON
 * leave needupdate at 0 and the strings null.
 */
package me.obraro.pantilt.upgrade.modul.net;

public class UpdateVersionBean {
    /**
     * Kept as an int, so a JSON value that is not a whole number makes Gson's parse fail.
     */
    private int needupdate;
    private String needupdateTime;
    private String updateurl;
    private String version;
    private String versionDesc;

    public int getNeedupdate() {
        return needupdate;
    }

    public String getNeedupdateTime() {
        return needupdateTime;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setNeedupdate(int needupdate) {
        this.needupdate = needupdate;
    }

    public void setNeedupdateTime(String needupdateTime) {
        this.needupdateTime = needupdateTime;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
