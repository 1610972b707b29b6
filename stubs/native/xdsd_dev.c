/*
 * Stand-in for the device-fingerprint SDK's native library libxdsd_dev (not to be had), behind
 * com.cytavio.sdk.dfs.ApiNative.processCmd. It encrypts and sends nothing: the device-info command
 * (32788: partnerCode, localId, ver) answers the device info that the Java side collected, every
 * other command answers null, so its callers take their "no result" path.
 */
#include <jni.h>

JNIEXPORT jobject JNICALL
Java_com_cytavio_sdk_dfs_ApiNative_processCmd(JNIEnv *env, jclass cls, jint code, jobject ctx, jobjectArray params)
{
    if (code == 32788 && params != NULL && (*env)->GetArrayLength(env, params) > 1) {
        return (*env)->GetObjectArrayElement(env, params, 1);
    }
    return NULL;
}
