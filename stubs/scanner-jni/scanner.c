/*
 * Stand-in for the app's native library "scanner" (loaded by ScanConstants). The real library
 * hides eight strings behind its getters; this one hides nothing and answers each getter with an
 * empty string.
 */
#include <jni.h>

#define EMPTY_GETTER(name) \
    JNIEXPORT jstring JNICALL Java_com_quavimex_scanner_scanner_ScanConstants_##name(JNIEnv *env, jclass cls) \
    { (void) cls; return (*env)->NewStringUTF(env, ""); }

EMPTY_GETTER(Facebook)
EMPTY_GETTER(Twitter)
EMPTY_GETTER(Tumblr)
EMPTY_GETTER(Email)
EMPTY_GETTER(HomePage)
EMPTY_GETTER(PrivacyPlicy)
EMPTY_GETTER(AdsId)
EMPTY_GETTER(AnalyId)
