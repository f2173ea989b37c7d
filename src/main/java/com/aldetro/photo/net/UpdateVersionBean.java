/*
 * Carries firmware version info read from the JSON files. It has matching handle and gimbal fields
 * for version, time, info text, file URL and upgrade flag, plus machineInfo and bleName. The Gson
 * converter fills the private fields by reflection and uses the field names as JSON keys, so
 * renaming a field changes the key it reads. A key missing from the JSON leaves strings null and
 * ints 0.
 */
package com.aldetro.photo.net;

public class UpdateVersionBean {
    private String machineInfo;
    private String bleName;
    /**
     * Versions are ints, so the JSON must give plain numbers, and a value of 0 cannot be told
     * apart from a missing key.
     */
    private int versions_handle;
    private int versions_gimbal;
    private String time_gimbal;
    private String info_gimbal;
    private String info_handle;
    private String time_handle;
    private String fileUrl_handle;
    private String fileUrl_gimbal;

    /**
     * The flags are ints rather than booleans, so the JSON must send numbers such as 0 or 1; a
     * true or false value fails to parse.
     */
    private int needUpgrade_handle;
    private int needUpgrade_gimbal;
    /**
     * Only the gimbal has a hint flag; there is no matching handle field.
     */
    private int hintUpgrade_gimbal;

    public String getBleName() {
        return bleName;
    }

    public String getFileUrl_gimbal() {
        return fileUrl_gimbal;
    }

    public String getFileUrl_handle() {
        return fileUrl_handle;
    }

    public int getHintUpgrade_gimbal() {
        return hintUpgrade_gimbal;
    }

    public String getInfo_gimbal() {
        return info_gimbal;
    }

    public String getInfo_handle() {
        return info_handle;
    }

    public String getMachineInfo() {
        return machineInfo;
    }

    public int getNeedUpgrade_gimbal() {
        return needUpgrade_gimbal;
    }

    public int getNeedUpgrade_handle() {
        return needUpgrade_handle;
    }

    public String getTime_gimbal() {
        return time_gimbal;
    }

    public String getTime_handle() {
        return time_handle;
    }

    public int getVersions_gimbal() {
        return versions_gimbal;
    }

    public int getVersions_handle() {
        return versions_handle;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setFileUrl_gimbal(String fileUrl_gimbal) {
        this.fileUrl_gimbal = fileUrl_gimbal;
    }

    public void setFileUrl_handle(String fileUrl_handle) {
        this.fileUrl_handle = fileUrl_handle;
    }

    public void setHintUpgrade_gimbal(int hintUpgrade_gimbal) {
        this.hintUpgrade_gimbal = hintUpgrade_gimbal;
    }

    public void setInfo_gimbal(String info_gimbal) {
        this.info_gimbal = info_gimbal;
    }

    public void setInfo_handle(String info_handle) {
        this.info_handle = info_handle;
    }

    public void setMachineInfo(String machineInfo) {
        this.machineInfo = machineInfo;
    }

    public void setNeedUpgrade_gimbal(int needUpgrade_gimbal) {
        this.needUpgrade_gimbal = needUpgrade_gimbal;
    }

    public void setNeedUpgrade_handle(int needUpgrade_handle) {
        this.needUpgrade_handle = needUpgrade_handle;
    }

    public void setTime_gimbal(String time_gimbal) {
        this.time_gimbal = time_gimbal;
    }

    public void setTime_handle(String time_handle) {
        this.time_handle = time_handle;
    }

    public void setVersions_gimbal(int versions_gimbal) {
        this.versions_gimbal = versions_gimbal;
    }

    public void setVersions_handle(int versions_handle) {
        this.versions_handle = versions_handle;
    }


}
