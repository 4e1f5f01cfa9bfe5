/*
 * Custom view that draws a row of dotsCount equal circles in which one dot takes the active colour
 * and moves back and forth. The constructor calls init, which sets up the paints and starts a
 * Handler loop. Every 300 ms that loop advances activeIndex and invalidates the view, and onDraw
 * reads activeIndex to pick each dot's paint. onDetachedFromWindow removes the pending callback,
 * which ends the loop.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Handler handler = new Handler();

    private float dotRadius;
    private int activeIndex = 0;
    private int barHeight;
    private int barWidth;
    private int dotSpacing = 7;
    private int dotsCount = 6;
    private int step = 1;

    /**
     * Bounces the active index between the two ends. With 6 dots it runs 0,1,2,3,4,5, then
     * 4,3,2,1,0; the next step gives -1, which is reset to 1 with step +1, so each end dot lights
     * only once per pass. With a single dot the index stays at 0.
     */
    private Runnable animator = new Runnable() {

        public void run() {
            activeIndex += step;

            if (activeIndex < 0) {
                activeIndex = 1;
                step = 1;
            } else if (activeIndex > dotsCount - 1) {
                if (dotsCount - 2 >= 0) {
                    activeIndex = dotsCount - 2;
                    step = -1;
                } else {
                    activeIndex = 0;
                    step = 1;
                }
            }

            invalidate();
            // Reposts itself every 300 ms, so the loop runs until its callbacks are removed from
            // the handler, which onDetachedFromWindow does.
            handler.postDelayed(animator, 300);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(animator);
    }

    /**
     * @param context Initialization view with context and attributes
     * @param attrs
     */
    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        dotRadius = 8;
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(getResources().getColor(R.color.dot_light_screen));
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(getResources().getColor(R.color.dot_dark_screen));
        startAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting x for the row. With barWidth 200, radius 8, 6 dots and spacing 7 it is (200 -
        // 96 - 35) / 2 = 34.5, and each later dot moves right by 23.
        float cX = (barWidth - (dotRadius * 2) * dotsCount - (dotsCount - 1)
                * dotSpacing) / 2;
        float cY = barHeight / 2;
        for (int i = 0; i < dotsCount; i++) {
            // Both branches of the radius expression give dotRadius, so only the paint
            // distinguishes the active dot.
            canvas.drawCircle(cX, cY, i == activeIndex ? dotRadius : dotRadius,
                    i == activeIndex ? activePaint : inactivePaint);
            cX += dotRadius * 2 + dotSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        barWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec and is the dot diameter plus vertical padding. The
        // width takes the spec's size as given.
        barHeight = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();
        this.setMeasuredDimension(barWidth, barHeight);
    }

    public void startAnimation() {
        // Set to -1 so the first run of the runnable steps it to 0. Callbacks are removed first so
        // that a repeated start does not leave two loops running.
        activeIndex = -1;
        handler.removeCallbacks(animator);
        handler.post(animator);
    }

    /**
     * @param dotsCount Count dots in progress bar
     */
    public void setDotsCount(int dotsCount) {
        // No re-measure or invalidate happens here. The new count is used on the next animation
        // step and the next draw.
        this.dotsCount = dotsCount;
    }
}
