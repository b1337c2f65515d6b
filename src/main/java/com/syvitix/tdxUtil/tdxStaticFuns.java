package com.syvitix.tdxUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * 静态公共函数: 取大小, 市场代码 (setcode) 分类, 文字缩略图
 */
public class tdxStaticFuns {
    public static int MAX(int a, int b) {
        return Math.max(a, b);
    }

    public static int MIN(int a, int b) {
        return Math.min(a, b);
    }

    /**
     * 沪深京A/B股市场: 0 深圳, 1 上海, 2 北京
     */
    public static boolean IsABStock(int nSetcode) {
        return nSetcode == 0 || nSetcode == 1 || nSetcode == 2;
    }

    /**
     * 沪深指数: 上海 000/999/880 开头, 深圳 399 开头
     */
    public static boolean IsZs(String szCode, int nSetcode) {
        if (szCode == null)
            return false;
        if (nSetcode == 1)
            return szCode.startsWith("000") || szCode.startsWith("999") || szCode.startsWith("880");
        return nSetcode == 0 && szCode.startsWith("399");
    }

    /**
     * 港股市场: 27 港股指数, 31 港股主板, 48 港股创业板
     */
    public static boolean IsHKStockDomain(int nSetcode) {
        return nSetcode == 27 || nSetcode == 31 || nSetcode == 48;
    }

    /**
     * 股票期权市场: 8 上海, 9 深圳
     */
    public static boolean IsQQStockDomain(int nSetcode) {
        return nSetcode == 8 || nSetcode == 9;
    }

    /**
     * 期货市场: 28 郑州, 29 大连, 30 上海, 47 中金所
     */
    public static boolean IsQhStockDomain(int nSetcode) {
        return nSetcode == 28 || nSetcode == 29 || nSetcode == 30 || nSetcode == 47;
    }

    /**
     * 文字缩略图: 透明底上居中画 nColor 色的文字 (参考屏16号字), 左右各留半个字宽
     */
    public static Bitmap getThumb(Context context, String szText, int nColor) {
        String szDraw = szText == null ? "" : szText;
        Paint thePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thePaint.setColor(nColor);
        thePaint.setTextSize(MAX(tdxAppFuncs.getInstance().GetValueByVRate(16), 8));
        thePaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics theMetrics = thePaint.getFontMetrics();
        int nHeight = (int) Math.ceil((theMetrics.descent - theMetrics.ascent) * 2);
        int nWidth = (int) Math.ceil(thePaint.measureText(szDraw) + thePaint.getTextSize());
        Bitmap theBitmap = Bitmap.createBitmap(MAX(nWidth, 1), MAX(nHeight, 1), Bitmap.Config.ARGB_8888);
        Canvas theCanvas = new Canvas(theBitmap);
        float fBaseLine = nHeight / 2f - (theMetrics.ascent + theMetrics.descent) / 2;
        theCanvas.drawText(szDraw, nWidth / 2f, fBaseLine, thePaint);
        return theBitmap;
    }
}
