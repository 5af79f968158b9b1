/*
 * Stand-in for libObdafenIPP, the native image library behind com.obdafen.eris.HSPrep, which
 * can't be had. Only GetDegRotateBitmap is here: it turns the bitmap by the given degrees through
 * android.graphics.Matrix and Bitmap.createBitmap, called back through JNI. The other native
 * methods of HSPrep are left out (calling them throws UnsatisfiedLinkError, as without the library).
 */
#include <jni.h>

JNIEXPORT jobject JNICALL Java_com_obdafen_eris_HSPrep_GetDegRotateBitmap(JNIEnv *env, jclass cls, jobject bitmap, jfloat rotate)
{
	jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
	jclass matrixClass = (*env)->FindClass(env, "android/graphics/Matrix");
	jobject matrix = (*env)->NewObject(env, matrixClass, (*env)->GetMethodID(env, matrixClass, "<init>", "()V"));
	(*env)->CallBooleanMethod(env, matrix, (*env)->GetMethodID(env, matrixClass, "postRotate", "(F)Z"), rotate);
	jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
	jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
	jmethodID create = (*env)->GetStaticMethodID(env, bitmapClass, "createBitmap",
			"(Landroid/graphics/Bitmap;IIIILandroid/graphics/Matrix;Z)Landroid/graphics/Bitmap;");
	return (*env)->CallStaticObjectMethod(env, bitmapClass, create, bitmap, 0, 0, width, height, matrix, JNI_TRUE);
}
