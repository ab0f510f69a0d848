package com.fenvolia.android.dailyloanword;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.persistence.DbHelper;
import com.fenvolia.android.dailyloanword.util.FontManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailyLoanwordApplicationTest {

    @Test
    public void startReadsConfigWritesDefaultsOnceOpensDatabaseLoadsFonts() {
        DailyLoanwordApplication app = (DailyLoanwordApplication) RuntimeEnvironment.getApplication();
        assertFalse(AppConfig.debug);
        assertEquals(app.getString(R.string.url_backend), AppConfig.backendUrl);
        assertEquals("/loanwords", AppConfig.loanwordEndpoint);
        assertEquals("/loanwords/count", AppConfig.loanwordCountEndpoint);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean("pref_key_notification", false));
        assertEquals("7:30", prefs.getString("pref_key_notification_time", null));
        prefs.edit().putString("pref_key_notification_time", "9:00").commit();
        app.onCreate();
        assertEquals("9:00", prefs.getString("pref_key_notification_time", null));

        Loanword word = new Loanword();
        word.setWord("Kiosk");
        word.setShowDate(new Date());
        assertTrue(DbHelper.getInstance().storeLoanword(word));
        assertEquals("Kiosk", DbHelper.getInstance().fetchLoanword("Kiosk").getWord());

        assertNotNull(FontManager.getTitleTypeface());
        assertNotNull(FontManager.getBodyTypeface());
        assertNotNull(app.getTracker());
    }
}
