/*
 * Paints a green rectangle from the bottom edge up to a height set by the stored progress.
 * setProgress stores the value and invalidates, so the next onDraw paints with it.
 */
package com.fenlelia.desarrollo.detectordemetales.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress 0..100 drawn as a bar filling the view from the bottom.
 */
public class VerticalProgressBar extends View {

    private final Paint paint = new Paint();
    private int progress;

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // top is the height less the filled share: a height of 200 with progress 50 gives 200 -
        // 100 = 100, so the lower half is filled. Progress is not clamped here.
        float top = getHeight() - getHeight() * progress / 100f;
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
