/*
 * Stateless helpers keyed by market code (setcode): predicates that classify a setcode, test bits
 * of a quote's Flag word or match a SpecType, plus text width, state-list backgrounds, name
 * formatting and a text thumbnail bitmap. Most predicates check the market first, so a flag bit or
 * type value counts only in the markets it is defined for. The one piece of shared state is the
 * static Flutter bundle.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * 静态公共函数: 取大小, 市场代码 (setcode) 分类, 文字缩略图
 */
public class tdxStaticFuns {
    // 调试日志, tag 为空时用 tdx
    public static void Log(String szTag, String szMsg) {
        android.util.Log.d(szTag == null || szTag.isEmpty() ? "tdx" : szTag, szMsg);
    }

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
        // Any other setcode, including the option and futures markets, is false; the Flag and
        // SpecType checks build on this.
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
     * 港股市场: 27 港股指数, 31 港股主板, 48 港股创业板, 49 港股权证
     */
    public static boolean IsHKStockDomain(int nSetcode) {
        // 49 is accepted through IsHKQZDomain, so warrants count as Hong Kong stock too.
        return nSetcode == 27 || nSetcode == 31 || nSetcode == 48 || IsHKQZDomain(nSetcode);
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
     * 美股市场: 74
     */
    public static boolean IsMgStockDomain(int nSetcode) {
        return nSetcode == 74;
    }

    /**
     * 港股权证 (窝轮、牛熊证) 市场: 49
     */
    public static boolean IsHKQZDomain(int nSetcode) {
        return nSetcode == 49;
    }

    /**
     * 证券标志 (行情的 Flag) 按位: 0x1 融资融券标的, 0x2 沪深港通标的, 0x4 有股票期权, 0x8 新股, 0x10 次新股
     */
    public static boolean IsRzrqFlag(int nSetcode, int nFlag) {
        return IsABStock(nSetcode) && (nFlag & 0x1) != 0;
    }

    public static boolean IsHuGangTFlag(int nSetcode, int nFlag) {
        // Unlike the other flag tests, this one also accepts Hong Kong markets: setcode 31 with
        // Flag 0x3 is true here but false for IsRzrqFlag.
        return (IsABStock(nSetcode) || IsHKStockDomain(nSetcode)) && (nFlag & 0x2) != 0;
    }

    public static boolean IsZqQQFlag(int nSetcode, int nFlag) {
        return IsABStock(nSetcode) && (nFlag & 0x4) != 0;
    }

    public static boolean IsHSXgFlag(int nSetcode, int nFlag) {
        return IsABStock(nSetcode) && (nFlag & 0x8) != 0;
    }

    public static boolean IsHSCxgFlag(int nSetcode, int nFlag) {
        return IsABStock(nSetcode) && (nFlag & 0x10) != 0;
    }

    /**
     * 证券特殊类型 (行情的 SpecType, 沪深): 1 沪伦通存托凭证 (上海), 2 注册制创业板 (深圳), 3 特别涨跌停基金
     */
    public static boolean IsHLT(int nSetcode, int nSpecType) {
        // Each SpecType value is tied to a market: type 1 on setcode 0 or type 2 on setcode 1 is
        // false, and only IsTbZdtJJ accepts its type (3) on any of markets 0, 1 and 2.
        return nSetcode == 1 && nSpecType == 1;
    }

    public static boolean IsZczCYB(int nSetcode, int nSpecType) {
        return nSetcode == 0 && nSpecType == 2;
    }

    public static boolean IsTbZdtJJ(int nSetcode, int nSpecType) {
        return IsABStock(nSetcode) && nSpecType == 3;
    }

    /**
     * 文字占的半角宽度: ASCII 字符算1, 其他 (汉字等) 算2; null 为0
     */
    public static int GetSpaceStringLen(String szText) {
        int nLen = 0;
        // Counts UTF-16 units, so "ab中" is 1+1+2 = 4, and a character outside the BMP counts 4
        // because it is two surrogates.
        for (int i = 0; szText != null && i < szText.length(); i++)
            nLen += szText.charAt(i) < 128 ? 1 : 2;
        return nLen;
    }

    /**
     * 按下或选中时用 selDrawable, 其他时候用 normalDrawable
     */
    public static Drawable getBkgDrawable(Drawable normalDrawable, Drawable selDrawable) {
        StateListDrawable theDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so the empty state set, which matches
        // everything, must stay last or it would hide the pressed and selected images.
        theDrawable.addState(new int[]{android.R.attr.state_pressed}, selDrawable);
        theDrawable.addState(new int[]{android.R.attr.state_selected}, selDrawable);
        theDrawable.addState(new int[]{}, normalDrawable);
        return theDrawable;
    }

    /**
     * 国密证书容器名: 券商号_营业部_账号类型_账号_主站类型
     */
    public static String getGuomiContainerName(String szAccID, int nAccType, int nQsID, int nBranch, int nHostType) {
        // The argument order differs from the output order: szAccID "123", nAccType 1, nQsID 5,
        // nBranch 10 and nHostType 0 give "5_10_1_123_0".
        return String.format("%d_%d_%d_%s_%d", nQsID, nBranch, nAccType, szAccID, nHostType);
    }

    /**
     * 网页所在对象的ID (对象的身份哈希), 网页用它 (ViewID) 回传给本对象, 如 tdxCloseDialog
     */
    public static String GenWebViewID(Object theOwner) {
        // identityHashCode ignores any overridden hashCode, so one object keeps the same id,
        // though two distinct objects can still share one.
        return "WebView" + System.identityHashCode(theOwner);
    }

    /**
     * 模块网页调用的应答: 交给 listener (可为 null)
     */
    public static void moduleWebcallCallBack(com.syvitix.AndroidCore.tdxModuleInterface.tdxModeuleWebCallListener listener,
                                             String szPageID, String szFuncName, String szCallBack, int nRet,
                                             String szRet, String szParam) {
        if (listener != null)
            listener.onCallBackListener(szPageID, szFuncName, szCallBack, nRet, szRet, szParam);
    }

    /**
     * Static, so one bundle is shared app-wide; a second setFlutterBundle before the page reads
     * the first replaces it.
     */
    private static android.os.Bundle mFlutterBundle = null;

    /**
     * 将打开的 Flutter 页面的参数 (tdxFlutterRunParam, tdxFlutterRoute), 页面创建时取用
     */
    public static void setFlutterBundle(android.os.Bundle bundle) {
        mFlutterBundle = bundle;
    }

    public static android.os.Bundle getFlutterBundle() {
        return mFlutterBundle;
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
        // Height is twice the line height, and width is the text plus one text size, which gives
        // the half-character margin on each side.
        int nHeight = (int) Math.ceil((theMetrics.descent - theMetrics.ascent) * 2);
        int nWidth = (int) Math.ceil(thePaint.measureText(szDraw) + thePaint.getTextSize());
        // createBitmap rejects sizes of zero, so each side is at least 1.
        Bitmap theBitmap = Bitmap.createBitmap(MAX(nWidth, 1), MAX(nHeight, 1), Bitmap.Config.ARGB_8888);
        Canvas theCanvas = new Canvas(theBitmap);
        // ascent is negative, so this centres the glyph box: with ascent -15, descent 4 and height
        // 38, the baseline is 19 + 5.5 = 24.5.
        float fBaseLine = nHeight / 2f - (theMetrics.ascent + theMetrics.descent) / 2;
        theCanvas.drawText(szDraw, nWidth / 2f, fBaseLine, thePaint);
        return theBitmap;
    }
}
