package com.syvitix.ZdyTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

/**
 * Draws one line of text into a rectangle of a canvas; the owner sets the rectangle and calls
 * onDraw from its own drawing. The alignment is a set of flags: 0x1 left, 0x10 right, 0x1000
 * horizontal centre (also when no horizontal flag is set); 0x10000 top, 0x100000 bottom, 0x100
 * vertical centre (also when no vertical flag is set). 257 is left and centred, 272 right and
 * centred, 4352 centred both ways. Text wider than the rectangle is cut at its edge, or shrunk to
 * fit when shrinking is on.
 */
public class tdxZdyDrawText {

    public static final int ALIGN_LEFT = 0x1;
    public static final int ALIGN_RIGHT = 0x10;
    public static final int ALIGN_VCENTER = 0x100;
    public static final int ALIGN_HCENTER = 0x1000;
    public static final int ALIGN_TOP = 0x10000;
    public static final int ALIGN_BOTTOM = 0x100000;

    private Context mContext;
    private Paint mPaint;
    private Rect mRect;
    private String mText = "";
    private float mTextSizePx;
    private int mAlign = ALIGN_HCENTER | ALIGN_VCENTER;
    private boolean mbShrinkToFit = false;

    public tdxZdyDrawText(Context context) {
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextSizePx = mPaint.getTextSize();
    }

    /**
     * The size is in the unit TextView.setTextSize uses (sp), so drawn text and text views of
     * the same size match.
     */
    public void setTextSize(float fSize) {
        mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fSize,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * The set size in pixels (what the paint draws with).
     */
    public float getTextSize() {
        return mTextSizePx;
    }

    public void setTextAlign(int nAlign) {
        mAlign = nAlign;
    }

    public void setRect(Rect rect) {
        mRect = rect;
    }

    public void setText(String szText) {
        mText = szText == null ? "" : szText;
    }

    public String getText() {
        return mText;
    }

    public void setTypeface(android.graphics.Typeface theFont) {
        mPaint.setTypeface(theFont);
    }

    public android.graphics.Typeface getTypeface() {
        return mPaint.getTypeface();
    }

    public void setTextColor(int nColor) {
        mPaint.setColor(nColor);
    }

    public void setShrinkToFit(boolean bShrink) {
        mbShrinkToFit = bShrink;
    }

    /**
     * Width and height the text takes at the set size.
     */
    public float measureWidth() {
        mPaint.setTextSize(mTextSizePx);
        return mPaint.measureText(mText);
    }

    public float measureHeight() {
        mPaint.setTextSize(mTextSizePx);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public void onDraw(Canvas canvas) {
        if (canvas == null || mRect == null || mText.isEmpty() || mRect.width() <= 0) {
            return;
        }
        mPaint.setTextSize(mTextSizePx);
        float fWidth = mPaint.measureText(mText);
        if (mbShrinkToFit && fWidth > mRect.width()) {
            mPaint.setTextSize(mTextSizePx * mRect.width() / fWidth);
            fWidth = mPaint.measureText(mText);
        }

        float x;
        if ((mAlign & ALIGN_LEFT) != 0) {
            x = mRect.left;
        } else if ((mAlign & ALIGN_RIGHT) != 0) {
            x = mRect.right - fWidth;
        } else {
            x = mRect.left + (mRect.width() - fWidth) / 2;
        }

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float y;
        if ((mAlign & ALIGN_TOP) != 0) {
            y = mRect.top - fm.ascent;
        } else if ((mAlign & ALIGN_BOTTOM) != 0) {
            y = mRect.bottom - fm.descent;
        } else {
            y = mRect.top + (mRect.height() - fm.ascent - fm.descent) / 2;
        }

        // Only text wider than the rectangle is cut; fitting text may draw a pixel past the edge.
        if (fWidth > mRect.width()) {
            canvas.save();
            canvas.clipRect(mRect);
            canvas.drawText(mText, x, y, mPaint);
            canvas.restore();
        } else {
            canvas.drawText(mText, x, y, mPaint);
        }
    }
}
