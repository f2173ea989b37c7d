/*
 * Wraps a native beauty renderer from the hybeautykit library, addressed by the long handle that
 * Init returns. The constructor hands over the asset manager and creates the instance;
 * updateTextureSize re-creates it if release has zeroed the handle, while the other calls pass the
 * handle as it stands. Face data goes through the public arrays in one updateFaceInfo call.
 */
package com.aldetro.beautykit;

import android.content.Context;
import android.content.res.AssetManager;

import app.media.BeautyParam;

public class BKRenderWrapper {

    private native long Init();

    private native void Uninit(long ptr);

    private native void SetAssetManager(long ptr, AssetManager am);

    private native void SetTextureSize(long ptr, int width, int height);

    private native int Draw(long ptr, int texID);

    private native void SetFaceInfo(long ptr, int faceCount, float[] faceRegion, int[] faceID, float[] faceCenter, float[] faceSize, float[] faceAngle, int[] landmarkID, float[] landmarkScore, boolean[] landmarkVisible, float[] landmarkPos, boolean[] landmarkMask, float[] landmarkSubpos, float[] landmarkCameraMatrix, int cameraMatrixSize);

    private native void SetFloatParam(long ptr, int type, float value);

    private native void SwitchEffect(long ptr,String name, boolean isLoop);

    /**
     * Zero means no native instance; release sets it back to zero, so repeated release calls do
     * nothing.
     */
    public long handle = 0;

    static {
        System.loadLibrary("hybeautykit");
    }

    public BKRenderWrapper(Context context){
        SetAssetManager(0,context.getAssets());
        // Always true here because handle starts at 0, so each wrapper gets its own native
        // instance.
        if(handle == 0){
            handle = Init();
        }
    }

    public final int drawFrame(int textureID){
        return Draw(handle, textureID);
    }

    public final void updateTextureSize(int width, int height){
        // Lets the wrapper be reused after release: the next size update creates a fresh native
        // instance.
        if(handle == 0){
            handle = Init();
        }

        SetTextureSize(handle, width, height);
    }

    public final float landmarkPoints[] = new float[1340];
    public final float faceScores[] = new float[1 * 5]; //1 * 5
    public final float faceFlags[] = new float[1 * 4 * 5]; // 1 * 4 * 5
    public final float facePose[] = new float[1 * (37 + 1) * 10];
    public final int faceIds[] = new int[5];
    public final float faceRegions[] = new float[5 * 212]; //5 * 212
    public final int faceIndices[] = new int[20];
    public final boolean faceVisible[] = new boolean[5];
    public final boolean faceMasks[] = new boolean[5];
    public final float faceSizes[] = new float[1 * 5];// 1 * 5
    public final float faceAngles[] = new float[5];
    public final float faceCenters[] = new float[1*5];// 1 * 5

    public final void updateFaceInfo(){
        SetFaceInfo(handle,0, faceRegions, faceIndices, faceCenters,
                faceSizes, faceAngles, faceIds, faceScores, faceVisible,
                landmarkPoints, faceMasks, faceFlags, facePose,
                38);
    }

    public final void setParameter(BeautyParam key, float value){
        // The enum ordinal is the native parameter code, so reordering or inserting BeautyParam
        // constants changes what native code receives.
        SetFloatParam(handle, key.ordinal(), value);
    }

    public final void release(){
        if(handle != 0){
            Uninit(handle);
            handle = 0;
        }
    }

    /**
     * 换素材
     */
    public final void applyEffect(String source) {
        if (source != null) {
            SwitchEffect(handle,source, true);
        }
    }
}
