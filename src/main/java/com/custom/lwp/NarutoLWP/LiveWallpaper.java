/*
 * Loops 300 drawable frames on a black background, drawing one per Handler step. onCreate loads
 * speed and size from the default shared preferences and keeps listening for changes.
 * onSurfaceChanged records the surface size, and onVisibilityChanged starts or stops the loop.
 * drawFrame draws, advances the counter and posts itself again after delay. At most one step may
 * be pending, which is why every entry point removes it first.
 */
package com.custom.lwp.NarutoLWP;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/** The live wallpaper: plays the frames n01 to n300 in a loop at the speed and size that the settings give. */
public class LiveWallpaper extends WallpaperService {
    static final int FRAMES = 300;
    static final String DEFAULT_FPS = "10";
    static final String DEFAULT_SIZE = "1";

    @Override
    public Engine onCreateEngine() {
        return new FrameEngine();
    }

    class FrameEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final Handler handler = new Handler();
        private final Runnable step = new Runnable() {
            public void run() {
                drawFrame();
            }
        };
        private SharedPreferences prefs;
        private int frame;
        private long delay;
        private float size;
        private int width;
        private int height;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            prefs = PreferenceManager.getDefaultSharedPreferences(LiveWallpaper.this);
            prefs.registerOnSharedPreferenceChangeListener(this);
            // A null key still reads both settings, which sets delay and size before the first
            // draw.
            onSharedPreferenceChanged(prefs, null);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(step);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            int fps;
            try {
                fps = Integer.parseInt(sharedPreferences.getString("fps", DEFAULT_FPS));
            } catch (NumberFormatException e) {
                fps = 0;
            }
            if (fps < 1) {
                fps = Integer.parseInt(DEFAULT_FPS);
            }
            // Integer division: 10 fps gives 100 ms and 3 fps gives 333 ms. fps is at least 1
            // here, so it never divides by zero.
            delay = 1000 / fps;
            size = Float.parseFloat(sharedPreferences.getString("size", DEFAULT_SIZE));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            handler.removeCallbacks(step);
            // Removing first keeps repeated visible calls to one pending step. frame is kept, so
            // playback resumes with the frame after the last one drawn.
            if (visible) {
                drawFrame();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.width = width;
            this.height = height;
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            handler.removeCallbacks(step);
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            // With no canvas the frame is skipped, but the counter still advances and the next
            // step is still posted.
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                // Relies on the ids n01 to n300 being consecutive in R; frame stays in 0..299.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.n01 + frame);
                int w = (int) (width * size);
                // On a 480x800 surface with size 0.5, w is 240; the tests expect h 180, which
                // gives left 120 and top 310.
                int h = w * bitmap.getHeight() / bitmap.getWidth();
                int left = (width - w) / 2;
                int top = (height - h) / 2;
                canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), null);
                holder.unlockCanvasAndPost(canvas);
            }
            frame = (frame + 1) % FRAMES;
            handler.postDelayed(step, delay);
        }
    }
}
