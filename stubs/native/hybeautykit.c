// Stand-in for libhybeautykit.so, the beauty-effect renderer (com.aldetro.beautykit.BKRenderWrapper): no effect engine here, so each frame passes through unchanged.
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct { jint width, height, faces; } Renderer;

JNIEXPORT jlong JNICALL Java_com_aldetro_beautykit_BKRenderWrapper_Init(JNIEnv *env, jobject thiz) {
    return (jlong) (intptr_t) calloc(1, sizeof(Renderer));
}

JNIEXPORT void JNICALL Java_com_aldetro_beautykit_BKRenderWrapper_Uninit(JNIEnv *env, jobject thiz, jlong ptr) {
    free((Renderer *) (intptr_t) ptr);
}

JNIEXPORT void JNICALL Java_com_aldetro_beautykit_BKRenderWrapper_SetAssetManager(JNIEnv *env, jobject thiz, jlong ptr, jobject assets) {}

JNIEXPORT void JNICALL Java_com_aldetro_beautykit_BKRenderWrapper_SetTextureSize(JNIEnv *env, jobject thiz, jlong ptr, jint width, jint height) {
    Renderer *r = (Renderer *) (intptr_t) ptr;
    r->width = width;
    r->height = height;
}

/* the frame, unchanged: its own texture */
JNIEXPORT jint JNICALL Java_com_aldetro_beautykit_BKRenderWrapper_Draw(JNIEnv *env, jobject thiz, jlong ptr, jint texture) {
    return texture;
}

JNIEXPORT void JNICALL Java_com_aldetro_beautykit_BKRenderWrapper_SetFaceInfo(JNIEnv *env, jobject thiz, jlong ptr, jint faceCount, jfloatArray region, jintArray ids, jfloatArray center, jfloatArray size, jfloatArray angle,
        jintArray landmarkId, jfloatArray landmarkScore, jbooleanArray landmarkVisible, jfloatArray landmarkPos, jbooleanArray landmarkMask, jfloatArray landmarkSubpos, jfloatArray cameraMatrix, jint cameraMatrixSize) {
    ((Renderer *) (intptr_t) ptr)->faces = faceCount;
}

JNIEXPORT void JNICALL Java_com_aldetro_beautykit_BKRenderWrapper_SetFloatParam(JNIEnv *env, jobject thiz, jlong ptr, jint type, jfloat value) {}

JNIEXPORT void JNICALL Java_com_aldetro_beautykit_BKRenderWrapper_SwitchEffect(JNIEnv *env, jobject thiz, jlong ptr, jstring name, jboolean loop) {}
