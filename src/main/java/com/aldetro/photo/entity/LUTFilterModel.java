/*
 * Data holder with four String properties exposed through getters and setters. @Keep preserves the
 * class and its member names under code shrinking.
 */
package com.aldetro.photo.entity;

import androidx.annotation.Keep;

@Keep
public class LUTFilterModel {
    private String name;
    private String vc;
    private String ImageName;
    private String filterName;
    /**
     * Every field starts as null until its setter runs.
     */
    public LUTFilterModel() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVc() {
        return this.vc;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public String getImageName() {
        return this.ImageName;
    }

    public void setImageName(String ImageName) {
        this.ImageName = ImageName;
    }

    public String getFilterName() {
        return this.filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

}
