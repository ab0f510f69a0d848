/*
 * Reads loanwords from the local database through DbHelper and fetches them from the backend.
 * Debug builds use the staging server with basic auth. Each fetched word is parsed and stored
 * locally, and the last sync time lives in the default shared preferences. The remote methods
 * block on the response future, so they must run off the main thread. Failures are logged and come
 * back as an empty list, 0 or null.
 */
package com.fenvolia.android.dailyloanword.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fenvolia.android.dailyloanword.AppConfig;
import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.parser.CountParser;
import com.fenvolia.android.dailyloanword.parser.LoanwordParser;
import com.fenvolia.android.dailyloanword.persistence.DbHelper;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class LoanwordController {
	private static final String TAG = LoanwordController.class.getSimpleName();

	public static List<Loanword> fetchAll() {
		List<Loanword> loanwords = DbHelper.getInstance().fetchLoanwords();
		AppLog.debug(TAG, "words fetched: " + loanwords.size());
		if(AppConfig.debug) {
			for(Loanword loanword : loanwords) {
				AppLog.verbose(TAG, "  " + loanword);
			}
		}
		return loanwords;
	}

	public static Loanword fetchLatest() {
		// Returns the first element DbHelper gives for the argument 1L, or null when the list is
		// empty.
		List<Loanword> loanwords = DbHelper.getInstance().fetchLoanwords(1L);
		if(AppConfig.debug && !loanwords.isEmpty()) {
			AppLog.verbose(TAG, "fetched most recent: " + loanwords.get(0));
		}

		return loanwords.isEmpty() ? null : loanwords.get(0);
	}

    public static Loanword fetchByWord(String word) {
        Loanword loanword = DbHelper.getInstance().fetchLoanword(word);
        AppLog.debug(TAG, "word fetched: " + loanword);

        return loanword;
    }

	public static Date getLastSyncTime(Context context) {
		Date d;

		if(context == null) {
			// Calendar months are zero-based, so this is 1 February 1970 in local time, unlike the
			// epoch start returned when nothing was stored.
			d = new GregorianCalendar(1970, 1, 1).getTime();
		}
		else {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			Calendar c = Calendar.getInstance();
			// With no stored sync the default 0 gives 1 January 1970 UTC.
			c.setTimeInMillis(prefs.getLong("loanword_controller_last_sync", 0));
			d = c.getTime();

			if(AppConfig.debug) {
				AppLog.verbose(TAG, "last sync: " + Loanword.dateFormat.format(c.getTime()));
			}
		}

		return d;
	}

	public static List<Loanword> fetchRemoteIndex(Context context, boolean withDetails) {
		// Passing -1 for both leaves out the start and count query parameters.
		return fetchRemoteIndex(context, withDetails, -1, -1);
	}

	public static List<Loanword> fetchRemoteIndex(Context context, boolean withDetails, int start, int count) {
		List<Loanword> loanwords = new ArrayList<Loanword>();
		try {
			Builders.Any.B builder;
			if(AppConfig.debug) {
				builder = Ion.with(context).load("GET", AppConfig.stagingUrl + AppConfig.loanwordEndpoint)
					.basicAuthentication(AppConfig.stagingUser, AppConfig.stagingPassword);
			}
			else {
				builder = Ion.with(context).load("GET", AppConfig.backendUrl + AppConfig.loanwordEndpoint);
			}
			builder.setHeader("Accept", "application/json");

			// Start 0 is sent, but count is sent only when it is at least 1, so count 0 means no
			// limit parameter.
			if(start >= 0) {
				builder.addQuery("start", "" + start);
			}
			if(count >= 1) {
				builder.addQuery("count", "" + count);
			}
			if(AppConfig.debug) {
				builder.addQuery("debug", "future");
			}

			// The details flag is always sent as true or false, and get blocks until the body
			// arrives.
			String response = builder.addQuery("details", String.valueOf(withDetails))
					.asString().get();
			// An empty body leaves the list empty and does not update the sync time.
			if(!TextUtils.isEmpty(response)) {
				loanwords = LoanwordParser.parseLoanwords(response);
				for(Loanword loanword : loanwords) {
					storeLoanword(loanword);
				}

				// store sync date
				setLastSyncTime(context, Calendar.getInstance().getTime());
			}
		}
		catch(Exception e) {
			// If parsing succeeded but a later store failed, the parsed list is still returned and
			// the sync time is not updated.
			AppLog.logException(TAG, "failed fetching remote index", e);
		}

		return loanwords;
	}

	public static void setLastSyncTime(Context context, Date d) {
		if(AppConfig.debug) {
			AppLog.verbose(TAG, "setting last sync: " + Loanword.dateFormat.format(d.getTime()));
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Apply writes asynchronously, so the stored time is visible at once in memory but may
		// reach disk later.
		prefs.edit()
				.putLong("loanword_controller_last_sync", d.getTime())
				.apply();
	}

    public static boolean storeLoanword(Loanword loanword) {
        boolean result = false;

        // A null word is not stored and gives false.
        if(loanword != null) {
            AppLog.verbose(TAG, "storing: " + loanword.toString());
            result = DbHelper.getInstance().storeLoanword(loanword);
        }

        return result;
    }

    public static int fetchRemoteCount(Context context) {
        ResponseFuture<String> task = null;
        // Staging is used only when debug is on and the staging URL was loaded. Unlike
        // fetchRemoteIndex, this request adds the debug query.
        if(AppConfig.debug && AppConfig.stagingUrl != null) {
            task = Ion.with(context).load("GET", AppConfig.stagingUrl + AppConfig.loanwordCountEndpoint)
                    .basicAuthentication(AppConfig.stagingUser, AppConfig.stagingPassword)
                    .setHeader("Accept", "application/json")
                    .addQuery("debug", "future")
                    .asString();
        }
        else {
            task = Ion.with(context).load("GET", AppConfig.backendUrl + AppConfig.loanwordCountEndpoint)
                    .setHeader("Accept", "application/json")
                    .asString();
        }

		// Any failure yields 0, which callers cannot tell apart from a real count of zero.
		int count = 0;
		try {
			count = CountParser.parseCount(task.get());
		}
		catch(Exception e) {
			AppLog.debug(TAG, "failed fetching loanword count", e);
		}

		return count;
	}

	public static Loanword fetchRemoteByDate(Context context, Date showDate) {
		// The show date is formatted with Loanword.dateFormat and appended as the last path
		// segment.
		String date = Loanword.dateFormat.format(showDate);
		ResponseFuture<String> task = null;
		if(AppConfig.debug && AppConfig.stagingUrl != null) {
			task = Ion.with(context).load("GET", AppConfig.stagingUrl + AppConfig.loanwordEndpoint + "/" + date)
					.basicAuthentication(AppConfig.stagingUser, AppConfig.stagingPassword)
					.setHeader("Accept", "application/json")
					.asString();
		}
		else {
			task = Ion.with(context).load("GET", AppConfig.backendUrl + AppConfig.loanwordEndpoint + "/" + date)
					.setHeader("Accept", "application/json")
					.asString();
		}

		Loanword loanword = null;
		try {
			// If parsing returns null, storeLoanword skips it and null is returned without an
			// exception.
			loanword = LoanwordParser.parseLoanword(task.get());
			storeLoanword(loanword);
		}
		catch(Exception e) {
			AppLog.debug(TAG, "failed fetching single: " + date, e);
		}

		return loanword;
	}
}
