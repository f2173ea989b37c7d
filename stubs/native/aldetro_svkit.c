// Stand-in for the svkit native engine (com.aldetro.svkit middle, audioMix, basic.utils.VideoRemuxer): audio is read from WAV files and mixed by adding samples; what needs a codec (AAC encoding, remuxing at another speed, the scripted video engine) reports that it can't.
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PTR(t, a) ((t *) (intptr_t) (a))
#define HANDLE(p) ((jlong) (intptr_t) (p))
#define FMT_S16 1 /* ffmpeg's AV_SAMPLE_FMT_S16 */

/* ---- frames ---- */

typedef struct {
    int64_t pts;
    int flag, len, width, height, rate, channels, codec;
    float left, right;
    uint8_t *data;
} Frame;

static Frame *newFrame(int len, int64_t pts, int rate, int channels) {
    Frame *f = calloc(1, sizeof(Frame));
    f->data = calloc(len ? len : 1, 1);
    f->len = len;
    f->pts = pts;
    f->rate = rate;
    f->channels = channels;
    f->left = f->right = 1;
    return f;
}

#define FRAME_GET(name, type, jtype, field) \
    JNIEXPORT jtype JNICALL Java_com_aldetro_svkit_middle_SpeFrame_##name(JNIEnv *env, jobject thiz, jlong a) { return a == -1 ? 0 : (jtype) PTR(Frame, a)->field; }
FRAME_GET(isFlag, int, jboolean, flag)
FRAME_GET(getLength, int, jint, len)
FRAME_GET(getPts, int64_t, jlong, pts)
FRAME_GET(getWidth, int, jint, width)
FRAME_GET(getHeight, int, jint, height)
FRAME_GET(getSampleRate, int, jint, rate)
FRAME_GET(getChannels, int, jint, channels)
FRAME_GET(getCodecType, int, jint, codec)
FRAME_GET(getLeftVolume, float, jfloat, left)
FRAME_GET(getRightVolume, float, jfloat, right)

JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SpeFrame_release(JNIEnv *env, jobject thiz, jlong a) {
    if (a == -1 || a == 0) return;
    free(PTR(Frame, a)->data);
    free(PTR(Frame, a));
}

JNIEXPORT jint JNICALL Java_com_aldetro_svkit_middle_SpeFrame_getData(JNIEnv *env, jobject thiz, jlong a, jbyteArray out) {
    if (a == -1) return 0;
    Frame *f = PTR(Frame, a);
    jint n = (*env)->GetArrayLength(env, out);
    (*env)->SetByteArrayRegion(env, out, 0, f->len < n ? f->len : n, (jbyte *) f->data);
    return f->len;
}

JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SpeFrame_setFlag(JNIEnv *env, jobject thiz, jlong a, jboolean flag) { PTR(Frame, a)->flag = flag; }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SpeFrame_setPts(JNIEnv *env, jobject thiz, jlong a, jlong pts) { PTR(Frame, a)->pts = pts; }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SpeFrame_setVolume(JNIEnv *env, jobject thiz, jlong a, jfloat l, jfloat r) {
    PTR(Frame, a)->left = l;
    PTR(Frame, a)->right = r;
}
/* audio frames only: no texture */
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_middle_SpeFrame_getTextureId(JNIEnv *env, jobject thiz, jlong a) { return 0; }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_middle_SpeFrame_getYuvTextureId(JNIEnv *env, jobject thiz, jlong a, jlong i) { return 0; }

/* ---- WAV files (16-bit PCM) ---- */

typedef struct { int channels, rate, bits; long offset, length; } Wav;

static int readWav(FILE *in, Wav *w) {
    unsigned char h[12], c[8], fmt[16];
    memset(w, 0, sizeof *w);
    if (fread(h, 1, 12, in) != 12 || memcmp(h, "RIFF", 4) || memcmp(h + 8, "WAVE", 4)) return 0;
    while (fread(c, 1, 8, in) == 8) {
        long size = c[4] | c[5] << 8 | c[6] << 16 | (long) c[7] << 24;
        if (!memcmp(c, "fmt ", 4) && size >= 16) {
            if (fread(fmt, 1, 16, in) != 16) return 0;
            w->channels = fmt[2] | fmt[3] << 8;
            w->rate = fmt[4] | fmt[5] << 8 | fmt[6] << 16 | fmt[7] << 24;
            w->bits = fmt[14] | fmt[15] << 8;
            fseek(in, size - 16 + (size & 1), SEEK_CUR);
        } else if (!memcmp(c, "data", 4)) {
            w->offset = ftell(in);
            w->length = size;
            return w->channels > 0 && w->rate > 0 && w->bits == 16;
        } else {
            fseek(in, size + (size & 1), SEEK_CUR);
        }
    }
    return 0;
}

static int64_t bytesToUs(const Wav *w, long bytes) { return (int64_t) bytes / (w->channels * 2) * 1000000 / w->rate; }
static long usToBytes(const Wav *w, int64_t us) { return (long) (us * w->rate / 1000000) * w->channels * 2; }

static jint mixSample(int a) { return a > 32767 ? 32767 : a < -32768 ? -32768 : a; }

/* ---- SvAudioClip: a WAV file between its trim points, placed on the timeline at its in point ---- */

typedef struct {
    char *path;
    FILE *in;
    Wav wav;
    int ok, eof, loop, frameLength;
    int64_t trimIn, trimOut, inPoint, outPoint, pos;
    float speed, left, right;
} Clip;

JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_nativeCreate(JNIEnv *env, jobject thiz, jstring path, jlong trimIn, jlong trimOut, jfloat speed) {
    Clip *c = calloc(1, sizeof(Clip));
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    c->path = strdup(p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    c->in = fopen(c->path, "rb");
    c->ok = c->in && readWav(c->in, &c->wav);
    int64_t duration = c->ok ? bytesToUs(&c->wav, c->wav.length) : 0;
    c->trimIn = trimIn < 0 ? 0 : trimIn;
    c->trimOut = trimOut <= 0 || trimOut > duration ? duration : trimOut;
    c->pos = c->trimIn;
    c->speed = speed > 0 ? speed : 1;
    c->left = c->right = 1;
    c->frameLength = 8820;
    c->outPoint = (int64_t) ((c->trimOut - c->trimIn) / c->speed);
    c->eof = !c->ok;
    return HANDLE(c);
}

#define CLIP(a) PTR(Clip, a)
JNIEXPORT jboolean JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_initedSuccess(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->ok; }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_prepare(JNIEnv *env, jobject t, jlong a) {}
JNIEXPORT jstring JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getFilePath(JNIEnv *env, jobject t, jlong a) { return (*env)->NewStringUTF(env, CLIP(a)->path); }
JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getDuration(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->ok ? bytesToUs(&CLIP(a)->wav, CLIP(a)->wav.length) : 0; }
JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getClipDuration(JNIEnv *env, jobject t, jlong a) { return (jlong) ((CLIP(a)->trimOut - CLIP(a)->trimIn) / CLIP(a)->speed); }
JNIEXPORT jfloat JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getSpeed(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->speed; }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getFrameLength(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->frameLength; }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_setFrameLength(JNIEnv *env, jobject t, jlong a, jint n) { if (n > 0) CLIP(a)->frameLength = n; }
JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getTrimIn(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->trimIn; }
JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getTrimOut(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->trimOut; }
JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getTrimStart(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->trimIn; }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_setTrimIn(JNIEnv *env, jobject t, jlong a, jlong pts, jboolean sibling) { CLIP(a)->trimIn = pts; if (CLIP(a)->pos < pts) CLIP(a)->pos = pts; }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_setTrimOut(JNIEnv *env, jobject t, jlong a, jlong pts, jboolean sibling) { CLIP(a)->trimOut = pts; }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_setInPoint(JNIEnv *env, jobject t, jlong a, jlong pts) { CLIP(a)->inPoint = pts; }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_setOutPoint(JNIEnv *env, jobject t, jlong a, jlong pts) { CLIP(a)->outPoint = pts; }
JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getInPoint(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->inPoint; }
JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getOutPoint(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->outPoint; }
JNIEXPORT jboolean JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_isEof(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->eof; }
JNIEXPORT jboolean JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_isLoop(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->loop; }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_setLoop(JNIEnv *env, jobject t, jlong a, jboolean loop) { CLIP(a)->loop = loop; }
JNIEXPORT jfloat JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getLeftVolume(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->left; }
JNIEXPORT jfloat JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getRightVolume(JNIEnv *env, jobject t, jlong a) { return CLIP(a)->right; }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_setVolume(JNIEnv *env, jobject t, jlong a, jfloat l, jfloat r) { CLIP(a)->left = l; CLIP(a)->right = r; }
JNIEXPORT jboolean JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_speedUp(JNIEnv *env, jobject t, jlong a, jfloat s) {
    if (s <= 0) return JNI_FALSE;
    CLIP(a)->speed = s;
    return JNI_TRUE;
}

/* the timeline position pts (from the in point) to the file position, at the clip's speed */
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_seekTo(JNIEnv *env, jobject t, jlong a, jlong pts) {
    Clip *c = CLIP(a);
    int64_t p = c->trimIn + (int64_t) ((pts - c->inPoint) * c->speed);
    c->pos = p < c->trimIn ? c->trimIn : p;
    c->eof = !c->ok || c->pos >= c->trimOut;
}

/* The next frame of frameLength bytes: samples taken at the clip's speed, scaled by its volume; -1 at the end. */
JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getNextFrame(JNIEnv *env, jobject t, jlong a) {
    Clip *c = CLIP(a);
    if (!c->ok) return -1;
    if (c->pos >= c->trimOut) {
        if (!c->loop || c->trimOut <= c->trimIn) { c->eof = 1; return -1; }
        c->pos = c->trimIn;
    }
    int ch = c->wav.channels, frames = c->frameLength / (ch * 2);
    long start = usToBytes(&c->wav, c->pos), end = usToBytes(&c->wav, c->trimOut);
    long need = (long) (frames * c->speed + 1) * ch * 2;
    if (need > end - start) need = end - start;
    int16_t *src = calloc(need / 2 + 1, 2);
    fseek(c->in, c->wav.offset + start, SEEK_SET);
    long got = (long) fread(src, 1, need, c->in) / (ch * 2);
    Frame *f = newFrame(frames * ch * 2, c->inPoint + (int64_t) ((c->pos - c->trimIn) / c->speed), c->wav.rate, ch);
    int16_t *out = (int16_t *) f->data;
    int made = 0;
    for (; made < frames; made++) {
        long s = (long) (made * c->speed);
        if (s >= got) break;
        for (int k = 0; k < ch; k++)
            out[made * ch + k] = (int16_t) mixSample((int) (src[s * ch + k] * (k == 1 ? c->right : c->left)));
    }
    free(src);
    f->len = made * ch * 2;
    c->pos += bytesToUs(&c->wav, (long) (made * c->speed) * ch * 2);
    if (made == 0) c->pos = c->trimOut;
    return HANDLE(f);
}

JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_getNextFrame2(JNIEnv *env, jobject t, jlong a, jlong needPts) {
    return Java_com_aldetro_svkit_middle_SvAudioClip_getNextFrame(env, t, a);
}

JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvAudioClip_release(JNIEnv *env, jobject t, jlong a) {
    Clip *c = CLIP(a);
    if (c->in) fclose(c->in);
    free(c->path);
    free(c);
}

/* ---- SvAudioTrack: silence where no clip plays, each frame following the one at pts (the track's position) ---- */

JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvAudioTrack_nativeCreate(JNIEnv *env, jobject t) { return HANDLE(calloc(1, 1)); }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvAudioTrack_release(JNIEnv *env, jobject t, jlong a) { free(PTR(char, a)); }
JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvAudioTrack_createEmptyFrame(JNIEnv *env, jobject t, jlong a, jlong pts, jint length) {
    Wav mono = {1, 44100, 16};
    return HANDLE(newFrame(length, pts + bytesToUs(&mono, length), mono.rate, mono.channels));
}

/* ---- PcmMixer: two frames mixed by adding their samples (each at its volume) into a new frame, which keeps the
   first's pts and end flag (the player puts one frame through it alone to apply its volume) ---- */

JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_audioMix_PcmMixer_nativeCreate(JNIEnv *env, jobject t) { return HANDLE(calloc(1, 1)); }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_audioMix_PcmMixer_release(JNIEnv *env, jobject t, jlong h) { free(PTR(char, h)); return 0; }

JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_audioMix_PcmMixer_mixFrame(JNIEnv *env, jobject t, jlong h, jlong a, jlong b) {
    if (a == -1 && b == -1) return -1;
    Frame *x = a == -1 ? NULL : PTR(Frame, a), *y = b == -1 ? NULL : PTR(Frame, b), *first = x ? x : y;
    int la = x ? x->len : 0, lb = y ? y->len : 0, len = la > lb ? la : lb, ch = first->channels > 0 ? first->channels : 2;
    Frame *m = newFrame(len, first->pts, first->rate, first->channels);
    m->flag = first->flag;
    int16_t *o = (int16_t *) m->data;
    for (int i = 0; i < len / 2; i++) {
        float sum = 0;
        if (x && i < x->len / 2) sum += ((int16_t *) x->data)[i] * (i % ch == 1 ? x->right : x->left);
        if (y && i < y->len / 2) sum += ((int16_t *) y->data)[i] * (i % ch == 1 ? y->right : y->left);
        o[i] = (int16_t) mixSample((int) sum);
    }
    return HANDLE(m);
}

/* ---- AudioDemuxDecode: a WAV file's samples, as raw PCM ---- */

typedef struct { int channels, format, rate; } Pcm;

JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_audioMix_AudioDemuxDecode_nativeCreate(JNIEnv *env, jobject t) { return HANDLE(calloc(1, sizeof(Pcm))); }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_audioMix_AudioDemuxDecode_release(JNIEnv *env, jobject t, jlong a) { free(PTR(Pcm, a)); return 0; }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_audioMix_AudioDemuxDecode_getChannels(JNIEnv *env, jobject t, jlong a) { return PTR(Pcm, a)->channels; }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_audioMix_AudioDemuxDecode_getSampleFmt(JNIEnv *env, jobject t, jlong a) { return PTR(Pcm, a)->format; }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_audioMix_AudioDemuxDecode_getSampleRate(JNIEnv *env, jobject t, jlong a) { return PTR(Pcm, a)->rate; }

static FILE *openPath(JNIEnv *env, jstring path, const char *mode) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, mode);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return f;
}

/* 0: done; -1: the source is not a 16-bit WAV file, or the output can't be written. duration: µs, or -1 for all. */
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_audioMix_AudioDemuxDecode_demuxDecode(JNIEnv *env, jobject t, jlong a, jstring src, jstring dst, jlong duration) {
    Wav w;
    FILE *in = openPath(env, src, "rb"), *out = NULL;
    int ok = in && readWav(in, &w) && (out = openPath(env, dst, "wb"));
    if (ok) {
        long left = duration > 0 && usToBytes(&w, duration) < w.length ? usToBytes(&w, duration) : w.length;
        char buf[8192];
        fseek(in, w.offset, SEEK_SET);
        while (left > 0) {
            size_t n = fread(buf, 1, left < (long) sizeof buf ? (size_t) left : sizeof buf, in);
            if (n == 0) break;
            fwrite(buf, 1, n, out);
            left -= (long) n;
        }
        PTR(Pcm, a)->channels = w.channels;
        PTR(Pcm, a)->rate = w.rate;
        PTR(Pcm, a)->format = FMT_S16;
    }
    if (in) fclose(in);
    if (out) fclose(out);
    return ok ? 0 : -1;
}

/* ---- AudioResample: raw 16-bit PCM to another rate and channel count ---- */

JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_audioMix_AudioResample_nativeCreate(JNIEnv *env, jobject t) { return HANDLE(calloc(1, 1)); }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_audioMix_AudioResample_release(JNIEnv *env, jobject t, jlong a) { free(PTR(char, a)); return 0; }

JNIEXPORT jint JNICALL Java_com_aldetro_svkit_audioMix_AudioResample_resample(JNIEnv *env, jobject t, jlong a, jstring inPath, jstring outPath,
        jint inRate, jint outRate, jint inCh, jint outCh, jint inFmt, jint outFmt) {
    if (inFmt != FMT_S16 || outFmt != FMT_S16 || inRate <= 0 || outRate <= 0 || inCh <= 0 || outCh <= 0) return -1;
    FILE *in = openPath(env, inPath, "rb");
    if (!in) return -1;
    fseek(in, 0, SEEK_END);
    long frames = ftell(in) / (inCh * 2);
    fseek(in, 0, SEEK_SET);
    int16_t *s = malloc(frames * inCh * 2 + 2);
    frames = (long) fread(s, inCh * 2, frames, in);
    fclose(in);
    FILE *out = openPath(env, outPath, "wb");
    if (!out) { free(s); return -1; }
    long n = (long) ((int64_t) frames * outRate / inRate);
    for (long i = 0; i < n; i++) {
        const int16_t *f = s + (long) ((int64_t) i * inRate / outRate) * inCh;
        for (int k = 0; k < outCh; k++) {
            /* to mono: the channels' mean; from mono: the one channel to each */
            int v = 0;
            if (outCh == 1) { for (int j = 0; j < inCh; j++) v += f[j]; v /= inCh; }
            else v = f[k < inCh ? k : inCh - 1];
            int16_t o = (int16_t) v;
            fwrite(&o, 2, 1, out);
        }
    }
    free(s);
    fclose(out);
    return 0;
}

/* ---- PcmEncoder: no AAC encoder here ---- */

JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_audioMix_PcmEncoder_nativeCreate(JNIEnv *env, jobject t) { return HANDLE(calloc(1, 1)); }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_audioMix_PcmEncoder_release(JNIEnv *env, jobject t, jlong a) { free(PTR(char, a)); return 0; }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_audioMix_PcmEncoder_convertPcmToAac(JNIEnv *env, jobject t, jlong a, jstring in, jint ch, jint rate, jint bitRate, jstring out) { return -1; }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_audioMix_PcmEncoder_convertPcmToMp4(JNIEnv *env, jobject t, jlong a, jstring in, jint ch, jint rate, jint bitRate, jstring out) { return -1; }

/* ---- VideoRemuxer: at speed 1 the file passes through as it is; other speeds need the container rewritten: -1 ---- */

JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_basic_utils_VideoRemuxer_nativeCreate(JNIEnv *env, jobject t) { return HANDLE(calloc(1, 1)); }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_basic_utils_VideoRemuxer_release(JNIEnv *env, jobject t, jlong a) { free(PTR(char, a)); return 0; }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_basic_utils_VideoRemuxer_remux(JNIEnv *env, jobject t, jlong a, jstring src, jstring dst, jfloat speed) {
    if (speed != 1.0f) return -1;
    FILE *in = openPath(env, src, "rb"), *out = in ? openPath(env, dst, "wb") : NULL;
    char buf[65536];
    size_t n;
    if (out) while ((n = fread(buf, 1, sizeof buf, in)) > 0) fwrite(buf, 1, n, out);
    if (in) fclose(in);
    if (out) fclose(out);
    return out ? 0 : -1;
}

/* ---- SvYuvRenderer: keeps the input size ---- */

JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_SvYuvRenderer_nativeCreate(JNIEnv *env, jobject t) { return HANDLE(calloc(2, sizeof(jint))); }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvYuvRenderer_onInputSizeChanged(JNIEnv *env, jobject t, jlong a, jint w, jint h) {
    PTR(jint, a)[0] = w;
    PTR(jint, a)[1] = h;
}
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_SvYuvRenderer_release(JNIEnv *env, jobject t, jlong a) { free(PTR(jint, a)); }

/* ---- Spekit: the scripted video engine; with no engine here it reports no media and no frames ---- */

JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_Spekit_getMediaInfoStatic(JNIEnv *env, jclass c, jstring script, jint avMode, jint avOpt, jobject info) {}
JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_Spekit_nativeCreate(JNIEnv *env, jobject t, jstring script, jint option, jint callbackType) { return HANDLE(calloc(1, 1)); }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_Spekit_getMediaInfo(JNIEnv *env, jobject t, jlong a, jobject info) {}
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_Spekit_prepare(JNIEnv *env, jobject t, jlong a) {}
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_Spekit_seekTo(JNIEnv *env, jobject t, jlong a, jlong ms) {}
JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_Spekit_getNextFrame(JNIEnv *env, jobject t, jlong a) { return -1; }
JNIEXPORT jlong JNICALL Java_com_aldetro_svkit_middle_Spekit_getFrameAt(JNIEnv *env, jobject t, jlong a, jlong ms) { return -1; }
JNIEXPORT jint JNICALL Java_com_aldetro_svkit_middle_Spekit_getFramesCount(JNIEnv *env, jobject t, jlong a) { return 0; }
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_Spekit_getFramesPtsRange(JNIEnv *env, jobject t, jlong a, jlongArray range) {}
JNIEXPORT void JNICALL Java_com_aldetro_svkit_middle_Spekit_release(JNIEnv *env, jobject t, jlong a) { free(PTR(char, a)); }
