/*
 * Renders a FrameLayout and its children in grayscale by drawing them through a layer whose paint
 * carries a zero-saturation color filter.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GrayFrameLayout extends FrameLayout {

    private Paint mPaint = new Paint();

    public GrayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 创建一个颜色矩阵
        ColorMatrix cm = new ColorMatrix();
        // 饱和度为0，就是灰度
        cm.setSaturation(0);
        // 将颜色矩阵设置为画笔的颜色过滤器
        mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // saveLayer sends later drawing to an offscreen layer, and restore composites it back
        // through mPaint, which applies the gray filter; the save and restore must stay paired
        // around the super call.
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        // draw also covers the background and foreground, while dispatchDraw covers only the
        // children, so children pass through the filter in nested layers.
        super.draw(canvas);
        canvas.restore();
    }

}
