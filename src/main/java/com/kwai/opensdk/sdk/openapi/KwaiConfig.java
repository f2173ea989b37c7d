/*
 * Holds five boolean options for a Kwai open SDK call, all false unless set. Builder collects
 * values through chainable setters, and build() copies them once into a new KwaiConfig through the
 * private constructor. KwaiConfig has getters but no setters, so a built config keeps its values.
 * Calling build() again yields a separate instance with the builder's current values.
 */
package com.kwai.opensdk.sdk.openapi;

import java.io.Serializable;

public class KwaiConfig implements Serializable {
    /**
     * A fixed version id keeps Java serialization able to read previously serialized forms; change
     * it only when the serialized fields change incompatibly.
     */
    private static final long serialVersionUID = 5705896069743590223L;
    // 是否设置FLAG_ACTIVITY_NEW_TASK   isSetNewTaskFlag  true：设置
    private boolean isSetNewTaskFlag = false;
    // 是否设置FLAG_ACTIVITY_CLEAR_TASK   isSetClearTaskFlag
    private boolean isSetClearTaskFlag = false;

    private boolean isGoToMargetAppNotInstall = false;

    private boolean isGoToMargetAppVersionNotSupport = false;

    // 展示loading页面
    private boolean isShowDefaultLoading = false;

    /**
     * Only reachable through Builder.build(); copies each of the five flags field by field.
     */
    private KwaiConfig(Builder builder) {
        isSetNewTaskFlag = builder.isSetNewTaskFlag;
        isSetClearTaskFlag = builder.isSetClearTaskFlag;
        isGoToMargetAppNotInstall = builder.isGoToMargetAppNotInstall;
        isGoToMargetAppVersionNotSupport = builder.isGoToMargetAppVersionNotSupport;
        isShowDefaultLoading = builder.isShowDefaultLoading;
    }

    public boolean isGoToMargetAppNotInstall() {
        return isGoToMargetAppNotInstall;
    }

    public boolean isGoToMargetAppVersionNotSupport() {
        return isGoToMargetAppVersionNotSupport;
    }

    public boolean isSetClearTaskFlag() {
        return isSetClearTaskFlag;
    }

    public boolean isSetNewTaskFlag() {
        return isSetNewTaskFlag;
    }

    public boolean isShowDefaultLoading() {
        return isShowDefaultLoading;
    }

    /**
     * Each setter stores one flag and returns this, so calls chain: new
     * Builder().setSetNewTaskFlag(true).build() gives isSetNewTaskFlag() true and every other
     * getter false.
     */
    public static final class Builder {
        // 是否设置FLAG_ACTIVITY_NEW_TASK   isSetNewTaskFlag  true：设置
        private boolean isSetNewTaskFlag = false;
        // 是否设置FLAG_ACTIVITY_CLEAR_TASK   isSetClearTaskFlag
        private boolean isSetClearTaskFlag = false;

        private boolean isGoToMargetAppNotInstall = false;

        private boolean isGoToMargetAppVersionNotSupport = false;

        // 展示loading页面
        private boolean isShowDefaultLoading = false;

        /**
         * Later changes to this Builder do not affect configs already built, because the boolean
         * values are copied rather than shared.
         */
        public KwaiConfig build() {
            return new KwaiConfig(this);
        }

        public Builder setGoToMargetAppNotInstall(boolean isGoToMargetAppNotInstall) {
            this.isGoToMargetAppNotInstall = isGoToMargetAppNotInstall;
            return this;
        }

        public Builder setGoToMargetAppVersionNotSupport(boolean isGoToMargetAppVersionNotSupport)
        {
            this.isGoToMargetAppVersionNotSupport = isGoToMargetAppVersionNotSupport;
            return this;
        }

        public Builder setSetClearTaskFlag(boolean isSetClearTaskFlag)
        {
            this.isSetClearTaskFlag = isSetClearTaskFlag;
            return this;
        }

        public Builder setSetNewTaskFlag(boolean isSetNewTaskFlag)
        {
            this.isSetNewTaskFlag = isSetNewTaskFlag;
            return this;
        }

        public Builder setShowDefaultLoading(boolean isShowDefaultLoading)
        {
            this.isShowDefaultLoading = isShowDefaultLoading;
            return this;
        }
    }
}
