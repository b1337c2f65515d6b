package com.syvitix.ZdyTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxButton;

import java.util.ArrayList;

/**
 * A light one-line text view for quote tables: it draws its text itself (see tdxZdyDrawText for
 * the alignment flags) inside its padding, so a list can hold many of them. In combo-box mode
 * (SetCommboxFlag) text wider than the view is shrunk to fit instead of cut. An OnDrawListener
 * draws extra marks over the text. While the text is empty the hint is drawn in the hint colour.
 */
public class tdxZdyTextView extends View {

    public interface OnDrawListener {
        void OnDraw(Canvas canvas);
    }

    private tdxZdyDrawText mDrawText;
    private OnDrawListener mOnDrawListener = null;
    private final Rect mTextRect = new Rect();
    private int mnTextColor = Color.BLACK;
    private String mszHint = "";
    private int mnHintColor = Color.GRAY;
    private boolean mbBold = false;
    // 文字前的小图标及其宽高比标志, 文字右移的像素
    private final ArrayList<Drawable> mImageList = new ArrayList<>();
    private final ArrayList<Integer> mImageFlagList = new ArrayList<>();
    private int mnXOffSet = 0;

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

    /**
     * 文字的字体 (null 为缺省字体)
     */
    public void setTypeface(android.graphics.Typeface theFont) {
        mDrawText.setTypeface(theFont);
        TextChanged();
    }

    public android.graphics.Typeface GetTypeface() {
        return mDrawText.getTypeface();
    }

    public void setTextAlign(int nAlign) {
        mDrawText.setTextAlign(nAlign);
        invalidate();
    }

    /**
     * 新文字清除 AddImageName 加上的图标
     */
    public void setText(String szText) {
        mDrawText.setText(szText);
        mImageList.clear();
        mImageFlagList.clear();
        TextChanged();
    }

    /**
     * 文字前的小图标 (drawable 名, 如 img_r): 画在 SetXOffSet 让出的位置, 最后加的紧挨文字, 高为文字的0.8倍;
     * nFlag 1 按图片原宽高比, 0 画成正方形
     */
    public void AddImageName(String szName, int nFlag) {
        mImageList.add(tdxAppFuncs.getInstance().GetResDrawable(szName));
        mImageFlagList.add(nFlag);
        invalidate();
    }

    public void AddImageName(String szName) {
        AddImageName(szName, 0);
    }

    /**
     * 文字右移 nOffSet 像素, 给图标让出位置
     */
    public void SetXOffSet(int nOffSet) {
        mnXOffSet = Math.max(nOffSet, 0);
        TextChanged();
    }

    public String getText() {
        return mDrawText.getText();
    }

    /**
     * The text size in pixels, for drawing beside the text with a Paint.
     */
    public float GetTextSize() {
        return mDrawText.getTextSize();
    }

    public int GetTextColor() {
        return mnTextColor;
    }

    public void setTextColor(int nColor) {
        mnTextColor = nColor;
        mDrawText.setTextColor(nColor);
        invalidate();
    }

    public void setHint(String szHint) {
        mszHint = szHint == null ? "" : szHint;
        TextChanged();
    }

    public void setHintTextColor(int nColor) {
        mnHintColor = nColor;
        invalidate();
    }

    /**
     * tdxZdyDrawText has no bold face, so bold text is drawn twice, one pixel apart.
     */
    public void SetBold(boolean bBold) {
        mbBold = bBold;
        invalidate();
    }

    /**
     * Pictures by resource name: szNormalBkg normally, szPressBkg while pressed. A name that
     * gives no picture leaves that state without one.
     */
    public void SetCommBoxBkg(String szNormalBkg, String szPressBkg) {
        setBackground(tdxButton.GetStateDrawable(szNormalBkg, szPressBkg));
    }

    /**
     * nHPadding left and right, nVPadding top and bottom.
     */
    public void SetPadding(int nHPadding, int nVPadding) {
        setPadding(nHPadding, nVPadding, nHPadding, nVPadding);
    }

    public void SetPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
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
        // 文字为空时按提示文字量尺寸
        boolean bHint = getText().isEmpty() && !mszHint.isEmpty();
        if (bHint) {
            mDrawText.setText(mszHint);
        }
        int nWidth = (int) Math.ceil(mDrawText.measureWidth()) + getPaddingLeft() + getPaddingRight() + mnXOffSet;
        int nHeight = (int) Math.ceil(mDrawText.measureHeight()) + getPaddingTop() + getPaddingBottom();
        if (bHint) {
            mDrawText.setText("");
        }
        setMeasuredDimension(resolveSize(Math.max(nWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(nHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextRect.set(getPaddingLeft() + mnXOffSet, getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        mDrawText.setRect(mTextRect);
        // 文字为空时画提示文字
        boolean bHint = getText().isEmpty() && !mszHint.isEmpty();
        if (bHint) {
            mDrawText.setText(mszHint);
            mDrawText.setTextColor(mnHintColor);
        }
        mDrawText.onDraw(canvas);
        if (mbBold) {
            canvas.save();
            canvas.translate(1, 0);
            mDrawText.onDraw(canvas);
            canvas.restore();
        }
        if (bHint) {
            mDrawText.setText("");
            mDrawText.setTextColor(mnTextColor);
        }
        DrawImages(canvas);
        if (mOnDrawListener != null) {
            mOnDrawListener.OnDraw(canvas);
        }
    }

    // 图标自文字区左边向左排, 垂直居中, 间隔2像素
    private void DrawImages(Canvas canvas) {
        if (mImageList.isEmpty())
            return;
        int nSize = Math.max((int) (mDrawText.measureHeight() * 0.8f), 1);
        int nTop = (getHeight() - nSize) / 2;
        int nRight = mTextRect.left - 2;
        for (int i = mImageList.size() - 1; i >= 0; i--) {
            Drawable theImage = mImageList.get(i);
            int nWidth = nSize;
            if (mImageFlagList.get(i) == 1 && theImage.getIntrinsicHeight() > 0 && theImage.getIntrinsicWidth() > 0)
                nWidth = nSize * theImage.getIntrinsicWidth() / theImage.getIntrinsicHeight();
            theImage.setBounds(nRight - nWidth, nTop, nRight, nTop + nSize);
            theImage.draw(canvas);
            nRight -= nWidth + 2;
        }
    }
}
