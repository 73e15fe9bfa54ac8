package com.evsafen.freeway.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evsafen.ui.util.JiePrint;

import java.io.IOException;

/**
 * Plays an MjpegInputStream on a background thread, drawing each frame on the surface.
 */
public class MjpegView extends SurfaceView implements SurfaceHolder.Callback {
    public static final int SIZE_STANDARD = 1;
    public static final int SIZE_BEST_FIT = 4;
    public static final int SIZE_FULLSCREEN = 8;

    private final Paint fpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The running playback thread; a thread stops once it is no longer this one.
     */
    private volatile Thread thread = null;
    private volatile int displayMode = SIZE_STANDARD;
    private volatile boolean showFps = false;

    public MjpegView(Context context) {
        super(context);
        getHolder().addCallback(this);
        fpsPaint.setColor(Color.WHITE);
        fpsPaint.setTextSize(20);
    }

    /**
     * Starts playing source; a null source plays nothing.
     */
    public void setSource(final MjpegInputStream source) {
        if (source == null) return;
        thread = new Thread() {
            @Override
            public void run() {
                play(this, source);
            }
        };
        thread.start();
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public void showFps(boolean show) {
        showFps = show;
    }

    /**
     * Ends the playback thread without calling videoStop. The thread closes the source when it
     * wakes from its current read.
     */
    public void stopPlayback() {
        Thread old = thread;
        thread = null;
        if (old != null) old.interrupt();
    }

    /**
     * Called on the playback thread when the stream ends or fails; does nothing here.
     */
    public void videoStop() {
    }

    private void play(Thread self, MjpegInputStream source) {
        long start = System.currentTimeMillis();
        int frames = 0;
        String fps = "";
        try {
            Bitmap bitmap;
            while (thread == self && (bitmap = source.readMjpegFrame()) != null) {
                frames++;
                long now = System.currentTimeMillis();
                if (now - start >= 1000) {
                    fps = frames * 1000 / (now - start) + " fps";
                    start = now;
                    frames = 0;
                }
                drawFrame(bitmap, fps);
            }
        } catch (IOException e) {
            if (thread == self) JiePrint.print(e);
        }
        try {
            source.close();
        } catch (IOException e) {
            JiePrint.print(e);
        }
        if (thread == self) videoStop();
    }

    private void drawFrame(Bitmap bitmap, String fps) {
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        // No canvas while the surface does not exist; the frame is dropped.
        if (canvas == null) return;
        try {
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, null, destRect(canvas, bitmap), null);
            if (showFps) canvas.drawText(fps, 10, 10 + fpsPaint.getTextSize(), fpsPaint);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private Rect destRect(Canvas canvas, Bitmap bitmap) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (displayMode == SIZE_FULLSCREEN) return new Rect(0, 0, width, height);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (displayMode == SIZE_BEST_FIT) {
            float scale = Math.min((float) width / w, (float) height / h);
            w = Math.round(w * scale);
            h = Math.round(h * scale);
        }
        int x = (width - w) / 2;
        int y = (height - h) / 2;
        return new Rect(x, y, x + w, y + h);
    }

    // The surface callbacks need no work: lockCanvas returns null while there is no surface.

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
