/*
 * Runs once when the process starts. It copies resource flags and URLs into AppConfig and writes
 * default preferences on first run. It then records the package version, sets up the database and
 * fonts, turns on Ion logging in debug builds and creates the analytics tracker. Code that reads
 * AppConfig, uses DbHelper or calls getTracker relies on onCreate having finished first.
 */
package com.fenvolia.android.dailyloanword;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.koushikdutta.ion.Ion;
import com.fenvolia.android.dailyloanword.persistence.DbHelper;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.fenvolia.android.dailyloanword.util.FontManager;

public class DailyLoanwordApplication extends Application {
	/**
	 * Assigned once near the end of onCreate, so it is null before then.
	 */
	private Tracker tracker;

	/**
	 * Gets the default {@link Tracker} for this {@link Application}.
	 * @return tracker
	 */
	synchronized public Tracker getTracker() {
		return tracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("DailyLoanword", "initializing...");

		Log.v("DailyLoanword", "  reading config");
		Resources res = getResources();
		AppConfig.debug = res.getBoolean(R.bool.debug);
		AppConfig.enabled = res.getBoolean(R.bool.enabled);
		AppConfig.backendUrl = res.getString(R.string.url_backend);
		AppConfig.fallbackBackendUrl = getString(R.string.url_backend_fallback);
		AppConfig.loanwordEndpoint = getString(R.string.endpoint_loanword);
		AppConfig.loanwordCountEndpoint = getString(R.string.endpoint_loanword_count);

		// Staging URL and credentials are read only in debug builds. In release builds they stay
		// null, which the controllers' stagingUrl null checks depend on.
		if(AppConfig.debug) {
			AppConfig.stagingUrl = res.getString(R.string.url_staging);
			AppConfig.stagingUser = res.getString(R.string.url_staging_http_basic_auth_user);
			AppConfig.stagingPassword = res.getString(R.string.url_staging_http_basic_auth_pass);

			// Runs after the staging fields are set so that they appear in the dump.
			AppConfig.dumpConfig();
		}

		// default values
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The presence of the first-time key marks that defaults were written. Writing only when
		// it is absent keeps later user changes, such as another notification time, from being
		// reset on each start.
		if(!sharedPreferences.contains("pref_key_first_time_usage")) {
			sharedPreferences.edit()
					.putBoolean("pref_key_first_time_usage", false)
					.putBoolean("pref_key_notification", true)
					.putString("pref_key_notification_time", "7:30")
					.apply();
		}

		Log.v("DailyLoanword", "  reading app versions");
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			AppConfig.versionCode = pinfo.versionCode;
			AppConfig.versionName = pinfo.versionName;
		}
		catch(PackageManager.NameNotFoundException e) {
			// On failure versionCode keeps its default 0 and versionName stays null.
			AppLog.logException("DailyLoanword", "failed reading package versions", e);
		}

		Log.v("DailyLoanword", "  persistence");
		// Must run before any controller calls DbHelper.getInstance.
		DbHelper.initialize(this);

		Log.v("DailyLoanword", "  resources");
		FontManager.initialize(this);

		Log.v("DailyLoanword", "  communications");
		if(AppConfig.debug) {
			Ion.getDefault(this).configure().setLogging("Ion", Log.DEBUG);
		}

		Log.v("DailyLoanword", "  analytics");
		tracker = GoogleAnalytics.getInstance(this)
				.newTracker(R.xml.global_tracker);
		// Advertising id collection is turned on for every build, not only debug.
		tracker.enableAdvertisingIdCollection(true);

		Log.v("DailyLoanword", "... done.");
	}
}
