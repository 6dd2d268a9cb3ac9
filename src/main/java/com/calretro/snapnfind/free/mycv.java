/*
 * Declares bindings into the native library mycv, which the static block loads when the class
 * initialises; each method body runs in native code.
 */
package com.calretro.snapnfind.free;

public class mycv {
	static {
		System.loadLibrary("mycv");
	}

	public native boolean setSourceImage(int[] data, int width, int height);

	public native int processImage(int param, int type);

	public native byte[] getImage1();

	public native byte[] getImage2();

	public native int[] getSolution();

	public native void releaseImages();
}
