// Stand-in for the Android build of OpenCV's libopencv_java4.so: OpenCV's JVM build (libopencv_java490.so) plus org.opencv.android.Utils' bitmap<->Mat natives, which it lacks.
// gcc: -lopencv_java490
#include <jni.h>
#include <stdlib.h>

/* OpenCV's own Mat natives, from libopencv_java490.so */
JNIEXPORT void JNICALL Java_org_opencv_core_Mat_n_1create__JIII(JNIEnv *, jclass, jlong, jint, jint, jint);
JNIEXPORT jint JNICALL Java_org_opencv_core_Mat_n_1rows(JNIEnv *, jclass, jlong);
JNIEXPORT jint JNICALL Java_org_opencv_core_Mat_n_1cols(JNIEnv *, jclass, jlong);
JNIEXPORT jint JNICALL Java_org_opencv_core_Mat_n_1type(JNIEnv *, jclass, jlong);
JNIEXPORT jint JNICALL Java_org_opencv_core_Mat_nPutB(JNIEnv *, jclass, jlong, jint, jint, jint, jbyteArray);
JNIEXPORT jint JNICALL Java_org_opencv_core_Mat_nGetB(JNIEnv *, jclass, jlong, jint, jint, jint, jbyteArray);

#define CV_8UC1 0
#define CV_8UC3 16
#define CV_8UC4 24

static int bitmapSize(JNIEnv *env, jobject bitmap, jint *w, jint *h) {
    jclass c = (*env)->GetObjectClass(env, bitmap);
    *w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, c, "getWidth", "()I"));
    *h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, c, "getHeight", "()I"));
    return !(*env)->ExceptionCheck(env);
}

static void pixels(JNIEnv *env, jobject bitmap, const char *method, jintArray argb, jint w, jint h) {
    jclass c = (*env)->GetObjectClass(env, bitmap);
    jmethodID m = (*env)->GetMethodID(env, c, method, "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, m, argb, 0, w, 0, 0, w, h);
}

static void fail(JNIEnv *env, const char *message) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "org/opencv/core/CvException"), message);
}

/* the bitmap's pixels into the Mat, as RGBA (CV_8UC4) */
JNIEXPORT void JNICALL Java_org_opencv_android_Utils_nBitmapToMat2(JNIEnv *env, jclass cls, jobject bitmap, jlong mat, jboolean unPremultiplyAlpha) {
    jint w, h;
    if (!bitmapSize(env, bitmap, &w, &h)) return;
    jintArray argb = (*env)->NewIntArray(env, w * h);
    pixels(env, bitmap, "getPixels", argb, w, h);
    if ((*env)->ExceptionCheck(env)) return;
    jint *p = (*env)->GetIntArrayElements(env, argb, NULL);
    jbyteArray rgba = (*env)->NewByteArray(env, w * h * 4);
    jbyte *b = (*env)->GetByteArrayElements(env, rgba, NULL);
    for (jint i = 0; i < w * h; i++) {
        unsigned int c = (unsigned int) p[i], a = c >> 24;
        unsigned int r = (c >> 16) & 255, g = (c >> 8) & 255, bl = c & 255;
        if (!unPremultiplyAlpha) { r = r * a / 255; g = g * a / 255; bl = bl * a / 255; }
        b[i * 4] = (jbyte) r; b[i * 4 + 1] = (jbyte) g; b[i * 4 + 2] = (jbyte) bl; b[i * 4 + 3] = (jbyte) a;
    }
    (*env)->ReleaseIntArrayElements(env, argb, p, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, rgba, b, 0);
    Java_org_opencv_core_Mat_n_1create__JIII(env, cls, mat, h, w, CV_8UC4);
    Java_org_opencv_core_Mat_nPutB(env, cls, mat, 0, 0, w * h * 4, rgba);
}

/* the Mat (gray, RGB or RGBA, 8 bits) into the bitmap, which must be of the Mat's size */
JNIEXPORT void JNICALL Java_org_opencv_android_Utils_nMatToBitmap2(JNIEnv *env, jclass cls, jlong mat, jobject bitmap, jboolean premultiplyAlpha) {
    jint w, h;
    if (!bitmapSize(env, bitmap, &w, &h)) return;
    jint rows = Java_org_opencv_core_Mat_n_1rows(env, cls, mat), cols = Java_org_opencv_core_Mat_n_1cols(env, cls, mat);
    jint type = Java_org_opencv_core_Mat_n_1type(env, cls, mat);
    int cn = type == CV_8UC1 ? 1 : type == CV_8UC3 ? 3 : type == CV_8UC4 ? 4 : 0;
    if (rows != h || cols != w || cn == 0) {
        fail(env, "nMatToBitmap: the Mat must be CV_8UC1, CV_8UC3 or CV_8UC4 and of the bitmap's size");
        return;
    }
    jbyteArray data = (*env)->NewByteArray(env, w * h * cn);
    Java_org_opencv_core_Mat_nGetB(env, cls, mat, 0, 0, w * h * cn, data);
    if ((*env)->ExceptionCheck(env)) return;
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    jintArray argb = (*env)->NewIntArray(env, w * h);
    jint *p = (*env)->GetIntArrayElements(env, argb, NULL);
    for (jint i = 0; i < w * h; i++) {
        unsigned char *s = (unsigned char *) b + (size_t) i * cn;
        unsigned int r = s[0], g = cn == 1 ? s[0] : s[1], bl = cn == 1 ? s[0] : s[2], a = cn == 4 ? s[3] : 255;
        if (!premultiplyAlpha && a) { r = r * 255 / a; g = g * 255 / a; bl = bl * 255 / a; }
        p[i] = (jint) (a << 24 | (r > 255 ? 255 : r) << 16 | (g > 255 ? 255 : g) << 8 | (bl > 255 ? 255 : bl));
    }
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, argb, p, 0);
    pixels(env, bitmap, "setPixels", argb, w, h);
}
