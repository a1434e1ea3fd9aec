/*
 * Plays the system's part in tests. findWallpaper resolves the service through the wallpaper
 * intent, startEngine runs the engine through its lifecycle, and drawn reads back what it painted.
 * The other test classes reuse these three helpers.
 */
package com.custom.lwp.NarutoLWP;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part, played by Robolectric: lists the wallpaper as the picker does, opens its settings,
 * then shows it for two seconds and prints what each frame drew. Run with: mvn test -Dtest=LiveWallpaperHost
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperHost {
    static WallpaperInfo findWallpaper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        // Takes the first service answering the wallpaper intent, so the manifest must declare it;
        // an empty list throws here.
        return new WallpaperInfo(context, services.get(0));
    }

    /** Binds the wallpaper service and attaches its engine to a 480x800 surface, as the system does. */
    static WallpaperService.Engine startEngine() {
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        // Order matters: onCreate reads the settings, and onSurfaceChanged sets the size drawFrame
        // scales against, both before any visibility change starts drawing.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
        // The private field is set by name, so it must exist on the Engine class of the SDK the
        // test runs on.
        ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mDrawingAllowed", true);
        return engine;
    }

    /** What has been drawn on the engine's surface so far. */
    static String drawn(WallpaperService.Engine engine) {
        SurfaceHolder holder = engine.getSurfaceHolder();
        // Locks and posts without drawing, only to reach the canvas whose shadow keeps the
        // description of every earlier draw.
        Canvas canvas = holder.lockCanvas();
        holder.unlockCanvasAndPost(canvas);
        return Shadows.shadowOf(canvas).getDescription();
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WallpaperInfo info = findWallpaper();
        System.out.println("Wallpaper: " + info.loadLabel(context.getPackageManager()));
        System.out.println("Description: " + info.loadDescription(context.getPackageManager()));
        System.out.println("Settings: " + info.getSettingsActivity());

        PreferenceActivity settings = Robolectric.buildActivity(
                Class.forName(info.getSettingsActivity()).asSubclass(PreferenceActivity.class)).setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            System.out.println("  " + preference.getTitle() + " = "
                    + preference.getSharedPreferences().getString(preference.getKey(), null));
        }

        WallpaperService.Engine engine = startEngine();
        engine.onVisibilityChanged(true);
        // Advancing the clock runs each posted step: at the default 100 ms that is a draw at 0 and
        // then every 100 ms through 2000, 21 frames in all.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // drawColor(Color.BLACK) is described with that int color value, so each frame starts on
        // its own line.
        System.out.println(drawn(engine).replaceAll("draw color -16777216\\s*", "\ncleared black, ").trim());
    }
}
