package com.aldetro.photo;

import androidx.annotation.Keep;

public class StitchPanorama {


    /**
     * A static field only; nothing in this class assigns it.
     */
    public static StitchPanorama instance;

    // Called from native code; nothing to do here.
    @Keep
    private void javaShowJniStitchingCostTime(double costTime) {
    }

}
