/*
 * Serializable holder for a list of filter configurations, each giving order, file name, path,
 * thumbnail name, display name, default intensity and a flag that turns intensity off. @Keep stops
 * code shrinking from removing or renaming these classes and members. The field defaults are empty
 * strings, zero and false, so a config whose values are never set still returns non-null strings.
 */
package com.aldetro.svplayer.common.data;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class FilterConfigs implements Serializable {

    /**
     * Has no default, so getFilterList returns null until setFilterList is called.
     */
    private List<FilterConfig> filterList;

    @Keep
    public static class FilterConfig implements Serializable {
        /**
         * Package-private so FilterOrderComparator in the same package can read it directly.
         */
        int order = 0;
        String filterFileName = "";
        String imageName = "";
        String name = "";
        float filterIntensity = 0.0f;
        boolean intensityDisable = false;
        String filterPath = "";

        public String getFilterFileName() {
            return filterFileName;
        }

        public float getFilterIntensity() {
            return filterIntensity;
        }

        public String getFilterPath() {
            return filterPath;
        }

        public String getImageName() {
            return imageName;
        }

        public String getName() {
            return name;
        }

        public int getOrder() {
            return order;
        }

        public boolean isIntensityDisable() {
            return intensityDisable;
        }

        public void setFilterFileName(String filterFileName) {
            this.filterFileName = filterFileName;
        }

        public void setFilterIntensity(float filterIntensity) {
            this.filterIntensity = filterIntensity;
        }

        public void setFilterPath(String filterPath) {
            this.filterPath = filterPath;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public void setIntensityDisable(boolean intensityDisable) {
            this.intensityDisable = intensityDisable;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }

    public List<FilterConfig> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<FilterConfig> filterList) {
        this.filterList = filterList;
    }
}
