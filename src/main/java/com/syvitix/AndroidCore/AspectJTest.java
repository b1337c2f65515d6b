/*
 * Intercepts text-related calls at woven call sites and gives non-Chinese text the DIN-Tdx.otf
 * font from tdxFontCache. The test is FuncUtil.containsChinese, which ignores the last character.
 * tdxZdyTextView.setTextSize and TextView.setText are handled after the call. Canvas.drawText is
 * handled before it, so the paint is set for that very draw. tdxAndroidCore.setPaintTypeface is
 * handled after the call, so the aspect has the last word on that paint's typeface.
 */
package com.syvitix.AndroidCore;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class AspectJTest {

    private static final String TAG = "MethodAspect";
    private static final String FONTNAME = "DIN-Tdx.otf";


    /**
     * call() pointcuts match call sites in woven code, so calls made from unwoven code, such as
     * the framework itself, are not intercepted.
     */
    @Pointcut("call(* com.syvitix.ZdyTextView.tdxZdyTextView.setTextSize(..))")
    public void callZdyTextViewMethod() {

    }
    @After("callZdyTextViewMethod()")
    public void afterZdyTextViewMethod(JoinPoint joinPoint) throws Throwable {
        if(joinPoint == null || joinPoint.getTarget() == null || !(joinPoint.getTarget() instanceof tdxZdyTextView)){
            return;
        }
        // Reads the text after the new size is applied; text containing Chinese keeps its current
        // typeface and is not reset.
        tdxZdyTextView textView = (tdxZdyTextView) joinPoint.getTarget ();
        String chineseStr = textView.getText();
        if(!FuncUtil.containsChinese(chineseStr)){
            Typeface typeface = tdxFontCache.getInstance().getTypeface(textView.getContext(), FONTNAME);
            textView.setTypeface(typeface);
        }
    }

    @Pointcut("call(* com.syvitix.AndroidCore.tdxAndroidCore.setPaintTypeface(..))")
    public void callAndroidCoreMethod() {

    }
    @After("callAndroidCoreMethod()")
    public void afterAndroidCoreMethod(JoinPoint joinPoint) throws Throwable {
        if(joinPoint == null || joinPoint.getTarget () == null){
            return;
        }
        Object[] argObject = joinPoint.getArgs();
        Typeface typeface = null;
        // Expects (Paint, text). With exactly two arguments and no Chinese in the text, the cached
        // font is applied. In every other case, a Paint in the first argument gets a null
        // typeface, which Paint treats as the default.
        if(!FuncUtil.containsChinese(argObject[1]) && argObject.length == 2) {
            if(argObject[0] instanceof  Paint){
                Paint paint = (Paint) argObject[0];
                typeface = tdxFontCache.getInstance().getTypeface(null, FONTNAME);
                paint.setTypeface(typeface);
            }
        }
        else {
            if(argObject[0] instanceof  Paint) {
                Paint paint = (Paint) argObject[0];
                paint.setTypeface(null);
            }
        }
    }

    @Pointcut("call(* android.graphics.Canvas.drawText(..))")
    public void callCanvasMethod() {

    }
    @Before("callCanvasMethod()")
    public void afterCanvasMethod(JoinPoint joinPoint) throws Throwable {
        if(joinPoint == null || joinPoint.getTarget () == null || !(joinPoint.getTarget() instanceof Canvas)){
            return;
        }
        Object[] argObject = joinPoint.getArgs();
        // Every drawText overload takes the text first and the Paint last, so these positions hold
        // across overloads. For example, drawText("123", x, y, paint) checks "12" and gets the DIN
        // font before drawing.
        if(!FuncUtil.containsChinese (argObject[0]) && argObject[argObject.length - 1] instanceof Paint){
            Paint paint = (Paint) argObject[argObject.length - 1];
            Typeface typeface = tdxFontCache.getInstance().getTypeface(null, FONTNAME);
            paint.setTypeface (typeface);
        }

    }

    @Pointcut("call(* android.telephony.TelephonyManager.getDeviceId(..))")
    public void callGetImeiMethod() {

    }
    @After("callGetImeiMethod()")
    public void afterGetImeiMethod(JoinPoint joinPoint) throws Throwable {
    }


    @Pointcut("call(* java.net.NetworkInterface.getHardwareAddress(..))")
    public void
    callGetMacMethod() {

    }
    @After("callGetMacMethod()")
    public void afterGetMacMethod(JoinPoint joinPoint) throws Throwable {
    }

    @Pointcut("call(* android.content.pm.PackageManager.getInstalledPackages(..))")
    public void callgetInstalledPackagesMethod() {

    }
    @After("callgetInstalledPackagesMethod()")
    public void aftergetInstalledPackagesMethod(JoinPoint joinPoint) throws Throwable {
    }


    @Pointcut("call(* android.widget.TextView.setText(..))")
    public void callMethod() {

    }

    /**
     * Runs after setText, so the check reads the new text.
     */
    @After("callMethod()")
    public void afterMethodExecution1(JoinPoint joinPoint) throws Throwable {
        if(joinPoint == null || joinPoint.getTarget () == null || !(joinPoint.getTarget() instanceof TextView)){
            return;
        }
        TextView textView = (TextView) joinPoint.getTarget ();
        String chineseStr = textView.getText().toString();
        // Example: setText("价格") checks "价", finds Chinese and leaves the typeface alone, while
        // setText("12.5") switches to the DIN font.
        if(!FuncUtil.containsChinese (chineseStr)){
            Typeface typeface = tdxFontCache.getInstance().getTypeface(textView.getContext(), FONTNAME);
            textView.setTypeface(typeface);
        }
    }
}
