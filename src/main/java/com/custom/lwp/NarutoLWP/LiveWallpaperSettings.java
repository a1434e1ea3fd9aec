/*
 * Shows the preferences from R.xml.settings, which are stored in the default shared preferences
 * that the wallpaper engine reads.
 */
package com.custom.lwp.NarutoLWP;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The wallpaper's settings screen: its speed and size, stored where the wallpaper reads them. */
public class LiveWallpaperSettings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
