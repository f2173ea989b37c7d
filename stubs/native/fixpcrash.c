// Stand-in for libfixpcrash.so, which patched a crash of Android 9's runtime: the JVM host has no such crash, so there is nothing to patch.
#include <jni.h>

JNIEXPORT void JNICALL Java_com_aldetro_fixcrash_FixAndroidPCrash_fixAndroidPCrash(JNIEnv *env, jclass cls) {}
