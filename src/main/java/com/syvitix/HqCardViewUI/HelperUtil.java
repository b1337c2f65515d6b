package com.syvitix.HqCardViewUI;

import com.google.protobuf.TextFormat;

import java.io.UnsupportedEncodingException;

/**
 * Reads values out of the text form of a protobuf string list (pb_list.toString() split on
 * "Item: "): each piece is a quoted, escaped string followed by a line break.
 */
public class HelperUtil {

    /**
     * Strips the line break and the surrounding quotes of one piece: a quoted 600000 followed by a
     * newline gives 600000. A piece without quotes is returned trimmed; null gives "".
     */
    public static String formatInput(String s) {
        if (s == null) {
            return "";
        }
        String szTrim = s.trim();
        int nLast = szTrim.lastIndexOf('"');
        if (szTrim.startsWith("\"") && nLast > 0) {
            return szTrim.substring(1, nLast);
        }
        return szTrim;
    }

    /**
     * Turns the escaped text of a string field back into the text: octal escapes of UTF-8 bytes
     * (e.g. \346\262\252) and the other text-format escapes (\" \\ \n …) are decoded, plain ASCII is
     * kept. Text with a broken escape is returned as it is.
     */
    public static String getStandardOutput(String strHz) throws UnsupportedEncodingException {
        if (strHz == null) {
            return "";
        }
        try {
            return new String(TextFormat.unescapeBytes(strHz).toByteArray(), "UTF-8");
        } catch (TextFormat.InvalidEscapeSequenceException e) {
            return strHz;
        }
    }
}
