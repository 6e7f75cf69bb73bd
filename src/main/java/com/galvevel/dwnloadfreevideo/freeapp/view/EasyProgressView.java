/*
 * start() and stop() only flip running and ask for a redraw; onDraw does the spinning by drawing
 * the arc from angle, turning angle by STEP and queuing its own next frame, so the animation keeps
 * itself going until running turns false.
 */
package com.galvevel.dwnloadfreevideo.freeapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galvevel.dwnloadfreevideo.freeapp.R;

/**
 * A busy indicator: a three-quarter ring that spins between start() and stop() and is not drawn
 * while stopped.
 */
public class EasyProgressView extends View {
    /**
     * Degrees turned per frame; a frame is drawn about every 16 ms.
     */
    public static final float STEP = 8f;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public float angle;
    public boolean running;

    public EasyProgressView(Context context) {
        this(context, null);
    }

    public EasyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here also queues no next frame, which is what ends the loop after stop().
        if (!running) {
            return;
        }
        // The stroke is centred on the arc's path, so half its width is kept off each edge: at
        // density 2 the 6 px stroke gives a 3 px inset.
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        // Stays within 0 to 359: 352 + 8 wraps to 0.
        angle = (angle + STEP) % 360;
        postInvalidateDelayed(16);
    }
}
