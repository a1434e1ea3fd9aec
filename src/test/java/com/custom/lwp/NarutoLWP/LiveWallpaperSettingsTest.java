/*
 * Checks the wallpaper as the picker and the settings screen see it. The metadata must name the
 * engine and settings classes, with a description and a thumbnail. Choosing a size in the settings
 * dialog must store its value as a string under the key the engine reads.
 */
package com.custom.lwp.NarutoLWP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {
    @Test
    public void thePickerFindsTheWallpaperAndItsSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WallpaperInfo info = LiveWallpaperHost.findWallpaper();
        assertEquals(LiveWallpaper.class.getName(), info.getServiceName());
        assertEquals(LiveWallpaperSettings.class.getName(), info.getSettingsActivity());
        assertEquals(context.getString(R.string.description), info.loadDescription(context.getPackageManager()));
        assertNotNull(info.loadThumbnail(context.getPackageManager()));
    }

    @Test
    public void choosingASizeStoresItsValueWhereTheEngineReadsIt() {
        LiveWallpaperSettings settings = Robolectric.setupActivity(LiveWallpaperSettings.class);
        // The cast fails if fps is not an edit-text preference.
        assertNotNull((EditTextPreference) settings.findPreference("fps"));
        ListPreference size = (ListPreference) settings.findPreference("size");
        assertArrayEquals(settings.getResources().getStringArray(R.array.size_names), size.getEntries());

        // Position 1 of the screen's list must be the size preference, so reordering the settings
        // resource breaks this click.
        settings.getPreferenceScreen().onItemClick(settings.getListView(), null, 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Entry 0 of the size list must carry the value 0.5.
        dialog.getListView().performItemClick(null, 0, 0);
        // the list posts its dismiss to the dialog's window, which Robolectric never attaches: the host's part
        dialog.dismiss();
        // Runs the work the click and the dismiss posted, before the stored value is read.
        ShadowLooper.idleMainLooper();
        assertEquals("0.5", PreferenceManager.getDefaultSharedPreferences(settings).getString("size", null));
    }
}
