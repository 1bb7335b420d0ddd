/*
 * Draws a track arc and a progress arc over the same span, in a square centred in the padded area,
 * with the value text in the middle. A touch is turned into an angle about the view centre, mapped
 * onto the span, then onto min..max. Every change, whether from setProgress, setRange or a touch,
 * goes through updateProgress, which clamps the value, notifies the listener and redraws.
 */
package com.elsatix.fireplace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An arc seek bar for the set temperature: a 270 degree arc from bottom left round to bottom
 * right whose progress runs over a range (e.g. 15-36 ℃ or 60-97 ℉); it shows the value with its
 * unit in the middle and an extra text (the room temperature) under it. Dragging along the arc
 * sets the value.
 */
public class SeekArc extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so 135 is bottom left and 135 + 270 = 405,
     * which is 45, is bottom right.
     */
    private static final int START_ANGLE = 135;
    private static final int SWEEP_ANGLE = 270;

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    /**
     * progress stays in min..max because every change is clamped. setRange does not check the
     * order: with min above max the clamp gives min and no sweep is drawn.
     */
    private int min = 0;
    private int max = 100;
    private int progress = 0;
    private String unit = "℃";
    private String extraText = "";
    private boolean touchInSide = false;
    private OnSeekArcChangeListener listener;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    /**
     * With true, a touch anywhere inside the arc sets the value; with false only touches near the
     * arc itself do.
     */
    public void setTouchInSide(boolean touchInSide) {
        this.touchInSide = touchInSide;
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        // Re-clamps the current progress into the new range and notifies the listener with
        // fromUser false, even when the value is unchanged.
        setProgress(progress);
    }

    public void setCel() {
        unit = "℃";
        invalidate();
    }

    public void setFahrenheit() {
        unit = "℉";
        invalidate();
    }

    public void setExtraText(String text) {
        extraText = text;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        // With range 15..36, 40 becomes 36 and 10 becomes 15.
        progress = Math.max(min, Math.min(max, value));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    private float radius() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the smaller padded side; it is zero or less before layout, and onDraw then draws
        // nothing.
        return Math.min(w, h) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        if (r <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        arcPaint.setStrokeWidth(r / 8);
        arcPaint.setColor(0xFF546E7A);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(isEnabled() ? 0xFFFF6D00 : 0xFF9E9E9E);
        // With range 15..36 and progress 25, the sweep is 270 * 10 / 21 ≈ 128.6 degrees; an empty
        // range gives 0.
        float sweep = max > min ? SWEEP_ANGLE * (progress - min) / (float) (max - min) : 0;
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, arcPaint);
        textPaint.setTextSize(r / 2.5f);
        // The value's baseline sits r/8 below the centre; the extra text sits r/2 below it in
        // smaller type.
        canvas.drawText(progress + unit, cx, cy + r / 8, textPaint);
        textPaint.setTextSize(r / 6);
        canvas.drawText(extraText, cx, cy + r / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                // The distance is measured from the centre of the whole view. Without touchInSide,
                // a down closer than 0.6 r is refused, and the rest of that gesture never reaches
                // this view.
                if (!touchInSide && Math.sqrt(dx * dx + dy * dy) < radius() * 0.6f) {
                    return false;
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                // Returning true on down claims the gesture, so the move and up events arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel also take the last position as the value, then end tracking.
                updateOnTouch(event);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return false;
    }

    private void updateOnTouch(MotionEvent event) {
        // On screen coordinates (y points down), atan2 gives degrees clockwise from three o'clock,
        // from -180 to 180, the same convention drawArc uses.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        // Adding 720 keeps the operand positive before %. A touch straight left gives 180, and
        // (180 - 135 + 720) % 360 = 45. Straight down gives 90, and 675 % 360 = 315, which is in
        // the gap.
        double fromStart = (angle - START_ANGLE + 720) % 360;
        if (fromStart > SWEEP_ANGLE) {
            // in the gap at the bottom: the nearer end
            fromStart = fromStart > (360 + SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        // With range 15..36 and fromStart 45: 15 + round(45 / 270 * 21) = 15 + round(3.5) = 19.
        updateProgress(min + (int) Math.round(fromStart / SWEEP_ANGLE * (max - min)), true);
    }
}
