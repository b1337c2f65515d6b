/*
 * Holds the state shared by a tap container and its fragments. initStrAppJson reads the chosen and
 * default app.json under the user path plus a JSON tap-URL string, keeps the tab list parsed, and
 * stores the title, tool, nav, find and icon sections as raw JSON strings that the getters parse
 * with Gson on each call. colorMap collects ARGB colors from app.json's colorModal and from the
 * skin's color_set.xml sections read by initColorSet. Two LiveData streams publish the current
 * selection, which historyMap also remembers by index key, and activity lifecycle updates.
 */
package com.syvitix.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.RelativeLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.syvitix.tdxtappmodule.FindModalInfo;
import com.syvitix.tdxtappmodule.IconModal;
import com.syvitix.tdxtappmodule.NavProType;
import com.syvitix.tdxtappmodule.SelectInfo;
import com.syvitix.tdxtappmodule.TabBarItemInfo;
import com.syvitix.tdxtappmodule.TitleBarItemInfo;
import com.syvitix.tdxtappmodule.UpdateLifeCycle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ToolBarViewModel extends ViewModel {
    /**
     * Observers receive each SelectInfo passed to setLiveData; LiveData requires setValue on the
     * main thread.
     */
    MutableLiveData<SelectInfo> liveData = new MutableLiveData<>();
    /**
     * Every update republishes the same updateLifeCycle object, changed in place.
     */
    MutableLiveData<UpdateLifeCycle> liveDataActivity = new MutableLiveData<>();
    /**
     * Relative to tdxAndroidCore.GetUserPath(); used when no app.json path is given and always for
     * the default file.
     */
    String appJsonPath = "webApp/app/default-json/app.json";
    private List<TabBarItemInfo> tabBarItemInfoList;
    private String titleBarJson;
    private String toolBarJson;

    /**
     * Fallback that getToolBarJson returns when the chosen app.json has no toolBar.
     */
    private String defaultToolBarJson;
    private String navBarJson;
    private String findModalJson;
    private String iconModalJson;

    private String curOpenTapDir;
    private String tabIdSelected;
    private String titleIdSelected;
    private String navIdSelected;
    private String urlParams;
    private String tapTitle;
    String backFunc;
    private String pullMode;

    private Gson gson = new Gson();
    SelectInfo curBlackFragment = new SelectInfo();
    /**
     * True exactly when the tap URL carried a non-empty BackFunc.
     */
    boolean systemKeyBack = false;
    /**
     * One entry per strIndex; a later SelectInfo with the same index replaces the earlier one.
     */
    HashMap<String, SelectInfo> historyMap = new HashMap<>();
    private String url;
    UIViewBase curUIViewBase;
    private String toolBarID;
    boolean noTopBarFlag;
    private String defaultDirPath;
    private boolean mJYWebView;
    UpdateLifeCycle updateLifeCycle = new UpdateLifeCycle();
    RelativeLayout rlTitle;
    private int addToHomepage;
    /**
     * Keys come from colorModal (such as "TOPBAR_BackColor") and from color_set.xml as
     * "<section>_<name>"; values are ARGB ints.
     */
    HashMap<String, Integer> colorMap = new HashMap<>();

    public void setLiveData(SelectInfo selectInfo) {
        // Recording before publishing lets changeFragmentUpdate replay this selection later.
        historyMap.put(selectInfo.getStrIndex(), selectInfo);
        liveData.setValue(selectInfo);
    }

    public void changeFragmentUpdate(int fragmentPosition, int realIndex) {
        // The two numbers are joined as text, so position 1 and realIndex 2 give "12"; if no
        // SelectInfo was stored under that key, nothing is published.
        String strIndex = String.valueOf(fragmentPosition) + realIndex;
        SelectInfo selectInfo = historyMap.get(strIndex);
        if (selectInfo != null) {
            setLiveData(selectInfo);
        }
    }

    public LiveData<SelectInfo> getLiveDate() {
        return liveData;
    }

    public void setActivityStatus(int status) {
        updateLifeCycle.setLifeCycle(status);
        liveDataActivity.setValue(updateLifeCycle);
    }

    public void setUpdateTitle(String title) {
        // The params set here stay on the shared object, so later setActivityStatus updates still
        // carry this title.
        updateLifeCycle.setLifeCycle(7);
        updateLifeCycle.setParams(title);
        liveDataActivity.setValue(updateLifeCycle);
    }

    public void initStrAppJson(String strAppJson, String tdxTapUrl, String curOpenTapDir) {
        this.curOpenTapDir = curOpenTapDir;
        // An empty strAppJson falls back to the default path; with a user path "U" this gives
        // "Uwebapp"-style concatenation with no separator added, so the prefix must end its own
        // directory.
        String appJson = tdxAndroidCore.GetUserPath() + (TextUtils.isEmpty(strAppJson) ? appJsonPath : strAppJson);

        String defaultAppJson = tdxAndroidCore.GetUserPath() + appJsonPath;
        // Directory of the chosen app.json, such as U + "webApp/app/default-json" for the default
        // path.
        this.defaultDirPath = appJson.substring(0, appJson.lastIndexOf("/"));
        String strJson = tdxXwtjUtil.getInstance().readCustomPathFile(appJson, null);
        // When no custom path was given, strJson already holds the default file, so it is not read
        // twice; this text is used only for defaultToolBarJson.
        String appJsonStr = TextUtils.isEmpty(strAppJson) ? strJson : tdxXwtjUtil.getInstance().readCustomPathFile(defaultAppJson, null);
        // The tap URL is itself a JSON object string; if it fails to parse, the fields keep their
        // previous values and app.json is still read below.
        if (!TextUtils.isEmpty(tdxTapUrl)) {
            try {
                JSONObject json = new JSONObject(tdxTapUrl);
                tdxLogOut.d("ToolBarViewModel", "jsonParam:" + json);
                tabIdSelected = json.optString("tabIdSelected");
                titleIdSelected = json.optString("titleIdSelected");
                navIdSelected = json.optString("navIdSelected");
                tapTitle = json.optString("title");
                urlParams = json.optString("tdxTapUrl");
                backFunc = json.optString("BackFunc");
                pullMode = json.optString("pullMode");
                // Either key spelling is accepted, lowercase first.
                if (TextUtils.isEmpty(pullMode)) {
                    pullMode = json.optString("PullMode");
                }
                systemKeyBack = !TextUtils.isEmpty(backFunc);
                toolBarID = json.optString("toolBarID");
                // optString turns a numeric 1 into "1" too, so both the number and the string set
                // the flag; anything else clears it.
                noTopBarFlag = TextUtils.equals(json.optString("NoTopBarFlag"), "1");
                // Missing or non-boolean values give false.
                mJYWebView = json.optBoolean("JYWebView");

                tdxLogOut.d("ToolBarViewModel", "toolBarID: " + toolBarID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Separate try blocks let a broken default app.json leave the chosen one still readable,
        // and the other way round.
        try {
            JSONObject json = new JSONObject(appJsonStr);
            defaultToolBarJson = json.optString("toolBar");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject json = new JSONObject(strJson);
            String tabBar = json.optString("tabBar");
            // tabBarItemInfoList is set only when tabBar is present; getTitleBarByPath
            // and getProTypeJsonBean use gson.
            if (!TextUtils.isEmpty(tabBar)) {
                // Only the "list" array is kept; without a tabBar the list keeps its earlier
                // value, which is null on the first call.
                String bottomBar = new JSONObject(tabBar).optString("list");
                gson = new Gson();
                tabBarItemInfoList = gson.fromJson(bottomBar, new TypeToken<List<TabBarItemInfo>>() {
                }.getType());
            }
            titleBarJson = json.optString("titleBar");
            toolBarJson = json.optString("toolBar");
            navBarJson = json.optString("navBar");
            findModalJson = json.optString("findModal");
            iconModalJson = json.optString("iconModal");
            // Gives 0 when the key is missing.
            addToHomepage = json.optInt("addToHomepage");
            // Colors from app.json go into colorMap here; parse failures are caught inside
            // loadColorModal.
            loadColorModal(json.optString("colorModal"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * colorModal maps each skin flag to an object of color strings; only the current skin's entry
     * is read, and its BackgroundColor is stored under the key "TOPBAR_BackColor".
     */
    private void loadColorModal(String colorModal) {
        if (TextUtils.isEmpty(colorModal)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(colorModal);
            String currentColor = jsonObject.optString(tdxAppFuncs.getInstance().GetSkinFlag());
            if (TextUtils.isEmpty(currentColor)) {
                return;
            }
            jsonObject = new JSONObject(currentColor);
            // Color.parseColor throws IllegalArgumentException on a bad string; the catch below
            // then skips this and every later key.
            addJsonColor("TOPBAR_BackColor", jsonObject.optString("BackgroundColor"));
            addJsonColor("TOPBAR_BtnBackColor_Sel", jsonObject.optString("TOPBAR_BtnBackColor_Sel"));
            addJsonColor("TOPBAR_NavBarColor", jsonObject.optString("TOPBAR_NavBarColor"));
            addJsonColor("SCSCROLL_BtnTxtColor", jsonObject.optString("SCSCROLL_BtnTxtColor"));
            addJsonColor("SCSCROLL_BtnTxtColor_Sel", jsonObject.optString("SCSCROLL_BtnTxtColor_Sel"));
            addJsonColor("SCSCROLL_UnderlineColor", jsonObject.optString("SCSCROLL_UnderlineColor"));
            addJsonColor("SCSCROLL_UnderlineColor2", jsonObject.optString("SCSCROLL_UnderlineColor2"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addJsonColor(String key, String color) {
        // Missing or empty values are skipped, so an earlier color under the same key stays.
        if (!TextUtils.isEmpty(color)) {
            colorMap.put(key, Color.parseColor(color));
        }
    }

    public RelativeLayout getTitleView() {
        return rlTitle;
    }

    public void setTitleView(RelativeLayout rlTitle) {
        this.rlTitle = rlTitle;
    }

    public String getCurOpenTapDir() {
        return curOpenTapDir;
    }

    public List<TabBarItemInfo> getTabBarItemInfoList() {
        return tabBarItemInfoList;
    }


    public String getTitleBarJson() {
        return titleBarJson;
    }

    public String getToolBarJson() {
        // An empty toolBar in the chosen app.json falls back to the default file's toolBar.
        return TextUtils.isEmpty(toolBarJson) ? defaultToolBarJson : toolBarJson;
    }

    public String getPullMode() {
        return pullMode;
    }

    public boolean ismJYWebView() {
        return mJYWebView;
    }

    public List<TitleBarItemInfo> getTitleBarByPath(String strPath) {
        if (strPath.startsWith("titleBar")) {
            String[] split = strPath.split("://");
            try {
                JSONObject json = new JSONObject(titleBarJson);
                String titleBar = json.getString(split[1]);
                JSONObject jsonTMP = new JSONObject(titleBar);
                String list = jsonTMP.getString("list");
                return gson.fromJson(list, new TypeToken<List<TitleBarItemInfo>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the part after "://" as a key into navBarJson with no prefix check; a missing key
     * yields "", which Gson turns into null.
     */
    public NavProType getProTypeJsonBean(String strPath) {
        String[] split = strPath.split("://");
        try {
            JSONObject json = new JSONObject(navBarJson);
            String navBar = json.optString(split[1]);
            return gson.fromJson(navBar, NavProType.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks strKey up directly in findModalJson; a missing key gives "" and therefore null from
     * Gson.
     */
    public FindModalInfo getFindInfo(String strKey) {
        try {
            JSONObject json = new JSONObject(findModalJson);
            String findModal = json.optString(strKey);
            return new Gson().fromJson(findModal, FindModalInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public IconModal getIconModal(String strKey) {
        try {
            JSONObject json = new JSONObject(iconModalJson);
            String iconModal = json.optString(strKey);
            return new Gson().fromJson(iconModal, IconModal.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * toolBarID is used as a directory; each of the four sections is read by a separate parse of
     * the same color_set.xml, and an empty id loads nothing.
     */
    public void initColorSet(String toolBarID) {
        if (TextUtils.isEmpty(toolBarID)) {
            return;
        }
        loadColorXml(toolBarID, "TOPBAR");
        loadColorXml(toolBarID, "SCSCROLL");
        loadColorXml(toolBarID, "BOTTOMBAR");
        loadColorXml(toolBarID, "PullToRefresh");
    }

    public HashMap<String, Integer> getColorMap() {
        return colorMap;
    }

    /**
     * Reads the colors of one section of the skin's color_set.xml into colorMap.
     */
    private void loadColorXml(String toolBarID, String keyName) {
        // With toolBarID "D" and skin flag "S" the file is "D/skin/S/color_set.xml"; a missing
        // file leaves colorMap unchanged.
        String colorSetStream = String.format("%s/skin/%s/color_set.xml", toolBarID, tdxAppFuncs.getInstance().GetSkinFlag());
        File file = new File(colorSetStream);
        if (!file.exists()) {
            return;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(colorSetStream);
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(fileInputStream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            // Set once the section's start tag is seen, so Node tags before it are ignored and
            // nodes nested anywhere inside it are read.
            boolean flag = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals(keyName)) {
                            flag = true;
                        }
                        if (flag && nodeName.equals("Node")) {
                            // Section TOPBAR with Node name "BackColor" gives key
                            // "TOPBAR_BackColor", the same key loadColorModal writes, so whichever
                            // loads later wins.
                            String tagName = xmlPullParser.getAttributeValue(null, "name");
                            String strR = xmlPullParser.getAttributeValue(null, "R");
                            String strG = xmlPullParser.getAttributeValue(null, "G");
                            String strB = xmlPullParser.getAttributeValue(null, "B");
                            String opacity = xmlPullParser.getAttributeValue(null, "Opacity");
                            // Nodes missing any of R, G or B are skipped; Opacity may be absent.
                            if (!TextUtils.isEmpty(strR) && !TextUtils.isEmpty(strG) && !TextUtils.isEmpty(strB)) {
                                colorMap.put(keyName + "_" + tagName, getColorByRgb(strR, strG, strB, opacity));
                            }
                        }
                        break;
                    case  XmlPullParser.END_TAG:
                        String name = xmlPullParser.getName();
                        if (name.equals(keyName)) {
                            // Stops at the end of the section; the finally block still closes the
                            // stream.
                            return;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Components are decimal strings and opacity is a fraction: "0.5" gives 127 after the cast
     * truncates 127.5, and no opacity gives 255.
     */
    private int getColorByRgb(String strR, String strG, String strB, String opacity) {
        int r = Integer.valueOf(strR);
        int g = Integer.valueOf(strG);
        int b = Integer.valueOf(strB);
        int topOpacity = TextUtils.isEmpty(opacity) ? 255 : (int) (255 * Float.valueOf(opacity));
        return Color.argb(topOpacity, r, g, b);
    }

    public void setWebUrl(String url) {
        this.url = url;
    }

    public String getWebUrl() {
        return url;
    }

    public String getDefaultDirPath() {
        // These getters return "" rather than null when the value was never set.
        return TextUtils.isEmpty(defaultDirPath) ? "" : defaultDirPath;
    }

    public String getToolBarID() {
        return TextUtils.isEmpty(toolBarID) ? "" : toolBarID;
    }

    public String getTabIdSelected() {
        return TextUtils.isEmpty(tabIdSelected) ? "" : tabIdSelected;
    }

    public String getTitleIdSelected() {
        return TextUtils.isEmpty(titleIdSelected) ? "" : titleIdSelected;
    }

    public String getNavIdSelected() {
        return TextUtils.isEmpty(navIdSelected) ? "" : navIdSelected;
    }

    public String getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
    }

    public String getTapTitle() {
        return tapTitle;
    }

    /**
     * Expects navBarBackgroundColor with a hex "rgb" and a fractional "alpha": "FF0000" with "0.5"
     * gives 127 << 24 | 0xFF0000 = 0x7FFF0000. An empty rgb keeps backColor's bits and ORs the
     * alpha onto them; a missing alpha throws NumberFormatException before any change, so
     * backColor is returned as given.
     */
    public int getWebGradientColor(String gradientTitleBar, int backColor) {
        try {
            JSONObject json = new JSONObject(gradientTitleBar);
            String navBarBackgroundColor = json.optString("navBarBackgroundColor");
            JSONObject jsonColor = new JSONObject(navBarBackgroundColor);
            String rgb = jsonColor.optString("rgb");
            int alpha = (int) (Float.parseFloat(jsonColor.optString("alpha")) * 255);
            backColor = !TextUtils.isEmpty(rgb) ? Integer.parseInt(rgb, 16) : backColor;
            backColor = alpha << 24 | backColor;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return backColor;
    }

    public BaseFragment createFragment(int type, Bundle bundle) {
        // Type 0 gives ViewPagerFragment, 1 TabLayoutFragment, and 3 ScrollTabFragment. Any other
        // value, including 2, gives TempFragment (the blank page).
        return type == 0 ? ViewPagerFragment.newInstance(bundle) : type == 1 ? TabLayoutFragment.newInstance(bundle) :  type == 3 ? ScrollTabFragment.newInstance(bundle) : TempFragment.newInstance(bundle);
    }

    public UIViewBase getCurUIViewBase() {
        return curUIViewBase;
    }

    public String getBackFunc() {
        return backFunc;
    }

    public boolean isSystemKeyBack() {
        return systemKeyBack;
    }

    public int getAddToHomepage() {
        return addToHomepage;
    }
}
