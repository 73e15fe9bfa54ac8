package com.evsafen.freeway.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evsafen.ui.util.JiePrint;

import java.io.IOException;

/**
 * Plays an MjpegInputStream on a background thread, drawing each frame on the surface.
 */
public class MjpegView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * The running playback thread; a thread stops once it is no longer this one.
     */
    private volatile Thread thread = null;

    public MjpegView(Context context) {
        super(context);
        getHolder().addCallback(this);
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

    /**
     * Frames are always drawn at the best fit, the mode 4 selects.
     */
    public void setDisplayMode(int mode) {
    }

    /**
     * No frame rate is drawn.
     */
    public void showFps(boolean show) {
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
        try {
            Bitmap bitmap;
            while (thread == self && (bitmap = source.readMjpegFrame()) != null) {
                drawFrame(bitmap);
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

    private void drawFrame(Bitmap bitmap) {
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        // No canvas while the surface does not exist; the frame is dropped.
        if (canvas == null) return;
        try {
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, null, destRect(canvas, bitmap), null);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private Rect destRect(Canvas canvas, Bitmap bitmap) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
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
