package com.fenvolia.android.dailyloanword.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenvolia.android.dailyloanword.ui.fragment.SettingsFragment;

/**
 * Shows the settings screen.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
