package com.custom.lwp.NarutoLWP;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The phone's part, played by Robolectric: binds the wallpaper and attaches its engine to a surface. */
public class LiveWallpaperHost {
    /** Binds the wallpaper service and attaches its engine to a 480x800 surface, as the system does. */
    static WallpaperService.Engine startEngine() {
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
        ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mDrawingAllowed", true);
        return engine;
    }

    /** What has been drawn on the engine's surface so far. */
    static String drawn(WallpaperService.Engine engine) {
        SurfaceHolder holder = engine.getSurfaceHolder();
        Canvas canvas = holder.lockCanvas();
        holder.unlockCanvasAndPost(canvas);
        return Shadows.shadowOf(canvas).getDescription();
    }
}
