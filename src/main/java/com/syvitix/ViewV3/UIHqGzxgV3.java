/*
 * Shows a one-row bar with new share counts: a title, a counts text, a day label and an arrow,
 * plus an optional left icon. The color and size domains, the tap target and the icon switch come
 * from the item info given to SetTdxItemInfo, which reloads colors and sizes; those values apply
 * to views that InitView builds afterwards. InitControl builds the views and sends the first
 * request over HQSession. The reply callback writes the counts into mTextD1 and records that data
 * arrived. Later JAMSG_AUTOREFRESH messages drive ProcessRefresh, which requests again on every
 * fourth tick, or on every tick until a first reply succeeds. Tapping the bar opens the item named
 * by mszOpenId.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：股转新股条
 */

public class UIHqGzxgV3 extends tdxHqContrlView {

    private static final int JAMSG_ONTIMER = 4369;         //内部定时器
    private static final int JAMSG_AUTOREFRESH = 4370;

    private LinearLayout mLayout;

    /**
     * View ids that let the RelativeLayout rules in CreateZdViewEx refer to the icons and the
     * counts text.
     */
    private final int ID_IMAGEVIEW = 10;
    private final int ID_IMAGEVIEW_R = 11;
    private final int ID_IMAGEVIEW_TEXT = 12;

    private TextView mTexttitle;
    private TextView mTextD1;
    private TextView mTextD2;

    /**
     * Item info from SetTdxItemInfo. CreateZdViewEx reads its OpID run parameter to decide whether
     * the left icon is shown; the field stays null if SetTdxItemInfo never ran.
     */
    private tdxItemInfo mtdxItemInfo = null;
    /**
     * Set once a reply parses; until then ProcessRefresh requests data on every tick.
     */
    private boolean mbHadBackData = false;

    /**
     * Ticks since the last request, used by ProcessRefresh.
     */
    private int mAutoRefreshCount = 0;

    private int mHeight = 45;
    private int mBackColor;

    private String GZXG_IMAGE1 = "img_dg_xgrl";
    private String GZXG_IMAGE2 = "xgrl_arrow";

    private int mEdge = 10;
    private float mTxtSize = 35;
    private int mIconWidth = 30;
    private int mIconWidth_Space = 5;


    private int mNoteTxtColor = Color.RED;
    private int mTxtColor = Color.BLACK;

    /**
     * Domains used to look up colors and sizes; SetTdxItemInfo may replace both.
     */
    private String mszColorDomain = "SCXGRL";
    private String mszSizeDomain = "SCXGRL";

    /**
     * Target opened on tap. SetTdxItemInfo overwrites it with the OpenId run parameter, and an
     * empty value makes the tap do nothing.
     */
    private String mszOpenId = "Sec.HQ.GZ.WEBXGRL";


    public UIHqGzxgV3(Context context) {
        super(context);
        // Values for the SCXGRL domains are loaded here; SetTdxItemInfo loads them again if the
        // item names other domains.
        mszNativeCtrlClass = "UMobileCtrlBarV3";//控件类名
        InitColor();
        LoadXtFontAndEdgeSet();
    }


    private void InitColor() {
        mBackColor = tdxColorSetV2.getInstance().
                GetTdxColorSet(mszColorDomain, "BackColor");
        mNoteTxtColor = tdxColorSetV2.getInstance().
                GetTdxColorSet(mszColorDomain, "NoteTxtColor");
        mTxtColor = tdxColorSetV2.getInstance().
                GetTdxColorSet(mszColorDomain, "TxtColor");
    }


    protected void LoadXtFontAndEdgeSet() {
        mHeight = GetEdge("Height", 45);
        // Configured sizes are scaled by the screen rates: the edge and spacing by GetVRate, the
        // icon width by GetHRate.
        mEdge = (int) (tdxSizeSetV2.getInstance().
                GetTdxEdge(mszSizeDomain, "Edge") *
                tdxAppFuncs.getInstance().GetVRate());
        mTxtSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(
                tdxSizeSetV2.getInstance().GetSCXgrlFontInfo("Font"));
        // A font, icon width or spacing of zero or below falls back to 35, 30 or 5 scaled units;
        // for example, IconX 0 with GetHRate 2 gives a 60-pixel icon.
        if (mTxtSize <= 0) {
            mTxtSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(35.0f);
        }
        mIconWidth = (int) (tdxSizeSetV2.getInstance().
                GetTdxEdge(mszSizeDomain, "IconX") * tdxAppFuncs.getInstance().GetHRate());
        if (mIconWidth <= 0) {
            mIconWidth = (int) (30 * tdxAppFuncs.getInstance().GetHRate());
        }
        mIconWidth_Space = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(mszSizeDomain, "Space") *
                tdxAppFuncs.getInstance().GetVRate());
        if (mIconWidth_Space <= 0) {
            mIconWidth_Space = (int) (5 * tdxAppFuncs.getInstance().GetVRate());
        }
    }

    private int GetEdge(String szKey, int nDefV) {
        int nEdge;
        if (szKey == null) {
            nEdge = (int) (tdxAppFuncs.getInstance().GetValueByVRate(nDefV));
        } else {
            // The configured value is truncated to int, and anything below 1 uses nDefV: Height
            // 0.8 gives GetValueByVRate(45), while Height 50 gives GetValueByVRate(50).
            int nValue = (int) tdxSizeSetV2.getInstance().GetTdxEdge(mszSizeDomain, szKey);
            if (nValue < 1) {
                nEdge = (int) (tdxAppFuncs.getInstance().GetValueByVRate(nDefV));
            } else {
                nEdge = (int) (tdxAppFuncs.getInstance().GetValueByVRate(nValue));
            }
        }

        return nEdge;
    }


    @Override
    public void SetTdxItemInfo(tdxItemInfo tdxItem) {
        if (tdxItem != null) {
            //保存控件信息
            mtdxItemInfo = tdxItem;
            mszOpenId = mtdxItemInfo.getRunParamValue("OpenId");

            // Domains are replaced only when neither one is Setting; if either is Setting, both
            // keep their previous values.
            if (!"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain) &&
                    !"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain)) {
                mszColorDomain = mtdxItemInfo.mColorDomain;
                mszSizeDomain = mtdxItemInfo.mSizeDomain;
            }

            // Colors and sizes are reloaded into the fields only; views already built by InitView
            // keep the old values.
            InitColor();
            LoadXtFontAndEdgeSet();
        }

        super.SetTdxItemInfo(tdxItem);
    }


    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr,
                           Handler ahandler, Context context, UIViewBase aViewBase) {
        super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
        InitView(ahandler, context);

        return 0;
    }

    private View InitView(Handler ahandler, Context context) {
        mHandler = ahandler;
        mLayout = new LinearLayout(context);
        LinearLayout.LayoutParams LP_view = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mHeight);

        // mEdge insets the inner row on the left and right; mBackColor fills both the outer layout
        // and the inner row.
        LP_view.setMargins(mEdge, 0, mEdge, 0);
        mLayout.addView(CreateZdViewEx(), LP_view);
        mLayout.setBackgroundColor(mBackColor);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mszOpenId)) {
                    Bundle theData = new Bundle();
                    tdxProcessHq.getInstance().OpenUIItemByID(mszOpenId, theData);
                }
            }
        });
        // The request is sent only after CreateZdViewEx has created mTextD1 and mTextD2; the
        // callback still checks both for null.
        ReqData();

        return mLayout;
    }


    //请求数据
    private void ReqData() {
        // The request body is {"Params":["00401",""]}, sent to CWServ.ph_gz_xgrl on HQSession with
        // a callback for the reply.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put("00401");
            array.put("");

            jsonObject.put("Params", array);

            try {
                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "CWServ.ph_gz_xgrl",
                        jsonObject.toString(), "", new ITdxJsonCallBack() {
                            @Override
                            public void onCallBack(Object theRecObj, String theResultJsonIX) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(theResultJsonIX);
                                    JSONArray jsonArray = jsonObject1.getJSONArray("ResultSets");
                                    jsonObject1 = jsonArray.getJSONObject(0);
                                    jsonArray = jsonObject1.getJSONArray("Content");
                                    // Only the first row of the first result set is read. A
                                    // missing level throws JSONException, which is caught, so the
                                    // text and mbHadBackData stay unchanged.
                                    JSONArray jsonArray1 = jsonArray.getJSONArray(0);

                                    // Columns 7, 9 and 10 are shown under the 申购, 中签 and 新股
                                    // labels; a missing or non-numeric cell reads as 0.
                                    int nSgCount = jsonArray1.optInt(7, 0);
                                    int nZsCount = jsonArray1.optInt(9, 0);
                                    int nXgCount = jsonArray1.optInt(10, 0);
                                    String defaultTitle = "无新股发行或上市";
                                    String gzXgInfo = "";

                                    // Each positive count adds its number and label, with a space
                                    // after the first two: counts 2, 0 and 1 give 2申购 1新股.
                                    if (0 < nSgCount) {
                                        gzXgInfo = gzXgInfo + nSgCount + "申购" + " ";
                                    }
                                    if (0 < nZsCount) {
                                        gzXgInfo = gzXgInfo + nZsCount + "中签" + " ";
                                    }
                                    if (0 < nXgCount) {
                                        gzXgInfo = gzXgInfo + nXgCount + "新股";
                                    }
                                    // When all three counts are zero the text stays empty, so the
                                    // default message is used and the 今日 label is not touched; any
                                    // nonzero count makes that label visible.
                                    if (gzXgInfo.length() <= 1) {
                                        gzXgInfo = defaultTitle;
                                    } else {
                                        if (mTextD2 != null) {
                                            mTextD2.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Length 4 means a single one-digit entry with its trailing
                                    // space, such as 3申购 plus a space, and the space is trimmed;
                                    // 12申购 with its space has length 5 and keeps it.
                                    if (gzXgInfo.length() == 4) {
                                        gzXgInfo = gzXgInfo.replaceAll(" ", "");
                                    }
                                    if (mTextD1 != null) {
                                        mTextD1.setText(tdxAppFuncs.getInstance().ConvertJT2FT(gzXgInfo));
                                    }
                                    // Reached only after a reply parsed fully, which stops
                                    // ProcessRefresh from forcing a request on every tick.
                                    mbHadBackData = true;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void exception(int nErrCode, String szErrMsg) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private View CreateZdViewEx() {
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setBackgroundColor(mBackColor);
        tdxImageView imageView1 = new tdxImageView(mContext);
        imageView1.SetResName(GZXG_IMAGE1, GZXG_IMAGE1);
        imageView1.setId(ID_IMAGEVIEW);

        mTexttitle = new TextView(mContext);
        mTexttitle.setTextColor(mTxtColor);
        mTexttitle.setText("股转新股");
        mTexttitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTexttitle.setTextSize(mTxtSize);
        // The left icon is added only when the OpID run parameter is 1. The title's RIGHT_OF rule
        // still names that icon, and without it the title sits at the left edge.
        if (mtdxItemInfo != null && mtdxItemInfo.getRunParamValue("OpID").equals("1")) {
            RelativeLayout.LayoutParams LP_imageView1 = new RelativeLayout.LayoutParams(mIconWidth, mIconWidth);
            LP_imageView1.addRule(RelativeLayout.CENTER_VERTICAL);
            LP_imageView1.setMargins(0, 0, mIconWidth_Space, 0);
            layout.addView(imageView1, LP_imageView1);
        }
        RelativeLayout.LayoutParams LP_Texttitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LP_Texttitle.addRule(RelativeLayout.RIGHT_OF, imageView1.getId());
        LP_Texttitle.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(mTexttitle, LP_Texttitle);


        RelativeLayout.LayoutParams LP_TextD2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LP_TextD2.setMargins(0, 0, mIconWidth_Space, 0);
        LP_TextD2.addRule(RelativeLayout.CENTER_VERTICAL);
        mTextD2 = new TextView(mContext);
        mTextD2.setTextColor(mTxtColor);
        mTextD2.setText(tdxAppFuncs.getInstance().ConvertJT2FT("今日"));
        mTextD2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Hidden until a reply with at least one nonzero count arrives.
        mTextD2.setVisibility(View.GONE);
        mTextD2.setTextSize(mTxtSize);

        RelativeLayout.LayoutParams LP_TextD1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LP_TextD1.setMargins(0, 0, mIconWidth_Space, 0);
        LP_TextD1.addRule(RelativeLayout.CENTER_VERTICAL);
        mTextD1 = new TextView(mContext);
        mTextD1.setTextColor(mNoteTxtColor);
        mTextD1.setId(ID_IMAGEVIEW_TEXT);
        mTextD1.setText(tdxAppFuncs.getInstance().ConvertJT2FT("无新股发行或上市"));
        mTextD1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mTextD1.setTextSize(mTxtSize);

        tdxImageView imageView2 = new tdxImageView(mContext);
        imageView2.SetResName(GZXG_IMAGE2, GZXG_IMAGE2);
        imageView2.setId(ID_IMAGEVIEW_R);
        RelativeLayout.LayoutParams LP_imageView2 = new RelativeLayout.LayoutParams(mIconWidth, mIconWidth);
        LP_imageView2.addRule(RelativeLayout.CENTER_VERTICAL);
        // The arrow is pinned to the right edge, with -1 as the rule's TRUE value. mTextD1 sits to
        // its left and mTextD2 to the left of mTextD1, so from the right the row reads arrow,
        // counts, day label.
        LP_imageView2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layout.addView(imageView2, LP_imageView2);

        // These anchors are set after imageView2 and mTextD1 have their ids, which the rules need.
        LP_TextD1.addRule(RelativeLayout.LEFT_OF, imageView2.getId());
        LP_TextD2.addRule(RelativeLayout.LEFT_OF, mTextD1.getId());
        layout.addView(mTextD1, LP_TextD1);
        layout.addView(mTextD2, LP_TextD2);

        return layout;
    }


    @Override
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            // Auto-refresh ticks go to ProcessRefresh, and every message is then also passed to
            // the base class.
            case JAMSG_AUTOREFRESH: {
                ProcessRefresh();
            }
            break;
            default:
                break;
        }

        return super.onNotify(nMsgID, param, nCtrlPtr);
    }


    //刷新 && 定时请求数据
    private void ProcessRefresh() {
        // Before the first good reply the count is forced high, so every tick sends a request.
        if (!mbHadBackData)
            mAutoRefreshCount = 10000;
        // After data has arrived, counts 0, 1 and 2 only increment and 3 triggers a request and a
        // reset to 0, so one request goes out every four ticks.
        if (3 <= mAutoRefreshCount) {
            ReqData();
            mAutoRefreshCount = 0;
        } else {
            mAutoRefreshCount++;
        }
    }

}
