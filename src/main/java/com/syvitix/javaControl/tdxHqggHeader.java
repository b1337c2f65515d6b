/*
 * Builds a two-line top-bar header once in the constructor, with a title over a subtitle between
 * left and right jump icons, and refills its text from a JSON record on each SetGgHqInfo call. A
 * positive nType shows the name as the title and the code as the subtitle, followed by flag icons.
 * Any other value shows the Xj, Qrsd and Zaf strings coloured by the sign of Qrsd. The icons post
 * a notification to the current view, with 0 for left and 1 for right, and setSwitchIconVisiblity
 * shows or hides both together.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONObject;

public class tdxHqggHeader {

    protected float mFontSize = 0;
    protected Context mContext;

    private LinearLayout mLayout;
    private tdxZdyTextView mTextTitle;
    private tdxZdyTextView mTextSubTitle;
    private RelativeLayout mWrapLayout;
    private ImageView leftImg;
    private ImageView rightImg;
    private int mHqggPzxxMode;

    /**
     * Read once in initView. A value of 1 leaves Qrsd out of the subtitle in the nType <= 0
     * layout.
     */
    private int mHQGGHEADMode;

    public tdxHqggHeader(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        mHQGGHEADMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGHEADMode", 0);
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mHqggPzxxMode = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("PZXX", "SHOWMODE", 1);

        mTextTitle = new tdxZdyTextView(mContext);
        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_title.weight = (float) 0.7;
        mTextTitle.setLayoutParams(LP_title);
        mTextTitle.SetPadding(0, 0, 0, 0);
        mTextTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font1")));
        mTextTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        mTextTitle.setTextAlign(1052672);

        mTextSubTitle = new tdxZdyTextView(mContext);
        LinearLayout.LayoutParams LP_Subtitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_Subtitle.weight = (float) 1.0;
        mTextSubTitle.setLayoutParams(LP_Subtitle);
        mTextSubTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("SubTxtColor"));
        mTextSubTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font2")));
        mTextSubTitle.setTextAlign(4352);

        mLayout.addView(mTextTitle);
        mLayout.addView(mTextSubTitle);

        mLayout.setId(4097);

        mWrapLayout = new RelativeLayout(mContext);
        // No config setting hides the icons here, so they are always this size and the text column
        // loses two icon widths.
        int whSize = tdxAppFuncs.getInstance().GetValueByVRate((float) 30.0);

        leftImg = new ImageView(mContext);
        // The fixed ids must be set before the RIGHT_OF and LEFT_OF rules on lpText read them
        // through getId().
        leftImg.setId(4098);
        leftImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_left_jump"));

        rightImg = new ImageView(mContext);
        rightImg.setId(4099);
        rightImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_right_jump"));

        RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(whSize, whSize);
        // -1 is RelativeLayout.TRUE, which verb rules such as ALIGN_PARENT_LEFT and
        // CENTER_VERTICAL require.
        lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lpLeft.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(whSize, whSize);
        lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lpRight.addRule(RelativeLayout.CENTER_VERTICAL, -1);




        // Stretches the text column across the gap between the two icons.
        lpText.addRule(RelativeLayout.RIGHT_OF, leftImg.getId());
        lpText.addRule(RelativeLayout.LEFT_OF, rightImg.getId());

        mWrapLayout.addView(leftImg, lpLeft);
        mWrapLayout.addView(mLayout, lpText);
        mWrapLayout.addView(rightImg, lpRight);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both icons send the same notify code, with 0 as the first argument here and 1
                // for the right icon. The current view is looked up at click time.
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177454, 0, 0, 0);
            }
        });
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177454, 1, 0, 0);
            }
        });

    }

    public View GetShowView() {
        return mWrapLayout;
    }

    /**
     * Only leftImg is checked because both icons are changed only here and always together. A
     * repeated call with the same value returns early.
     */
    public void setSwitchIconVisiblity(int visibility) {
        if (leftImg.getVisibility() == visibility) return;

        leftImg.setVisibility(visibility);
        rightImg.setVisibility(visibility);
    }


    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mWrapLayout.setLayoutParams(params);
    }

    /**
     * Nothing happens for a null record. optString and optInt turn missing keys into empty strings
     * or 0.
     */
    public void SetGgHqInfo(int nType, JSONObject jsonHqInfo) {
        if (jsonHqInfo != null) {
            String szSetcode = jsonHqInfo.optString("SetCode");
            String szCode = jsonHqInfo.optString("Zqdm");
            String szName = jsonHqInfo.optString("Zqmc");
            String szZjcj = jsonHqInfo.optString("Xj");
            String szZaf = jsonHqInfo.optString("Zaf");
            String szQrsd = jsonHqInfo.optString("Qrsd");
            String szFlag = jsonHqInfo.optString("Flag");
            String szSpecType = jsonHqInfo.optString("SpecType");

            int intHqData = jsonHqInfo.optInt("HqDate");
            int intHqTime = jsonHqInfo.optInt("HqTime");
            int intIconFlag = jsonHqInfo.optInt("IconFlag");

            // A positive nType shows the name, the code and the flag icons. Zero or a negative
            // value selects the Qrsd-coloured layout below.
            if (nType > 0) {
                mTextTitle.setText(szName);

                mTextSubTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("SubTxtColor"));
                mTextSubTitle.setText(szCode);
                int nFlag = tdxTransfersDataTypeUtil.GetParseInt(szFlag);
                int nSetcode = tdxTransfersDataTypeUtil.GetParseInt(szSetcode);
                int nXs = 0;

                // Icons are added only when IconFlag is exactly 1, and each counted icon adds one
                // slot to nXs.
                if (intIconFlag == 1) {
                    if (tdxStaticFuns.IsRzrqFlag(nSetcode, nFlag)) {
                        //如果是融资融券
                        mTextSubTitle.AddImageName("img_r");
                        nXs++;
                    }
                    if (tdxStaticFuns.IsHuGangTFlag(nSetcode, nFlag)) {
                        //如果是沪港通
                        mTextSubTitle.AddImageName("img_t");
                        nXs++;
                    }
                    // This QQ check runs for any SetCode and uses the img_zxg_qq image.
                    if (tdxStaticFuns.IsZqQQFlag(nSetcode, nFlag)) {
                        //如果是QQ标志
                        mTextSubTitle.AddImageName("img_zxg_qq");
                        nXs++;
                    }

                    // The root view is queried on every call, and only a "KCB" reply adds an icon.
                    String strBreedType = GetBreedTypeStr(szName, szCode, nSetcode);
                    if (TextUtils.equals(strBreedType, "KCB")) {
                        mTextSubTitle.AddImageName("img_kcb");
                        nXs++;
                    }

                    // The offset is 12 scaled units per slot. For example, the R and T icons give
                    // nXs 2, so the offset is two such units.
                    mTextSubTitle.SetXOffSet(tdxAppFuncs.getInstance().GetValueByVRate((float) 12.0) * nXs);

                    if(tdxStaticFuns.IsHLT(nSetcode,tdxTransfersDataTypeUtil.GetParseInt(szSpecType))) {
                        mTextSubTitle.AddImageName("img_hqgg_hlt");
                    }
                }
            } else {
                mTextTitle.setText(szName);
                float fQrsd = tdxTransfersDataTypeUtil.GetParseFloat(szQrsd, 0f);
                int nColor = tdxColorSetV2.getInstance().GetTopBarColor("Level");
                // Values within 0.0001 of zero keep the Level colour. A Qrsd of "0.5" gives Up and
                // "-0.5" gives Down.
                if (fQrsd > 0.0001f)
                    nColor = tdxColorSetV2.getInstance().GetTopBarColor("Up");
                else if (fQrsd < -0.0001f)
                    nColor = tdxColorSetV2.getInstance().GetTopBarColor("Down");

                mTextSubTitle.setTextColor(nColor);
                // Mode 1 shows only Xj and Zaf, and any other mode puts Qrsd between them.
                if (mHQGGHEADMode == 1) {
                    mTextSubTitle.setText(szZjcj + " " + szZaf);
                } else {
                    mTextSubTitle.setText(szZjcj + " " + szQrsd + " " + szZaf);
                }
                // Clears any icon offset that the positive-nType layout set.
                mTextSubTitle.SetXOffSet(0);
            }
        }
    }

    /**
     * Sends a GETBREEDTYPESTR message with the name, code and SetCode to the root view and returns
     * its reply. It returns "ABGG" when the root view is missing, the name or code is null, the
     * code is empty, or the reply is null or empty.
     */
    public String GetBreedTypeStr(String szName, String szCode, int nSetCode) {
        String szType = "";
        if (tdxAppFuncs.getInstance().GetRootView() != null && szName != null && szCode != null && !szCode.isEmpty()) {
            tdxCallBackMsg theMsg = new tdxCallBackMsg("GETBREEDTYPESTR");
            theMsg.SetParam(szName);
            theMsg.SetParam(szCode);
            theMsg.SetParam(nSetCode);

            szType = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(theMsg.GetMsgString());

            if (szType == null || szType.isEmpty()) {
                szType = "ABGG";
            }
        } else {
            szType = "ABGG";
        }
        return szType;
    }

}
