/*
 * Draws a single line of text inside a padded rectangle on an Android Canvas, with colour, size
 * and nine-way alignment carried in a TextPara. A caller fills a TextPara through its setters and
 * passes it with a Canvas and a Paint to DrawRectText, which overwrites that Paint's colour, size
 * and alignment. Also keeps a process-wide flag that tells the stock detail screen to rebuild
 * itself when it is shown again.
 */
package com.syvitix.hq.tdxGlobalFuncs;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

/**
 * 行情界面的公共打包函数
 */
public class PackFunc {
    /**
     * 矩形内画文字的参数: 对齐取 0x0000 左/0x0100 横向居中/0x0200 右, 加 0x0000 上/0x1000 纵向居中/0x2000 下
     * (如 4352 = 0x1100 居中)
     */
    public static class TextPara {
        public int mLeft, mTop, mRight, mBottom;    // 内边距
        public int mTextColor = 0xFF000000;
        public float mTextSize = 12;
        /**
         * The default 0x1100 centres the text both horizontally and vertically.
         */
        public int mTextAlign = 0x1100;
        public Rect mRect = new Rect();

        public void setPadding(int nLeft, int nTop, int nRight, int nBottom) {
            mLeft = nLeft;
            mTop = nTop;
            mRight = nRight;
            mBottom = nBottom;
        }

        public void setTextColor(int nColor) {
            mTextColor = nColor;
        }

        /**
         * 字号 (sp, 同 setTextSize), 画时换算为像素
         */
        public void setTextSize(float fSize) {
            mTextSize = fSize;
        }

        public void setTextAlign(int nAlign) {
            mTextAlign = nAlign;
        }

        public void setRect(Rect rect) {
            // Null is replaced by an empty Rect, so DrawRectText never reads a null rectangle.
            mRect = rect == null ? new Rect() : rect;
        }
    }

    /**
     * 按 para 在其矩形 (减去内边距) 中画一行文字
     */
    public static void DrawRectText(Canvas canvas, Paint paint, String szText, TextPara para) {
        if (canvas == null || paint == null || szText == null || para == null)
            return;
        Rect r = new Rect(para.mRect.left + para.mLeft, para.mRect.top + para.mTop, para.mRect.right - para.mRight, para.mRect.bottom - para.mBottom);
        paint.setColor(para.mTextColor);
        // mTextSize is read as sp and scaled with the system display metrics, not with the canvas
        // owner's resources.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, para.mTextSize, Resources.getSystem().getDisplayMetrics()));
        // Alignment is forced to LEFT so that fX is the left edge of the text; centring and right
        // alignment are worked out by hand from measureText.
        paint.setTextAlign(Paint.Align.LEFT);
        float fWidth = paint.measureText(szText);
        int nH = para.mTextAlign & 0x0F00, nV = para.mTextAlign & 0xF000;
        float fX = nH == 0x0100 ? r.left + (r.width() - fWidth) / 2 : (nH == 0x0200 ? r.right - fWidth : r.left);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative. Vertical centring puts the baseline at
        // (top+bottom-ascent-descent)/2, top alignment puts it at top-ascent, and bottom alignment
        // puts it at bottom-descent.
        float fY = nV == 0x1000 ? (r.top + r.bottom - fm.ascent - fm.descent) / 2 : (nV == 0x2000 ? r.bottom - fm.descent : r.top - fm.ascent);
        canvas.drawText(szText, fX, fY, paint);
    }

    // 个股界面需要重建 (Flutter控件通知), 个股界面再次显示时按它重建
    private static boolean mbHqggRecreate = false;

    public static void NotifyHqggRecreate(boolean bRecreate) {
        mbHqggRecreate = bRecreate;
    }

    public static boolean IsHqggRecreate() {
        return mbHqggRecreate;
    }
}
