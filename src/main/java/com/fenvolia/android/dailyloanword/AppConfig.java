/*
 * Holds process-wide settings in static fields, which the application's startup fills from
 * resources and package info, and can log every declared field, with the staging password masked.
 */
package com.fenvolia.android.dailyloanword;

import android.util.Log;

import java.lang.reflect.Field;

public class AppConfig {
	// from resources
	public static boolean debug;
	public static boolean enabled;
	public static String backendUrl;
	public static String fallbackBackendUrl;
	public static String stagingUrl;
	public static String stagingUser;
	public static String stagingPassword;
	public static String loanwordEndpoint;
	public static String loanwordCountEndpoint;

	// app related
	public static int versionCode;
	public static String versionName;

	public static void dumpConfig() {
		String tag = AppConfig.class.getSimpleName();
		Field[] fields = AppConfig.class.getDeclaredFields();
		Log.v(tag, "config dump (" + fields.length + " fields):");
		// The try wraps the whole loop, so one IllegalAccessException ends the dump at that field
		// instead of skipping it. Every field is static, so the argument passed to get is ignored.
		try {
			for(Field field : fields) {
				// never write the staging password to the log
				Object value = "stagingPassword".equals(field.getName()) ? "****" : field.get(field.getName());
				Log.v(tag, "  " + field.getName() + " = " + value);
			}
		} catch(IllegalAccessException e) {
			Log.w(tag, "unable to dump config field", e);
		}
	}
}
