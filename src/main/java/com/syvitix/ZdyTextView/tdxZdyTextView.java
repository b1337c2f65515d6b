package com.syvitix.ZdyTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * A light one-line text view for quote tables: it draws its text itself (see tdxZdyDrawText for
 * the alignment flags) inside its padding, so a list can hold many of them. In combo-box mode
 * (SetCommboxFlag) text wider than the view is shrunk to fit instead of cut. An OnDrawListener
 * draws extra marks over the text.
 */
public class tdxZdyTextView extends View {

    public interface OnDrawListener {
        void OnDraw(Canvas canvas);
    }

    private tdxZdyDrawText mDrawText;
    private OnDrawListener mOnDrawListener = null;
    private final Rect mTextRect = new Rect();

    public tdxZdyTextView(Context context) {
        super(context);
        mDrawText = new tdxZdyDrawText(context);
    }

    public void SetCommboxFlag(boolean bFlag) {
        mDrawText.setShrinkToFit(bFlag);
        invalidate();
    }

    public void setTextSize(float fSize) {
        mDrawText.setTextSize(fSize);
        TextChanged();
    }

    public void setTextAlign(int nAlign) {
        mDrawText.setTextAlign(nAlign);
        invalidate();
    }

    public void setText(String szText) {
        mDrawText.setText(szText);
        TextChanged();
    }

    public String getText() {
        return mDrawText.getText();
    }

    public void setTextColor(int nColor) {
        mDrawText.setTextColor(nColor);
        invalidate();
    }

    /**
     * nHPadding left and right, nVPadding top and bottom.
     */
    public void SetPadding(int nHPadding, int nVPadding) {
        setPadding(nHPadding, nVPadding, nHPadding, nVPadding);
    }

    /**
     * null removes the listener.
     */
    public void SetOnDrawListener(OnDrawListener listener) {
        mOnDrawListener = listener;
        invalidate();
    }

    // A view sized by its content needs a new layout; a fixed one only a redraw.
    private void TextChanged() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null || lp.width == ViewGroup.LayoutParams.WRAP_CONTENT
                || lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int nWidth = (int) Math.ceil(mDrawText.measureWidth()) + getPaddingLeft() + getPaddingRight();
        int nHeight = (int) Math.ceil(mDrawText.measureHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(nWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(nHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        mDrawText.setRect(mTextRect);
        mDrawText.onDraw(canvas);
        if (mOnDrawListener != null) {
            mOnDrawListener.OnDraw(canvas);
        }
    }
}
