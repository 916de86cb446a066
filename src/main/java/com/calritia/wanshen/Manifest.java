/*
 * Exposes the app's custom push-message permission name as a string constant for code that needs
 * it.
 */
package com.calritia.wanshen;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.calritia.wanshen.permission.JPUSH_MESSAGE";
	}
}
