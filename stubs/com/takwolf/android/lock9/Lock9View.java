// Replacement for the outside library com.takwolf.android.lock9 (no registry serves it): a 3x3
// pattern view. Nodes are numbered 1 to 9 row by row; each is connected once per gesture.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {

    public interface GestureCallback {
        void onNodeConnected(@NonNull int[] numbers);

        void onGestureFinished(@NonNull int[] numbers);
    }

    private final List<Integer> connected = new ArrayList<>();
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint connectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureCallback callback;

    /**
     * This stub reads none of the view's custom XML attributes and always uses a gray node paint,
     * a fixed teal line paint and a 12-pixel stroke, unlike the library's Lock9View, which takes
     * its node images, line color and line width from styled attributes.
     */
    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        nodePaint.setColor(Color.GRAY);
        connectedPaint.setColor(Color.rgb(0, 150, 136));
        connectedPaint.setStrokeWidth(12);
    }

    public void setGestureCallback(GestureCallback gestureCallback) {
        callback = gestureCallback;
    }

    private float x(int number) {
        return getWidth() * ((number - 1) % 3 * 2 + 1) / 6f;
    }

    private float y(int number) {
        return getHeight() * ((number - 1) / 3 * 2 + 1) / 6f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 12f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < connected.size(); i++) {
            canvas.drawLine(x(connected.get(i - 1)), y(connected.get(i - 1)),
                    x(connected.get(i)), y(connected.get(i)), connectedPaint);
        }
        for (int number = 1; number <= 9; number++) {
            canvas.drawCircle(x(number), y(number), radius(),
                    connected.contains(number) ? connectedPaint : nodePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                for (int number = 1; number <= 9; number++) {
                    if (!connected.contains(number)
                            && Math.hypot(event.getX() - x(number), event.getY() - y(number)) <= 2 * radius()) {
                        connected.add(number);
                        invalidate();
                        if (callback != null) {
                            callback.onNodeConnected(numbers());
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                int[] numbers = numbers();
                connected.clear();
                invalidate();
                if (numbers.length > 0 && callback != null) {
                    callback.onGestureFinished(numbers);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int[] numbers() {
        int[] numbers = new int[connected.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = connected.get(i);
        }
        return numbers;
    }
}
