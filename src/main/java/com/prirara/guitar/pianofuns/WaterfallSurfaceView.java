/*
 * Transparent SurfaceView, kept on top, that redraws falling note rectangles on its own thread.
 * surfaceCreated sets four paint colors and starts that thread. surfaceDestroyed clears the
 * running flag and joins the thread. Each frame clears the canvas, then draws four rectangle lists
 * held in static fields of WaterfallActivity_SMALL, each in its own color, holding each list's
 * lock while iterating it.
 */
package com.prirara.guitar.pianofuns;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

final class WaterfallSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * volatile so the draw thread sees the stop request written by surfaceDestroyed on another
     * thread.
     */
    private volatile boolean running;
    private Thread drawThread;
    private Paint paintOrange;
    private Paint paintRed;
    private Paint paintGreen;
    private Paint paintLime;
    private SurfaceHolder holder;

    public WaterfallSurfaceView(Context context) {
        super(context);
        new ArrayList<>();
        new ArrayList<>();
        new Random();
        this.running = true;
        this.paintOrange = new Paint();
        this.paintRed = new Paint();
        this.paintGreen = new Paint();
        this.paintLime = new Paint();
        this.holder = getHolder();
        // Z-order on top plus a TRANSLUCENT format lets the views beneath show through every
        // cleared pixel.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.holder.addCallback(this);
        setFocusable(true);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Set back to true because surfaceDestroyed cleared it, and a surface can be created again
        // for the same view.
        this.running = true;
        // Alpha 180 of 255 keeps the notes partly see-through; the four colors tell the lists
        // apart.
        this.paintOrange.setColor(Color.argb(180, 252, 144, 5));
        this.paintRed.setColor(Color.argb(180, 252, 22, 5));
        this.paintGreen.setColor(Color.argb(180, 11, 251, 5));
        this.paintLime.setColor(Color.argb(180, 208, 252, 5));
        this.drawThread = new Thread(this);
        this.drawThread.start();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.running = false;
        Thread thread = this.drawThread;
        if (thread != null) {
            try {
                // join blocks until run leaves its loop. The surface stays valid until this
                // callback returns, so no frame is drawn after it is gone.
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the caught exception cleared.
                Thread.currentThread().interrupt();
            }
            this.drawThread = null;
        }
    }

    private void drawNotes(Canvas canvas) {
        boolean muted = WaterfallActivity_SMALL.isMuted;
        // Iteration holds the list's monitor. Any code that changes these lists must lock the same
        // object, or iteration may throw ConcurrentModificationException.
        synchronized (WaterfallActivity_SMALL.fallingNotesA) {
            for (int[] iArr : WaterfallActivity_SMALL.fallingNotesA) {
                // Each int[] holds left, top, right and bottom in canvas pixels, in drawRect's
                // argument order.
                canvas.drawRect((float) iArr[0], (float) iArr[1], (float) iArr[2], (float) iArr[3], this.paintOrange);
            }
        }
        boolean mutedAgain = WaterfallActivity_SMALL.isMuted;
        synchronized (WaterfallActivity_SMALL.fallingNotesB) {
            for (int[] iArr2 : WaterfallActivity_SMALL.fallingNotesB) {
                canvas.drawRect((float) iArr2[0], (float) iArr2[1], (float) iArr2[2], (float) iArr2[3], this.paintRed);
            }
        }
        synchronized (WaterfallActivity_SMALL.fallingNotesC) {
            for (int[] iArr22 : WaterfallActivity_SMALL.fallingNotesC) {
                canvas.drawRect((float) iArr22[0], (float) iArr22[1], (float) iArr22[2], (float) iArr22[3], this.paintGreen);
            }
        }
        synchronized (WaterfallActivity_SMALL.fallingNotesD) {
            for (int[] iArr222 : WaterfallActivity_SMALL.fallingNotesD) {
                canvas.drawRect((float) iArr222[0], (float) iArr222[1], (float) iArr222[2], (float) iArr222[3], this.paintLime);
            }
        }
    }

    @Override
    public final void run() {
        System.nanoTime();
        while (this.running) {
            try {
                // The 6 ms sleep limits the loop to roughly 166 frames per second, less the
                // drawing time.
                Thread.sleep(6);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // lockCanvas returns null when the surface is not available, and that frame is
            // skipped.
            Canvas lockCanvas = this.holder.lockCanvas(null);
            if (lockCanvas != null) {
                // The CLEAR mode wipes the frame to fully transparent, so notes from the previous
                // frame do not remain.
                lockCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(180);
                paint.setAntiAlias(false);
                drawNotes(lockCanvas);
                // Posting inside the null check pairs every successful lock with exactly one
                // unlock.
                this.holder.unlockCanvasAndPost(lockCanvas);
            }
        }
    }
}
