// Stand-in for android-gif-drawable's native decoder (libpl_droidsonroids_gif.so, behind pl.droidsonroids.gif.GifInfoHandle): a plain GIF decoder; every frame is decoded when the file is opened.
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int width, height, frames, loops, opaque;
    int *delays;          /* ms */
    uint32_t **canvas;    /* ARGB, one composed image per frame */
    long sourceLength;
} Gif;

typedef struct { const uint8_t *p; size_t n, at; } Reader;

static int byteAt(Reader *r) { return r->at < r->n ? r->p[r->at++] : -1; }
static int u16(Reader *r) { int a = byteAt(r), b = byteAt(r); return a < 0 || b < 0 ? -1 : a | b << 8; }

/* the data sub-blocks, joined (or skipped when out is NULL) */
static uint8_t *subBlocks(Reader *r, size_t *len) {
    uint8_t *out = NULL;
    size_t n = 0;
    int size;
    while ((size = byteAt(r)) > 0) {
        if (r->at + size > r->n) break;
        if (len) {
            out = realloc(out, n + size);
            memcpy(out + n, r->p + r->at, size);
            n += size;
        }
        r->at += size;
    }
    if (len) *len = n;
    return out;
}

/* LZW: the pixel indices of one image */
static int lzw(const uint8_t *data, size_t len, int minSize, uint8_t *out, int count) {
    uint16_t prefix[4096];
    uint8_t suffix[4096], stack[4097];
    int clear = 1 << minSize, end = clear + 1, size = minSize + 1, next = clear + 2, old = -1, first = 0, made = 0;
    uint32_t bits = 0;
    int nbits = 0;
    size_t at = 0;
    if (minSize < 1 || minSize > 11) return 0;
    for (int i = 0; i < clear; i++) { prefix[i] = 0; suffix[i] = (uint8_t) i; }
    while (made < count) {
        while (nbits < size && at < len) { bits |= (uint32_t) data[at++] << nbits; nbits += 8; }
        if (nbits < size) break;
        int code = bits & ((1 << size) - 1);
        bits >>= size;
        nbits -= size;
        if (code == clear) { size = minSize + 1; next = clear + 2; old = -1; continue; }
        if (code == end) break;
        if (old < 0) {
            if (code >= clear) break;
            out[made++] = (uint8_t) code;
            old = first = code;
            continue;
        }
        int in = code, sp = 0;
        if (code >= next) { stack[sp++] = (uint8_t) first; code = old; }
        while (code >= clear) { stack[sp++] = suffix[code]; code = prefix[code]; if (sp >= 4096) return made; }
        first = suffix[code];
        stack[sp++] = (uint8_t) first;
        while (sp > 0 && made < count) out[made++] = stack[--sp];
        if (next < 4096) {
            prefix[next] = (uint16_t) old;
            suffix[next] = (uint8_t) first;
            next++;
            if (next == (1 << size) && size < 12) size++;
        }
        old = in;
    }
    return made;
}

static void freeGif(Gif *g) {
    for (int i = 0; i < g->frames; i++) free(g->canvas[i]);
    free(g->canvas);
    free(g->delays);
    free(g);
}

static Gif *decode(const uint8_t *p, size_t n) {
    Reader r = {p, n, 0};
    if (n < 13 || (memcmp(p, "GIF87a", 6) && memcmp(p, "GIF89a", 6))) return NULL;
    r.at = 6;
    Gif *g = calloc(1, sizeof(Gif));
    g->width = u16(&r);
    g->height = u16(&r);
    g->sourceLength = (long) n;
    g->opaque = 1;
    int packed = byteAt(&r);
    byteAt(&r);
    byteAt(&r);
    uint8_t global[768] = {0};
    int globalSize = packed & 0x80 ? 2 << (packed & 7) : 0;
    if (globalSize) { if (r.at + 3 * globalSize > n) { freeGif(g); return NULL; } memcpy(global, p + r.at, 3 * globalSize); r.at += 3 * globalSize; }
    if (g->width <= 0 || g->height <= 0) { freeGif(g); return NULL; }
    size_t pixels = (size_t) g->width * g->height;
    uint32_t *screen = calloc(pixels, 4), *saved = calloc(pixels, 4);
    int delay = 0, transparent = -1, disposal = 0, b;
    while ((b = byteAt(&r)) >= 0 && b != 0x3B) {
        if (b == 0x21) {
            int label = byteAt(&r);
            if (label == 0xF9) {
                int size = byteAt(&r);
                int f = byteAt(&r);
                delay = u16(&r) * 10;
                int t = byteAt(&r);
                r.at += size > 4 ? size - 4 : 0;
                transparent = f & 1 ? t : -1;
                disposal = (f >> 2) & 7;
                subBlocks(&r, NULL);
            } else if (label == 0xFF) {
                size_t len;
                uint8_t *app = subBlocks(&r, &len);
                if (len >= 14 && !memcmp(app, "NETSCAPE2.0", 11) && app[11] == 1) g->loops = app[12] | app[13] << 8;
                free(app);
            } else {
                subBlocks(&r, NULL);
            }
        } else if (b == 0x2C) {
            int left = u16(&r), top = u16(&r), w = u16(&r), h = u16(&r), f = byteAt(&r);
            uint8_t local[768];
            const uint8_t *colors = global;
            int colorCount = globalSize;
            if (f & 0x80) {
                colorCount = 2 << (f & 7);
                if (r.at + 3 * colorCount > n) break;
                memcpy(local, p + r.at, 3 * colorCount);
                r.at += 3 * colorCount;
                colors = local;
            }
            int minSize = byteAt(&r);
            size_t len;
            uint8_t *data = subBlocks(&r, &len);
            if (w <= 0 || h <= 0) { free(data); continue; }
            uint8_t *idx = calloc((size_t) w * h, 1);
            lzw(data, len, minSize, idx, w * h);
            free(data);
            if (disposal == 3) memcpy(saved, screen, pixels * 4);
            for (int row = 0, i = 0; row < h; row++) {
                int y = row;
                if (f & 0x40) { /* interlaced: rows 0,8,.. then 4,12,.. then 2,6,.. then 1,3,.. */
                    int h8 = (h + 7) / 8, h4 = (h + 3) / 8, h2 = (h + 1) / 4;
                    y = row < h8 ? row * 8 : row < h8 + h4 ? (row - h8) * 8 + 4 : row < h8 + h4 + h2 ? (row - h8 - h4) * 4 + 2 : (row - h8 - h4 - h2) * 2 + 1;
                }
                for (int x = 0; x < w; x++, i++) {
                    int c = idx[i], sx = left + x, sy = top + y;
                    if (c == transparent || c >= colorCount || sx >= g->width || sy >= g->height) continue;
                    screen[(size_t) sy * g->width + sx] = 0xFF000000u | colors[3 * c] << 16 | colors[3 * c + 1] << 8 | colors[3 * c + 2];
                }
            }
            free(idx);
            g->canvas = realloc(g->canvas, sizeof(uint32_t *) * (g->frames + 1));
            g->delays = realloc(g->delays, sizeof(int) * (g->frames + 1));
            g->canvas[g->frames] = malloc(pixels * 4);
            memcpy(g->canvas[g->frames], screen, pixels * 4);
            g->delays[g->frames] = delay <= 10 ? 100 : delay;
            g->frames++;
            if (transparent >= 0) g->opaque = 0;
            /* what the next frame starts from */
            if (disposal == 2)
                for (int y = top; y < top + h && y < g->height; y++)
                    for (int x = left; x < left + w && x < g->width; x++) screen[(size_t) y * g->width + x] = 0;
            else if (disposal == 3)
                memcpy(screen, saved, pixels * 4);
            delay = 0;
            transparent = -1;
            disposal = 0;
        } else {
            break;
        }
    }
    free(screen);
    free(saved);
    if (g->frames == 0) { freeGif(g); return NULL; }
    return g;
}

#define G(p) ((Gif *) (intptr_t) (p))
#define GIF_ERROR_OPEN_FAILED 101
#define GIF_ERROR_NOT_GIF 103

static jlong fail(JNIEnv *env, int code, const char *what) {
    jclass c = (*env)->FindClass(env, "pl/droidsonroids/gif/GifIOException");
    jobject e = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(ILjava/lang/String;)V"), code, (*env)->NewStringUTF(env, what));
    (*env)->Throw(env, (jthrowable) e);
    return 0;
}

static jlong openGif(JNIEnv *env, const uint8_t *p, size_t n) {
    Gif *g = decode(p, n);
    return g ? (jlong) (intptr_t) g : fail(env, GIF_ERROR_NOT_GIF, "not a GIF file");
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openFile(JNIEnv *env, jclass c, jstring path) {
    const char *s = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(s, "rb");
    (*env)->ReleaseStringUTFChars(env, path, s);
    if (!f) return fail(env, GIF_ERROR_OPEN_FAILED, "can't open the file");
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    uint8_t *p = malloc(n > 0 ? n : 1);
    n = (long) fread(p, 1, n, f);
    fclose(f);
    jlong g = openGif(env, p, n);
    free(p);
    return g;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openByteArray(JNIEnv *env, jclass c, jbyteArray bytes) {
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *p = (*env)->GetByteArrayElements(env, bytes, NULL);
    jlong g = openGif(env, (const uint8_t *) p, n);
    (*env)->ReleaseByteArrayElements(env, bytes, p, JNI_ABORT);
    return g;
}

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_free(JNIEnv *env, jclass c, jlong p) { if (p) freeGif(G(p)); }
JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getWidth(JNIEnv *env, jclass c, jlong p) { return p ? G(p)->width : 0; }
JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getHeight(JNIEnv *env, jclass c, jlong p) { return p ? G(p)->height : 0; }
JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getNumberOfFrames(JNIEnv *env, jclass c, jlong p) { return p ? G(p)->frames : 0; }
JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getLoopCount(JNIEnv *env, jclass c, jlong p) { return p ? G(p)->loops : 0; }
JNIEXPORT jboolean JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_isOpaque(JNIEnv *env, jclass c, jlong p) { return p && G(p)->opaque; }
JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getSourceLength(JNIEnv *env, jclass c, jlong p) { return p ? G(p)->sourceLength : -1; }
JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getNativeErrorCode(JNIEnv *env, jclass c, jlong p) { return 0; }
JNIEXPORT jstring JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getComment(JNIEnv *env, jclass c, jlong p) { return NULL; }
/* the decoder takes no options: every frame is already decoded at full size */
JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_setOptions(JNIEnv *env, jclass c, jlong p, jchar sampleSize, jboolean opaque) {}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getAllocationByteCount(JNIEnv *env, jclass c, jlong p) {
    return p ? (jlong) G(p)->frames * G(p)->width * G(p)->height * 4 : 0;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getFrameDuration(JNIEnv *env, jclass c, jlong p, jint i) {
    return p && i >= 0 && i < G(p)->frames ? G(p)->delays[i] : -1;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getDuration(JNIEnv *env, jclass c, jlong p) {
    int d = 0;
    for (int i = 0; p && i < G(p)->frames; i++) d += G(p)->delays[i];
    return d;
}

static void show(JNIEnv *env, Gif *g, int i, jobject bitmap) {
    jintArray a = (*env)->NewIntArray(env, g->width * g->height);
    (*env)->SetIntArrayRegion(env, a, 0, g->width * g->height, (const jint *) g->canvas[i]);
    jmethodID set = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, set, a, 0, g->width, 0, 0, g->width, g->height);
}

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_seekToFrame(JNIEnv *env, jclass c, jlong p, jint i, jobject bitmap) {
    if (!p) return;
    show(env, G(p), i < 0 ? 0 : i >= G(p)->frames ? G(p)->frames - 1 : i, bitmap);
}

/* the frame showing at the time (ms) */
JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_seekToTime(JNIEnv *env, jclass c, jlong p, jint ms, jobject bitmap) {
    if (!p) return;
    int i = 0, t = G(p)->delays[0];
    while (i + 1 < G(p)->frames && t <= ms) t += G(p)->delays[++i];
    show(env, G(p), i, bitmap);
}
