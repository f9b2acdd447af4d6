/*
 * Stand-in for the UPS USB device library that usb.USBComm loads (libUSBDevice), written for this
 * build: no device is driven; each native a job calls prints the one thing the device would do.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_usb_USBComm_shutdownOS(JNIEnv *env, jobject obj)
{
	printf("USBDevice stand-in: shutdownOS, the device would shut this computer down now\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_usb_USBComm_suspendOS(JNIEnv *env, jobject obj)
{
	printf("USBDevice stand-in: suspendOS, the device would suspend this computer now\n");
	fflush(stdout);
}
