package com.zenlanor.xiyou.cyou.bean.event;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Answer to a ScreenCaptureRequestEvent: the screen image (null when the capture failed), with
 * the canvas and paint it was drawn with so the receiver can draw on.
 */
public class ScreenCaptureResultEvent {

    private final long id;
    private final Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;

    /**
     * The id is the one of the request this answers.
     */
    public ScreenCaptureResultEvent(long id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public long getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
