/*
 * Declares three named tracker kinds as constants, with no behaviour of their own.
 */
package com.calretro.snapnfind.free;

public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER
}
