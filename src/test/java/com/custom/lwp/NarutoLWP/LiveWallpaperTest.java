/*
 * Drives the engine through LiveWallpaperHost and checks timing, looping, settings and stopping.
 * frames reduces the canvas description to frame names, wait advances the main looper's clock, and
 * store commits a string setting as the settings screen would.
 */
package com.custom.lwp.NarutoLWP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    /** The frames drawn so far, in order, e.g. "n01 n02". */
    private static String frames(WallpaperService.Engine engine) {
        // (?s) lets the lazy match cross lines, dropping everything up to each frame name; the
        // second pass drops the last frame's trailing position.
        return LiveWallpaperHost.drawn(engine)
                .replaceAll("(?s).*?Bitmap for resource:com.custom.lwp.NarutoLWP:drawable/(n\\d+)", " $1")
                .replaceAll(" at .*", "").trim();
    }

    private static void wait(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void store(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(key, value).commit();
    }

    @Test
    public void playsTheFramesInALoopWhileVisible() {
        WallpaperService.Engine engine = LiveWallpaperHost.startEngine();
        engine.onVisibilityChanged(true);
        // The first frame draws at once and the next at 100 ms, so waiting 99 and then 1 pins the
        // default delay exactly.
        wait(99);
        assertEquals("n01", frames(engine));
        wait(1);
        assertEquals("n01 n02", frames(engine));
        wait(100);
        assertEquals("n01 n02 n03", frames(engine));
        // By 30000 ms there have been 301 draws, so the counter has wrapped from n300 back to n01.
        wait(29800);
        assertTrue(frames(engine).endsWith("n298 n299 n300 n01"));

        engine.onVisibilityChanged(false);
        String drawn = frames(engine);
        wait(1000);
        assertEquals(drawn, frames(engine));
    }

    @Test
    public void storedSettingsReachTheRunningEngine() {
        WallpaperService.Engine engine = LiveWallpaperHost.startEngine();
        // These are stored after the engine starts, so they reach it through the listener: 20 fps
        // gives 50 ms steps, and size 0.5 gives a 240-wide frame at (120,310).
        store("fps", "20");
        store("size", "0.5");
        engine.onVisibilityChanged(true);
        wait(50);
        assertEquals("n01 n02", frames(engine));
        assertTrue(LiveWallpaperHost.drawn(engine).endsWith("n02 at (120,310) with height=180 and width=240"));
    }

    @Test
    public void anFpsThatIsNoWholeNumberOfAtLeastOneKeepsTheDefault() {
        // An empty string fails to parse and 0 is below 1, so both fall back to 100 ms.
        for (String fps : new String[] {"", "0"}) {
            store("fps", fps);
            WallpaperService.Engine engine = LiveWallpaperHost.startEngine();
            engine.onVisibilityChanged(true);
            wait(99);
            assertEquals(fps, "n01", frames(engine));
            wait(1);
            assertEquals(fps, "n01 n02", frames(engine));
            // Stops this engine's loop and listener so it cannot draw during the next pass.
            engine.onDestroy();
        }
    }
}
