// Stand-in for libaldetro_mosaic.so, the panorama engine (com.android.camera.panorama MosaicRenderer and Mosaic): no GPU frames or motion estimate here, so each frame is taken where it stands and the stitch lays the frames side by side.
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_FRAMES 100
static jint width, height, frames;

/* ---- MosaicRenderer: the preview passes through; nothing is warped ---- */

JNIEXPORT jint JNICALL Java_com_android_camera_panorama_MosaicRenderer_init(JNIEnv *env, jclass cls) {
    return 1; /* the preview's texture name */
}

JNIEXPORT void JNICALL Java_com_android_camera_panorama_MosaicRenderer_reset(JNIEnv *env, jclass cls, jint w, jint h, jboolean landscape) {}

JNIEXPORT void JNICALL Java_com_android_camera_panorama_MosaicRenderer_step(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL Java_com_android_camera_panorama_MosaicRenderer_preprocess(JNIEnv *env, jclass cls, jfloatArray matrix) {}

JNIEXPORT void JNICALL Java_com_android_camera_panorama_MosaicRenderer_setWarping(JNIEnv *env, jclass cls, jboolean warping) {}

JNIEXPORT void JNICALL Java_com_android_camera_panorama_MosaicRenderer_ready(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL Java_com_android_camera_panorama_MosaicRenderer_transferGPUtoCPU(JNIEnv *env, jclass cls) {}

/* ---- Mosaic (AOSP's calls) ---- */

JNIEXPORT void JNICALL Java_com_android_camera_panorama_Mosaic_allocateMosaicMemory(JNIEnv *env, jobject thiz, jint w, jint h) {
    width = w;
    height = h;
    frames = 0;
}

JNIEXPORT void JNICALL Java_com_android_camera_panorama_Mosaic_freeMosaicMemory(JNIEnv *env, jobject thiz) {
    frames = 0;
}

JNIEXPORT void JNICALL Java_com_android_camera_panorama_Mosaic_reset(JNIEnv *env, jobject thiz) {
    frames = 0;
}

JNIEXPORT void JNICALL Java_com_android_camera_panorama_Mosaic_setStripType(JNIEnv *env, jobject thiz, jint type) {}

JNIEXPORT void JNICALL Java_com_android_camera_panorama_Mosaic_setBlendingType(JNIEnv *env, jobject thiz, jint type) {}

/* Takes the frame: a 3x3 transform (no motion: identity), then the frame count and the status (1: taken, as AOSP's MOSAIC_RET_OK). */
JNIEXPORT jfloatArray JNICALL Java_com_android_camera_panorama_Mosaic_setSourceImageFromGPU(JNIEnv *env, jobject thiz) {
    jfloat m[11] = {1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 1};
    if (frames < MAX_FRAMES) frames++;
    m[9] = (jfloat) frames;
    jfloatArray out = (*env)->NewFloatArray(env, 11);
    (*env)->SetFloatArrayRegion(env, out, 0, 11, m);
    return out;
}

/* 1 (MOSAIC_RET_OK): done; -1 (MOSAIC_RET_ERROR): no frame was taken */
JNIEXPORT jint JNICALL Java_com_android_camera_panorama_Mosaic_createMosaic(JNIEnv *env, jobject thiz, jboolean highRes) {
    return frames > 0 && width > 0 && height > 0 ? 1 : -1;
}

/* The frames side by side, as NV21, followed by the width and the height (4 bytes each, big-endian).
   No pixels come from the GPU here, so each frame is mid-grey. */
JNIEXPORT jbyteArray JNICALL Java_com_android_camera_panorama_Mosaic_getFinalMosaicNV21(JNIEnv *env, jobject thiz) {
    if (frames == 0 || width <= 0 || height <= 0) return NULL;
    jint w = width * frames, h = height & ~1, ys = w * h, n = ys + ys / 2;
    jbyteArray out = (*env)->NewByteArray(env, n + 8);
    jbyte *b = (*env)->GetByteArrayElements(env, out, NULL);
    memset(b, 128, n);
    for (int i = 0; i < 4; i++) {
        b[n + i] = (jbyte) (w >> (24 - 8 * i));
        b[n + 4 + i] = (jbyte) (h >> (24 - 8 * i));
    }
    (*env)->ReleaseByteArrayElements(env, out, b, 0);
    return out;
}

/* the stitch is done at once: 100, or 0 once cancelled */
JNIEXPORT jint JNICALL Java_com_android_camera_panorama_Mosaic_reportProgress(JNIEnv *env, jobject thiz, jboolean highRes, jboolean cancel) {
    return cancel ? 0 : 100;
}
