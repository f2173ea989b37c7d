/*
 * Gathers optional camera capture settings as public boxed fields that callers read and write
 * directly, with null meaning a setting is not set. Only clear acts on them, putting all nineteen
 * fields back to null at once.
 */
package app.media;

import android.hardware.camera2.params.RggbChannelVector;

/**
 * Holds capture state items; unset items are null.
 */
public final class CaptureState {
    /**
     * See {@link android.hardware.camera2.CaptureRequest#COLOR_CORRECTION_ABERRATION_MODE}
     */
    public Integer colorCorrectionMode;
    /**
     * See {@link android.hardware.camera2.CaptureRequest#CONTROL_MODE}
     */
    public Integer controlMode;
    /**
     * See {@link android.hardware.camera2.CaptureRequest#CONTROL_SCENE_MODE}
     */
    public Integer sceneMode;
    /**
     * See {@link android.hardware.camera2.CaptureRequest#NOISE_REDUCTION_MODE}
     */
    public Integer noiseReductionMode;
    /**
     * See {@link android.hardware.camera2.CaptureRequest#TONEMAP_MODE}
     */
    public Integer toneMapMode;
    /**
     * See {@link android.hardware.camera2.CaptureRequest#CONTROL_AE_MODE}
     */
    public Integer aeMode;
    /**
     * See {@link android.hardware.camera2.CaptureRequest#CONTROL_AF_MODE}
     */
    public Integer afMode;
    /**
     * See {@link android.hardware.camera2.CaptureRequest#CONTROL_AWB_MODE}
     */
    public Integer awbMode;
    /**
     * See {@link android.hardware.camera2.CaptureRequest#FLASH_MODE}
     */
    public Integer flashMode;

    /**
     * See {@link android.hardware.camera2.CaptureRequest#LENS_FOCAL_LENGTH}
     */
    public Float focalLength;

    /**
     * See {@link android.hardware.camera2.CaptureRequest#CONTROL_AE_EXPOSURE_COMPENSATION}
     */
    public Float exposureCompensation;

    /**
     * Like every field here, this is boxed rather than primitive so that null can stand for unset.
     */
    public Integer stabilizationMode;

    public Integer hotPixelMode;

    public Long frameDuration;

    public Integer shadingMode;

    /**
     * This is a Long, like frameDuration, while most modes are Integer; both stay null until a
     * caller assigns them.
     */
    public Long exposureTime;

    public Integer iso;
    public Integer edgeMode;

    /**
     * The only non-numeric field; clear drops the reference but leaves the vector object itself
     * unchanged.
     */
    public RggbChannelVector colorGains;

    /**
     * Each field has a matching null assignment here; a field left out would keep its old value
     * after clear.
     */
    public final void clear() {
        colorCorrectionMode = null;
        noiseReductionMode = null;
        toneMapMode = null;
        aeMode = null;
        afMode = null;
        awbMode = null;
        flashMode = null;
        sceneMode = null;
        controlMode = null;
        stabilizationMode = null;
        shadingMode = null;
        exposureTime = null;
        iso = null;
        hotPixelMode = null;
        frameDuration = null;
        exposureCompensation = null;
        focalLength = null;
        edgeMode = null;
        colorGains = null;
    }
}
