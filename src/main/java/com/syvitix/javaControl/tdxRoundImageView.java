package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * ImageView whose picture is cut to a rounded rectangle with corner radii nRoundX and nRoundY
 * (pixels); 0 and 0 give plain square corners.
 */
public class tdxRoundImageView extends ImageView {

    private int mRoundX;
    private int mRoundY;
    private final Path mClipPath = new Path();
    private final RectF mClipRect = new RectF();

    public tdxRoundImageView(Context context, int nRoundX, int nRoundY) {
        super(context);
        mRoundX = nRoundX;
        mRoundY = nRoundY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRoundX <= 0 && mRoundY <= 0) {
            super.onDraw(canvas);
            return;
        }
        mClipRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mClipRect, mRoundX, mRoundY, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
