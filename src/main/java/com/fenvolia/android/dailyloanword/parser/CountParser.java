/*
 * Reads the integer "count" field from a JSON string or object and logs it at verbose level.
 */
package com.fenvolia.android.dailyloanword.parser;

import com.fenvolia.android.dailyloanword.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CountParser {
	private static final String TAG = CountParser.class.getSimpleName();

	public static int parseCount(String jsonString) throws JSONException {
		// Malformed text throws JSONException here, whereas the object overload never throws.
		return parseCount(new JSONObject(jsonString));
	}

	public static int parseCount(final JSONObject jsonObject) {
		// A missing key falls back to 0, so parsing {} returns 0.
		final int count = jsonObject.optInt("count", 0);
		AppLog.verbose(TAG, "parsed count: " + count);
		return count;
	}
}
