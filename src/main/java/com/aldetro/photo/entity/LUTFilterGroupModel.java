/*
 * Plain data holder for a filter group entry: six String properties, each with a getter and
 * setter, plus a public no-arg constructor. @Keep tells code shrinking not to remove or rename the
 * class and its members. That matters if instances are filled or read by reflection, which matches
 * fields and accessors by name.
 */
package com.aldetro.photo.entity;

import androidx.annotation.Keep;

@Keep
public class LUTFilterGroupModel {
    private String filterName;
    private String path;
    private String payID;
    private String imagePath;
    private String filterImgPath;
    private String type;

    /**
     * Lets reflection-based creators instantiate the class; every field starts as null until a
     * setter runs.
     */
    public LUTFilterGroupModel() {
    }

    public String getFilterName() {
        return this.filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPayID() {
        return this.payID;
    }

    public void setPayID(String payID) {
        this.payID = payID;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFilterImgPath() {
        return this.filterImgPath;
    }

    public void setFilterImgPath(String filterImgPath) {
        this.filterImgPath = filterImgPath;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
