/*
 * An AppCompatImageView that can draw a white rectangular border on top of its image. drawBorder
 * sets the flag and invalidates, so onDraw repaints the border after the normal image drawing.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import com.just.agentweb.R;

public class StoryImageView extends AppCompatImageView {

    private boolean drawBorder;

    public StoryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void drawBorder(boolean draw) {
        drawBorder = draw;
        invalidate();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawBorder) {
            Rect clipBounds = canvas.getClipBounds();
            Paint paint = new Paint();
            // Right and bottom are pulled in by 1 px because a Rect's right and bottom edges lie
            // just past the last pixel. The 20 px stroke is centred on this outline, so about half
            // of it falls inside the view.
            clipBounds.bottom = clipBounds.bottom - 1;
            clipBounds.right = clipBounds.right - 1;

            paint.setColor(getContext().getColor(R.color.white));

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(20);
            canvas.drawRect(clipBounds, paint);
        }
    }
}
