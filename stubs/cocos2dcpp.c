/*
 * Stand-in for the game's native library (libcocos2dcpp), which the C++ engine builds.
 * It implements the one native method the Java side declares, VeeCommon.configWithUrlData,
 * and logs the data it gets through android.util.Log (tag cocos2dcpp), as native code logs
 * to logcat.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_belretor_VeeCommon_VeeCommon_configWithUrlData(JNIEnv *env, jclass clazz, jstring urlData)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "cocos2dcpp");
    (*env)->CallStaticIntMethod(env, log, i, tag, urlData);
}
