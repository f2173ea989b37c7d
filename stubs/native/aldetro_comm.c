// Stand-in for libaldetro_comm.so, the app's detectors and image tools (com.aldetro.detector, com.aldetro.photo.utils, com.aldetro.camera.Utils): no model runs here, so nothing is found; image ops are done plainly.
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* ---- detectors: no model, so no face, pose or object is found ---- */

static jobjectArray none(JNIEnv *env, const char *cls) {
    jclass c = (*env)->FindClass(env, cls);
    return c ? (*env)->NewObjectArray(env, 0, c, NULL) : NULL;
}

JNIEXPORT void JNICALL Java_com_aldetro_detector_NanoDet_init(JNIEnv *env, jclass cls, jobject context, jstring modelPath, jboolean useGPU) {}

JNIEXPORT void JNICALL Java_com_aldetro_detector_FaceLandmark_init(JNIEnv *env, jclass cls, jobject assets, jboolean useGPU) {}

JNIEXPORT jobjectArray JNICALL Java_com_aldetro_detector_FaceLandmark_detect(JNIEnv *env, jclass cls, jobject bitmap) {
    return none(env, "com/aldetro/detector/FaceKeyPoint");
}

JNIEXPORT jboolean JNICALL Java_com_aldetro_detector_SimplePose_init(JNIEnv *env, jclass cls, jobject context, jstring modelType, jboolean useGPU, jboolean saveJpeg) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_aldetro_detector_SimplePose_release(JNIEnv *env, jclass cls) {}

JNIEXPORT jobjectArray JNICALL Java_com_aldetro_detector_SimplePose_detect(JNIEnv *env, jclass cls, jlong image, jboolean running) {
    return none(env, "com/aldetro/detector/KeyPoint");
}

JNIEXPORT jboolean JNICALL Java_com_aldetro_photo_utils_FaceDetectCnn_initFaceDetect(JNIEnv *env, jclass cls, jobject context, jstring model, jint width, jint height, jint cores, jboolean gpu) {
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_aldetro_photo_utils_FaceDetectCnn_detect(JNIEnv *env, jobject thiz, jlong mat, jfloat threshold) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_aldetro_photo_utils_FaceDetectCnn_release(JNIEnv *env, jclass cls) {}

/* The tracker has no motion model: the target stays in the box it was given. */
typedef struct { float x, y, w, h; int set; } Tracker;

JNIEXPORT jlong JNICALL Java_com_aldetro_detector_ObjectTracker_createInstance(JNIEnv *env, jobject thiz, jobject context) {
    return (jlong) (intptr_t) calloc(1, sizeof(Tracker));
}

JNIEXPORT void JNICALL Java_com_aldetro_detector_ObjectTracker_release(JNIEnv *env, jobject thiz, jlong handle) {
    free((Tracker *) (intptr_t) handle);
}

JNIEXPORT jboolean JNICALL Java_com_aldetro_detector_ObjectTracker_init(JNIEnv *env, jobject thiz, jlong handle, jlong frame, jobject rect, jobject data) {
    Tracker *t = (Tracker *) (intptr_t) handle;
    jclass c = (*env)->GetObjectClass(env, rect);
    t->x = (*env)->GetFloatField(env, rect, (*env)->GetFieldID(env, c, "x", "F"));
    t->y = (*env)->GetFloatField(env, rect, (*env)->GetFieldID(env, c, "y", "F"));
    t->w = (*env)->GetFloatField(env, rect, (*env)->GetFieldID(env, c, "width", "F"));
    t->h = (*env)->GetFloatField(env, rect, (*env)->GetFieldID(env, c, "height", "F"));
    t->set = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_aldetro_detector_ObjectTracker_process(JNIEnv *env, jobject thiz, jlong handle, jlong frame) {
    Tracker *t = (Tracker *) (intptr_t) handle;
    if (!t->set) return JNI_FALSE;
    jmethodID result = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "result", "(FFFFZF)V");
    (*env)->CallVoidMethod(env, thiz, result, t->x, t->y, t->w, t->h, JNI_TRUE, 1.0f);
    return JNI_TRUE;
}

/* ---- the gimbal's genuineness check stays in force: no key here, so nothing is signed or verified ---- */

JNIEXPORT jboolean JNICALL Java_com_aldetro_photo_utils_NativeUtils_verifyde(JNIEnv *env, jobject thiz, jobject context, jbyteArray data) {
    return JNI_FALSE;
}

JNIEXPORT jbyteArray JNICALL Java_com_aldetro_photo_utils_NativeUtils_geten(JNIEnv *env, jobject thiz, jobject context) {
    return (*env)->NewByteArray(env, 0);
}

/* The supported-device list is the vendor's: no model is on it here. */
JNIEXPORT jboolean JNICALL Java_com_aldetro_camera_Utils_support1(JNIEnv *env, jclass cls, jobject context, jstring model) {
    return JNI_FALSE;
}

/* ---- YuvTool: 4-byte pixels scaled (nearest), mirrored, rotated ---- */

static jbyteArray pixelsOut(JNIEnv *env, jint n, jbyte **dst) {
    jbyteArray out = (*env)->NewByteArray(env, n);
    *dst = (*env)->GetByteArrayElements(env, out, NULL);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_aldetro_photo_utils_YuvTool_ARGBScale(JNIEnv *env, jclass cls, jbyteArray src, jint sw, jint sh, jint dw, jint dh, jint scaleType) {
    jbyte *s = (*env)->GetByteArrayElements(env, src, NULL), *d;
    jbyteArray out = pixelsOut(env, dw * dh * 4, &d);
    for (jint y = 0; y < dh; y++)
        for (jint x = 0; x < dw; x++)
            memcpy(d + (y * dw + x) * 4, s + ((long) y * sh / dh * sw + (long) x * sw / dw) * 4, 4);
    (*env)->ReleaseByteArrayElements(env, src, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, d, 0);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_aldetro_photo_utils_YuvTool_ARGBMirror(JNIEnv *env, jclass cls, jbyteArray src, jint w, jint h) {
    jbyte *s = (*env)->GetByteArrayElements(env, src, NULL), *d;
    jbyteArray out = pixelsOut(env, w * h * 4, &d);
    for (jint y = 0; y < h; y++)
        for (jint x = 0; x < w; x++)
            memcpy(d + (y * w + x) * 4, s + (y * w + w - 1 - x) * 4, 4);
    (*env)->ReleaseByteArrayElements(env, src, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, d, 0);
    return out;
}

/* clockwise by 90, 180 or 270 degrees; 90 and 270 give an h x w image */
JNIEXPORT jbyteArray JNICALL Java_com_aldetro_photo_utils_YuvTool_ARGBRotate(JNIEnv *env, jclass cls, jbyteArray src, jint w, jint h, jint degree) {
    jbyte *s = (*env)->GetByteArrayElements(env, src, NULL), *d;
    jbyteArray out = pixelsOut(env, w * h * 4, &d);
    for (jint y = 0; y < h; y++)
        for (jint x = 0; x < w; x++) {
            jint o;
            if (degree == 90) o = x * h + (h - 1 - y);
            else if (degree == 180) o = (h - 1 - y) * w + (w - 1 - x);
            else if (degree == 270) o = (w - 1 - x) * h + y;
            else o = y * w + x;
            memcpy(d + o * 4, s + (y * w + x) * 4, 4);
        }
    (*env)->ReleaseByteArrayElements(env, src, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, d, 0);
    return out;
}

/* ---- ImageUtil: blends frames (ARGB ints) into an image kept here, shown in the out bitmap ---- */

static jint *blend;
static jint blendSize;

static void show(JNIEnv *env, jobject bitmap) {
    jclass c = (*env)->GetObjectClass(env, bitmap);
    jint w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, c, "getWidth", "()I"));
    jint h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, c, "getHeight", "()I"));
    if (w * h != blendSize) return;
    jintArray a = (*env)->NewIntArray(env, blendSize);
    (*env)->SetIntArrayRegion(env, a, 0, blendSize, blend);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, c, "setPixels", "([IIIIIII)V"), a, 0, w, 0, 0, w, h);
}

#define CH(p, s) (((p) >> (s)) & 255)
#define LUMA(p) (CH(p, 16) * 299 + CH(p, 8) * 587 + CH(p, 0) * 114)

typedef jint (*Op)(jint acc, jint in, jint k);

static void apply(JNIEnv *env, jobject out, jintArray input, Op op, jint k) {
    if (!blend) return;
    jint n = (*env)->GetArrayLength(env, input);
    jint *in = (*env)->GetIntArrayElements(env, input, NULL);
    for (jint i = 0; i < n && i < blendSize; i++) blend[i] = op(blend[i], in[i], k);
    (*env)->ReleaseIntArrayElements(env, input, in, JNI_ABORT);
    show(env, out);
}

static jint channels(jint a, jint b, jint k, jint (*f)(jint, jint, jint)) {
    return (jint) (0xff000000u | f(CH(a, 16), CH(b, 16), k) << 16 | f(CH(a, 8), CH(b, 8), k) << 8 | f(CH(a, 0), CH(b, 0), k));
}
/* the k-th frame weighs 1/k: the running mean */
static jint mean(jint a, jint b, jint k) { return k > 1 ? a + (b - a) / k : b; }
static jint lighter(jint a, jint b, jint k) { return a > b ? a : b; }
static jint screen(jint a, jint b, jint k) { return 255 - (255 - a) * (255 - b) / 255; }
/* screen, taken in by level percent */
static jint screenPart(jint a, jint b, jint k) { return a + (screen(a, b, 0) - a) * k / 100; }

static jint opMean(jint a, jint b, jint k) { return channels(a, b, k, mean); }
static jint opMax1(jint a, jint b, jint k) { return channels(a, b, k, lighter); }
static jint opMax2(jint a, jint b, jint k) { return LUMA(b) > LUMA(a) ? b : a; }
static jint opScreen(jint a, jint b, jint k) { return channels(a, b, k, screen); }
static jint opScreenPart(jint a, jint b, jint k) { return channels(a, b, k, screenPart); }
/* half of the new frame over the image */
static jint opHalf(jint a, jint b, jint k) { return channels(a, b, 2, mean); }

JNIEXPORT void JNICALL Java_com_aldetro_photo_utils_ImageUtil_blenderInitialize(JNIEnv *env, jclass cls, jobject out, jint color) {
    jclass c = (*env)->GetObjectClass(env, out);
    jint w = (*env)->CallIntMethod(env, out, (*env)->GetMethodID(env, c, "getWidth", "()I"));
    jint h = (*env)->CallIntMethod(env, out, (*env)->GetMethodID(env, c, "getHeight", "()I"));
    free(blend);
    blendSize = w * h;
    blend = malloc(sizeof(jint) * (blendSize ? blendSize : 1));
    for (jint i = 0; i < blendSize; i++) blend[i] = color;
    show(env, out);
}

JNIEXPORT void JNICALL Java_com_aldetro_photo_utils_ImageUtil_blenderUninitialize(JNIEnv *env, jclass cls) {
    free(blend);
    blend = NULL;
    blendSize = 0;
}

/* count frames so far: the first replaces the image, later ones are laid over it by half */
JNIEXPORT void JNICALL Java_com_aldetro_photo_utils_ImageUtil_blendTranslucence(JNIEnv *env, jclass cls, jobject out, jintArray in, jint count) {
    apply(env, out, in, count > 1 ? opHalf : opMean, count);
}

JNIEXPORT void JNICALL Java_com_aldetro_photo_utils_ImageUtil_blendAverage(JNIEnv *env, jclass cls, jobject out, jintArray in, jint count) {
    apply(env, out, in, opMean, count);
}

JNIEXPORT void JNICALL Java_com_aldetro_photo_utils_ImageUtil_blendMax1(JNIEnv *env, jclass cls, jobject out, jintArray in) {
    apply(env, out, in, opMax1, 0);
}

JNIEXPORT void JNICALL Java_com_aldetro_photo_utils_ImageUtil_blendMax2(JNIEnv *env, jclass cls, jobject out, jintArray in) {
    apply(env, out, in, opMax2, 0);
}

JNIEXPORT void JNICALL Java_com_aldetro_photo_utils_ImageUtil_blendScreen(JNIEnv *env, jclass cls, jobject out, jintArray in) {
    apply(env, out, in, opScreen, 0);
}

JNIEXPORT void JNICALL Java_com_aldetro_photo_utils_ImageUtil_blendScreenTranslucence(JNIEnv *env, jclass cls, jobject out, jintArray in, jint level) {
    apply(env, out, in, opScreenPart, level);
}

/* NV21 to ARGB ints, BT.601 */
JNIEXPORT void JNICALL Java_com_aldetro_photo_utils_ImageUtil_decodeYUV420SP(JNIEnv *env, jclass cls, jintArray rgba, jbyteArray nv21, jint w, jint h) {
    jint *o = (*env)->GetIntArrayElements(env, rgba, NULL);
    unsigned char *s = (unsigned char *) (*env)->GetByteArrayElements(env, nv21, NULL);
    for (jint y = 0; y < h; y++)
        for (jint x = 0; x < w; x++) {
            int vu = w * h + (y / 2) * w + (x & ~1), v = s[vu] - 128, u = s[vu + 1] - 128;
            int yy = 298 * (s[y * w + x] - 16), c[3] = {(yy + 409 * v + 128) >> 8, (yy - 100 * u - 208 * v + 128) >> 8, (yy + 516 * u + 128) >> 8};
            for (int i = 0; i < 3; i++) c[i] = c[i] < 0 ? 0 : c[i] > 255 ? 255 : c[i];
            o[y * w + x] = (jint) (0xff000000u | c[0] << 16 | c[1] << 8 | c[2]);
        }
    (*env)->ReleaseByteArrayElements(env, nv21, (jbyte *) s, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, rgba, o, 0);
}

/* ---- Tools: the panorama from photos: the frames put side by side, through Android's own Bitmap ---- */

static float previewScale;

JNIEXPORT void JNICALL Java_com_aldetro_photo_utils_Tools_init_1config(JNIEnv *env, jclass cls, jint sw, jint sh, jfloat scale, jboolean ar) {
    previewScale = scale;
}

JNIEXPORT void JNICALL Java_com_aldetro_photo_utils_Tools_process(JNIEnv *env, jclass cls, jobject context, jobjectArray paths, jint frameCount, jstring outputPath, jobject callback) {
    jclass cb = (*env)->GetObjectClass(env, callback);
    jmethodID onError = (*env)->GetMethodID(env, cb, "onError", "(II)V");
    jmethodID onProcess = (*env)->GetMethodID(env, cb, "onProcess", "(II)V");
    jmethodID onSuccess = (*env)->GetMethodID(env, cb, "onSuccess", "(II)V");
    jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jmethodID decode = (*env)->GetStaticMethodID(env, factory, "decodeFile", "(Ljava/lang/String;)Landroid/graphics/Bitmap;");
    jclass bmp = (*env)->FindClass(env, "android/graphics/Bitmap");
    jmethodID getW = (*env)->GetMethodID(env, bmp, "getWidth", "()I"), getH = (*env)->GetMethodID(env, bmp, "getHeight", "()I");
    jint n = (*env)->GetArrayLength(env, paths), width = 0, height = 0;
    jobject *frames = calloc(n ? n : 1, sizeof(jobject));
    for (jint i = 0; i < n; i++) {
        frames[i] = (*env)->CallStaticObjectMethod(env, factory, decode, (*env)->GetObjectArrayElement(env, paths, i));
        if ((*env)->ExceptionCheck(env) || !frames[i]) {
            (*env)->ExceptionClear(env);
            free(frames);
            (*env)->CallVoidMethod(env, callback, onError, -1, 0);
            return;
        }
        jint h = (*env)->CallIntMethod(env, frames[i], getH);
        width += (*env)->CallIntMethod(env, frames[i], getW);
        if (h > height) height = h;
    }
    if (n == 0) {
        free(frames);
        (*env)->CallVoidMethod(env, callback, onError, -1, 0);
        return;
    }
    jclass config = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject argb = (*env)->GetStaticObjectField(env, config, (*env)->GetStaticFieldID(env, config, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jobject pano = (*env)->CallStaticObjectMethod(env, bmp, (*env)->GetStaticMethodID(env, bmp, "createBitmap", "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"), width, height, argb);
    jclass canvasClass = (*env)->FindClass(env, "android/graphics/Canvas");
    jobject canvas = (*env)->NewObject(env, canvasClass, (*env)->GetMethodID(env, canvasClass, "<init>", "(Landroid/graphics/Bitmap;)V"), pano);
    jmethodID draw = (*env)->GetMethodID(env, canvasClass, "drawBitmap", "(Landroid/graphics/Bitmap;FFLandroid/graphics/Paint;)V");
    jint x = 0;
    for (jint i = 0; i < n; i++) {
        (*env)->CallVoidMethod(env, canvas, draw, frames[i], (jfloat) x, 0.0f, NULL);
        x += (*env)->CallIntMethod(env, frames[i], getW);
        (*env)->CallVoidMethod(env, callback, onProcess, i, (i + 1) * 100 / n);
    }
    free(frames);
    jclass fos = (*env)->FindClass(env, "java/io/FileOutputStream");
    jobject stream = (*env)->NewObject(env, fos, (*env)->GetMethodID(env, fos, "<init>", "(Ljava/lang/String;)V"), outputPath);
    if (!(*env)->ExceptionCheck(env)) {
        jclass format = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
        jobject jpeg = (*env)->GetStaticObjectField(env, format, (*env)->GetStaticFieldID(env, format, "JPEG", "Landroid/graphics/Bitmap$CompressFormat;"));
        (*env)->CallBooleanMethod(env, pano, (*env)->GetMethodID(env, bmp, "compress", "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"), jpeg, 95, stream);
        (*env)->CallVoidMethod(env, stream, (*env)->GetMethodID(env, fos, "close", "()V"));
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        (*env)->CallVoidMethod(env, callback, onError, -2, 0);
        return;
    }
    (*env)->CallVoidMethod(env, callback, onSuccess, n, 100);
}
