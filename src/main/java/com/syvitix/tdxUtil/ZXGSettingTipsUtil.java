/*
 * Lazily created singleton for settings help. The caller reads the tips text with getTipsJson,
 * takes the entry id from a setting's run parameter with getHelpId, and passes both to
 * handleHelpClick. handleHelpClick shows a dialog on the main activity and keeps it for GetDialog.
 */
package com.syvitix.tdxUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;

import org.json.JSONObject;

/**
 * 自选设置的帮助说明 (单例): 说明在用户目录 syscfg/tips.json ({帮助ID: {Title, Content}}),
 * 设置项的运行参数 HelpID 指明用哪一条
 */
public class ZXGSettingTipsUtil {
    private static ZXGSettingTipsUtil mInstance = null;
    private AlertDialog mDialog = null;

    public static synchronized ZXGSettingTipsUtil getInstance() {
        if (mInstance == null)
            mInstance = new ZXGSettingTipsUtil();
        return mInstance;
    }

    public String getTipsJson() {
        // A missing or unreadable file yields an empty string, which handleHelpClick treats as no
        // tip.
        return tdxXwtjUtil.getInstance().readCustomPathFile(tdxAndroidCore.GetUserPath() + "syscfg/tips.json", null);
    }

    /**
     * 运行参数 (JSON) 中的 HelpID, 没有时为空串
     */
    public String getHelpId(String szRunParam) {
        if (TextUtils.isEmpty(szRunParam))
            return "";
        try {
            // '{"HelpID":"zxg1"}' gives "zxg1"; a missing HelpID gives "" through optString, and
            // invalid JSON gives "" through the catch.
            return new JSONObject(szRunParam).optString("HelpID");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 弹出帮助说明框 (标题与内容取自 tipsJson 中 helpId 一条)
     */
    public void handleHelpClick(String szTipsJson, String szHelpId) {
        JSONObject theTip = null;
        try {
            theTip = new JSONObject(szTipsJson).optJSONObject(szHelpId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Context theContext = tdxAppFuncs.getInstance().getMainActivity();
        // Bad JSON, an unknown id or no main activity shows nothing and leaves the previous
        // mDialog in place.
        if (theTip == null || theContext == null)
            return;
        mDialog = new AlertDialog.Builder(theContext).setTitle(theTip.optString("Title"))
                .setMessage(theTip.optString("Content")).setPositiveButton("知道了", null).create();
        mDialog.show();
    }

    public AlertDialog GetDialog() {
        return mDialog;
    }
}
