/*
 * Static helpers that send the advert's events to the host: a URL open request through
 * tdxFuncCall, and click, close and finish reports sent as subscribe notifications. Each report is
 * a JSON object with the current local time and the advert ids, and the three differ only in
 * notification name. pxToDp converts with the system display density.
 */
package com.syvitix.floatAdv;

import android.content.res.Resources;

import com.syvitix.AndroidCore.tdxAppFuncs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

    /**
     * The request is a JSON object with the name, the URL and the fixed OpenType "native"; a
     * JSONException is printed and the JSON built so far is still sent.
     */
    public static void openUrl(String name, String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OpenName", name);
            jsonObject.put("OpenUrl", url);
            jsonObject.put("OpenType", "native");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", jsonObject.toString(), null);
    }

    /**
     * Time uses the default time zone and locale; with org.json a null id removes its key, so that
     * field is left out.
     */
    public static void sendClickMessage(String advDeId, String advId, String advName) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Time", time);
            jsonObject.put("AdvDeId", advDeId);
            jsonObject.put("AdvId", advId);
            jsonObject.put("AdvName", advName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().SendSubscribeNotification("MSG_TDX_VIDEO_JUMP", jsonObject.toString());
    }

    /**
     * Same payload as the click report, sent under the close notification.
     */
    public static void sendCloseMessage(String advDeId, String advId, String advName) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Time", time);
            jsonObject.put("AdvDeId", advDeId);
            jsonObject.put("AdvId", advId);
            jsonObject.put("AdvName", advName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().SendSubscribeNotification("MSG_TDX_VIDEO_CLOSE", jsonObject.toString());
    }

    /**
     * Same payload again, sent when playback completes.
     */
    public static void sendFinishMessage(String advDeId, String advId, String advName) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Time", time);
            jsonObject.put("AdvDeId", advDeId);
            jsonObject.put("AdvId", advId);
            jsonObject.put("AdvName", advName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().SendSubscribeNotification("MSG_TDX_VIDEO_FINISH", jsonObject.toString());
    }

    /**
     * Example: 300 px at density 3.0 gives 100; Math.round rounds halves up.
     */
    public static int pxToDp(int pxValue) {
        final float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(pxValue / density);
    }

}
