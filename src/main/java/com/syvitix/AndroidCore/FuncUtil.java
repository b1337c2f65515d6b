/*
 * Tests text for Chinese ideographs. containsChinese turns a char array or CharSequence into a
 * String, drops its last character and delegates to isHasChinese. isHasChinese searches for any
 * character in the range U+4E00 to U+9FA5.
 */
package com.syvitix.AndroidCore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FuncUtil {


    /**
     * 去掉最后一个字符后判断是否包含中文
     * @param o 字符数组或字符串
     * @return true 包含,false不包含
     */
    public static boolean containsChinese(Object o){
        // Null or any other argument type stays empty and yields false.
        String chineseStr = "";
        if(o instanceof char[]){
            chineseStr = String.valueOf((char[]) o);
        }
        else if(o instanceof CharSequence) {
            chineseStr = o.toString();
        }
        else if (o instanceof String){
            chineseStr = (String) o;
        }
        if(chineseStr.isEmpty()){
            return false;
        }
        // Example: "A股" becomes "A" and returns false, while "股A" becomes "股" and returns true; a
        // one-character string always returns false.
        chineseStr = chineseStr.substring(0,chineseStr.length() - 1);
        return isHasChinese(chineseStr);
    }


    /**
     * 判断一句话中是否包含中文汉字
     * @param word 待检查的文本
     * @return true 包含,false不包含
     */
    public static boolean isHasChinese(String word) {
        Pattern pattern;
        Matcher matcher;
        String rex = "[\u4E00-\u9FA5]";
        pattern = Pattern.compile(rex);
        matcher = pattern.matcher(word);
        if (matcher.find())
            return true;
        else
            return false;
    }

}
